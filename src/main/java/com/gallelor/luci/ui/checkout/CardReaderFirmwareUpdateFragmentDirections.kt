/*
 * Declares no navigation actions: it cannot be instantiated and its companion object is empty.
 */
package com.gallelor.luci.ui.checkout

class CardReaderFirmwareUpdateFragmentDirections private constructor() {
  companion object
}
