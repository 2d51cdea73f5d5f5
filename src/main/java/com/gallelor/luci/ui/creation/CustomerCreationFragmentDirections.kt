/*
 * Empty holder with only a companion object, declaring no actions.
 */
package com.gallelor.luci.ui.creation

class CustomerCreationFragmentDirections {
  companion object
}
