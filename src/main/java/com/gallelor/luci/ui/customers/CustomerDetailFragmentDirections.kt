/*
 * Declares an empty directions class whose companion object holds no members.
 */
package com.gallelor.luci.ui.customers

class CustomerDetailFragmentDirections {
  companion object
}
