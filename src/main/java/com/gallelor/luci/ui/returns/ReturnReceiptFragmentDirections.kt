/*
 * Holder with a private constructor and an empty companion object, so it cannot be instantiated.
 */
package com.gallelor.luci.ui.returns

class ReturnReceiptFragmentDirections private constructor() {
    companion object
}
