/*
 * Returns a text handler that ignores the new text and only rechecks save-button state.
 */
package com.gallelor.luci.ui.orders

private fun OnCarrierTextChanged(checkSaveBtnState: () -> Unit): (String) -> Unit = { checkSaveBtnState() }
