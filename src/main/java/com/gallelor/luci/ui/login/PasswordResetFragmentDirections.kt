/*
 * Holds no navigation actions; the private constructor and empty companion expose nothing to call.
 */
package com.gallelor.luci.ui.login

class PasswordResetFragmentDirections private constructor() {
  companion object
}
