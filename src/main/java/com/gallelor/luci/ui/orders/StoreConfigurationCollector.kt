/*
 * Applies each emitted store configuration to the order detail screen. It sets the sales tax label
 * and turns the invoice and positive buttons dark gray when invoicing is unavailable.
 */
package com.gallelor.luci.ui.orders

import com.gallelor.luci.api.models.store.StoreConfiguration
import com.gallelor.wayroo.R
import kotlinx.coroutines.flow.FlowCollector

class StoreConfigurationCollector(
    private val fragment: OrderDetailFragment,
) : FlowCollector<StoreConfiguration> {
    override suspend fun emit(value: StoreConfiguration) {
        val configuration = value

        // With null orders settings, or with tax reimbursement on, the label is left unchanged.
        if (configuration.orders != null && !configuration.orders.isTaxReimbursement) {
            fragment.binding.salesTaxLabel.text = fragment.getString(R.string.sales_tax_label)
        }

        // Store info is read once from LiveData on each emission, so a change to the store info
        // alone does not re-run these checks.
        val info = fragment.storeInfoManager.storeInfoLiveData.value

        // Invoicing is unavailable without accepted payments or when the store disables it.
        val invoiceUnavailable = info?.initialized == true && !info.isProPayAccepted
            || configuration.orders != null && !configuration.orders.canSendInvoice

        // For example, initialized info with isProPayAccepted false greys the invoice button even
        // when canSendInvoice is true, while null info leaves only the configuration check.
        if (invoiceUnavailable) {
            fragment.binding.invoiceButton.apply {
                setBackgroundColor(context.getColor(R.color.dark_gray))
            }
        }

        // The positive button depends only on the configuration flag, not on the payment check.
        if (configuration.orders != null && !configuration.orders.canSendInvoice) {
            fragment.binding.positiveButton.apply {
                setBackgroundColor(context.getColor(R.color.dark_gray))
            }
        }
    }
}
