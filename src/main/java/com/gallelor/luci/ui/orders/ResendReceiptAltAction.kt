/*
 * Function value that resends the receipt through the fragment when invoked.
 */
package com.gallelor.luci.ui.orders

internal class ResendReceiptAltAction(
	private val fragment: OrderDetailFragment,
) : () -> Unit {
	override operator fun invoke() {
		fragment.resendReceipt()
	}
}
