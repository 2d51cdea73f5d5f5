/*
 * Routes a click to one of two actions chosen once at construction: sending an invoice for an
 * order from a bottom sheet, or opening a keyword dialog on a reply-to-buy settings fragment. The
 * five untyped constructor slots are cast on every click according to whichWay, so callers must
 * place objects of the expected types in the expected order.
 */
package com.gallelor.luci.ui.main

import android.view.View
import androidx.lifecycle.viewModelScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.databinding.InvoiceBottomSheetBinding
import com.gallelor.luci.ui.settings.ReplyToBuySettingsFragment
import java.time.ZonedDateTime
import kotlinx.coroutines.launch

// whichWay 0 and 1 send an invoice (charged or not); any other value forwards to the reply-to-buy settings
class ActionClickListener(

    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val whichWay: Int

) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (whichWay) {
            0 -> {
                val binding = first as InvoiceBottomSheetBinding
                val mainViewModel = second as MainViewModel
                val order = third as Order
                val selectedDateTime = fourth as ZonedDateTime
                val bottomSheetFragment = fifth as BottomSheetDialog
                binding.invoiceLoadingSpinnerLayout.visibility = View.VISIBLE
                // The invoice is sent in the view model's scope, so it keeps running after the
                // sheet is dismissed on the next step, and the dismissal does not wait for it to
                // finish.
                mainViewModel.viewModelScope.launch {
                    mainViewModel.sendInvoice(
                        order = order,
                        isUserBeingChargedForInvoice = true,
                        newDueDateTime = selectedDateTime
                    )
                }
                bottomSheetFragment.dismiss()
            }
            1 -> {
                val binding = first as InvoiceBottomSheetBinding
                val mainViewModel = second as MainViewModel
                val order = third as Order
                val selectedDateTime = fourth as ZonedDateTime
                val bottomSheetFragment = fifth as BottomSheetDialog
                binding.invoiceLoadingSpinnerLayout.visibility = View.VISIBLE
                mainViewModel.viewModelScope.launch {
                    mainViewModel.sendInvoice(
                        order = order,
                        isUserBeingChargedForInvoice = false,
                        newDueDateTime = selectedDateTime
                    )
                }
                bottomSheetFragment.dismiss()
            }
            else -> {
                with(ReplyToBuySettingsFragment) {
                    (first as ReplyToBuySettingsFragment).showKeywordDialog(
                        second as String,
                        third as String,
                        fourth as String,
                        fifth as String
                    )
                }
            }
        }
    }
}
