package com.gallelor.luci.ui.orders

internal class ResendReceiptAction(
	private val fragment: OrderDetailFragment,
) : () -> Unit {
	/**
	 * Resends the receipt for the order shown in the fragment.
	 */
	override operator fun invoke() {
		fragment.resendReceipt()
	}
}
