/*
 * Defines the closed set of settings actions, each a subclass implementing Actions, the same
 * interface the setup states take in applyAction. Payloads appear only where a step needs data,
 * such as invoice configs, shipping totals, Facebook page details or documents to upload. Because
 * the class is sealed, a when over SettingsActions can cover every case without an else branch.
 * The actions hold no behaviour, so whatever reacts to them must match on the subclass.
 */
package com.gallelor.luci.state.settings

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.models.body.RevenueAndProfitData
import com.gallelor.luci.api.models.replyToBuy.ReplyToBuyConfig
import com.gallelor.luci.api.models.store.InvoiceConfiguration
import com.gallelor.luci.api.models.store.ShippingEasyKeys
import com.gallelor.luci.api.models.store.ShippingEasyStatus
import com.gallelor.luci.model.propay.DocumentCategory
import com.gallelor.luci.state.interfaces.Actions
import com.gallelor.luci.utils.SparseFile

sealed class SettingsActions : Actions {
    // Settings management actions
    class BeginModifyingAccountInfo : SettingsActions()
    class BeginModifyingContactInfo : SettingsActions()
    class BeginModifyingPolicies : SettingsActions()
    class BeginModifyingInventorySettings : SettingsActions()
    /**
     * The begin action and UpdateUnsavedInvoiceConfig both carry an InvoiceConfiguration, so only
     * the action type tells opening the editor from an edit.
     */
    class BeginModifyingInvoiceSettings(val invoiceConfig: InvoiceConfiguration) : SettingsActions()
    class UpdateUnsavedInvoiceConfig(val invoiceConfig: InvoiceConfiguration) : SettingsActions()
    class BeginModifyingTimeZoneSettings : SettingsActions()
    class BeginModifyingSocialLinks : SettingsActions()
    class BeginModifyingShipping : SettingsActions()
    /**
     * minimumOrderTotal is nullable, so null is a valid payload here and in
     * ChangeFreeShippingSettings, where the free-shipping flag travels with its own minimum total.
     */
    class ChangeMinimumOrderFee(val minimumOrderTotal: Double?) : SettingsActions()
    class ChangeFreeShippingSettings(val allowFreeShipping: Boolean, val minimumOrderTotal: Double?) : SettingsActions()
    class BeginModifyingLocalPickUp : SettingsActions()
    class SaveLocalPickUpSettings(val enabled: Boolean) : SettingsActions()

    // ProPay page loading actions
    class BeginLoadingProPayPage : SettingsActions()
    class FailedLoadingProPayPage : SettingsActions()
    /**
     * Only the success case carries a URL; the begin and failure actions have no payload.
     */
    class FinishLoadingProPayPage(val url: String) : SettingsActions()

    // Shipping Easy actions
    class GoToShippingEasySignup(val email: String) : SettingsActions()
    class CheckShippingEasyAccount(val enabled: Boolean) : SettingsActions()
    /**
     * Keys, status and email come in one action, so they always arrive together.
     */
    class GoToShippingEasyAccountStatus(val keys: ShippingEasyKeys, val status: ShippingEasyStatus, val email: String) : SettingsActions()
    class ConnectToExistingShippingEasy : SettingsActions()
    class SaveShippingEasyInfo : SettingsActions()
    class ShippingEasyAccountCreated : SettingsActions()
    class DeactivateShippingEasy : SettingsActions()

    // ProPay management
    class ManageProPayCard : SettingsActions()
    class ManageProPayBankAccount : SettingsActions()

    // Social settings
    class BeginModifyingMyStory : SettingsActions()
    class SaveMyStory : SettingsActions()
    class BeginModifyingReplyToBuySettings : SettingsActions()
    /**
     * pageName and pagePicture are non-null here, unlike the optional values of the disconnect
     * action below.
     */
    class SetFacebookConnected(val replyToBuyConfig: ReplyToBuyConfig, val pageName: String, val pagePicture: String) : SettingsActions()
    // Only the page name and the flag are kept
    class SetFacebookDisconnected(val pageName: String? = null, pagePicture: String? = null, pageId: String? = null, val disconnectFlag: Boolean = false) : SettingsActions()

    // Account management
    class GloballySettings : SettingsActions()
    class SetupPropay : SettingsActions()
    class FinishHandOff : SettingsActions()
    class Back : SettingsActions()

    // Revenue and Profit
    class ViewRevenueAndProfit : SettingsActions()
    class LoadRevenueAndProfit(val data: RevenueAndProfitData) : SettingsActions()
    class NavigateToRevenueAndProfitHelp : SettingsActions()

    // Purchase card reader
    class BeginPurchasingCardReader(val amount: Double) : SettingsActions()

    // Document uploading actions
    class NavigateToUploadingDocs : SettingsActions()
    /**
     * Add and remove take the same SparseFile type, so whatever keeps the list decides how a file
     * to remove is matched.
     */
    class AddDocumentToUpload(val document: SparseFile) : SettingsActions()
    class RemoveDocumentToUpload(val document: SparseFile) : SettingsActions()
    /**
     * Both ApiResponse type arguments are star-projected, so a response of any type fits, but its
     * contents can only be read as unknown types.
     */
    class UploadDocuments(val documents: Map<SparseFile, ApiResponse<*, *>>) : SettingsActions()
    class SelectCategory(val category: DocumentCategory) : SettingsActions()
    class AddTransactionReference(val transactionReference: String) : SettingsActions()
    class StartUploadingDocuments : SettingsActions()
}
