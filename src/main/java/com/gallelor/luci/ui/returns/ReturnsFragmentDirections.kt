/*
 * Holds no navigation actions; the private constructor prevents creating an instance.
 */
package com.gallelor.luci.ui.returns

public class ReturnsFragmentDirections private constructor() {
  public companion object {
  }
}
