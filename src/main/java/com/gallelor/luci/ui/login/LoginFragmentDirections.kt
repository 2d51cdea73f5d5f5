/*
 * Empty directions holder with a private constructor and member-less companion.
 */
package com.gallelor.luci.ui.login

public class LoginFragmentDirections private constructor() {
  public companion object
}
