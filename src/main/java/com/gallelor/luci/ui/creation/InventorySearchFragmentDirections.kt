/*
 * Declares no members, and the private constructor blocks construction from outside the class.
 */
package com.gallelor.luci.ui.creation

class InventorySearchFragmentDirections private constructor() {
  companion object {
  }
}
