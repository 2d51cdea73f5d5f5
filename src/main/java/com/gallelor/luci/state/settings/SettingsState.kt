/*
 * Models the settings area as an immutable state machine: each subclass of SettingsState is one
 * screen or step, and applyAction maps an incoming action to the next state object instead of
 * changing the current one. Most screens go back to a fresh Loaded, while the ProPay web view,
 * revenue report, document upload and password reset states keep a previousState reference so Back
 * restores the exact screen that opened them. Actions a state does not match fall through to the
 * State interface's default applyAction, except in ResetPassword and UploadingDocumentsState,
 * which keep themselves unchanged. Document upload results are turned into global error actions
 * applied one after another.
 */
package com.gallelor.luci.state.settings

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.models.body.RevenueAndProfitData
import com.gallelor.luci.api.models.replyToBuy.ReplyToBuyConfig
import com.gallelor.luci.api.models.store.InvoiceConfiguration
import com.gallelor.luci.api.models.store.ShippingEasyKeys
import com.gallelor.luci.api.models.store.ShippingEasyStatus
import com.gallelor.luci.model.propay.DocumentCategory
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.global.GlobalState
import com.gallelor.luci.state.interfaces.Actions
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.propay.ProPayState
import com.gallelor.luci.utils.plus
import com.gallelor.luci.utils.SparseFile

sealed class SettingsState : State {
  /**
   * Dispatches first on the current state, then on the action, and returns either a newly built
   * state or a stored previousState. From Loaded, invoice editing starts with the same config as
   * both original and draft, so hasChanges begins false. Document upload starts with no files and
   * the first entry of DocumentCategory.getAll(), so that list must not be empty. ProPay web pages
   * and ProPay setup receive this Loaded instance, so Back returns to it.
   */
  override fun applyAction(action: Actions): State = when (this) {
    is Loaded -> when (action) {
      is SettingsActions.BeginModifyingPolicies -> ChangePolicySettings()
      is SettingsActions.BeginModifyingInventorySettings -> ChangeInventorySettings()
      is SettingsActions.BeginModifyingInvoiceSettings -> ChangeInvoiceSettings(action.invoiceConfig,
          action.invoiceConfig)
      is SettingsActions.BeginModifyingTimeZoneSettings -> ChangeTimeZoneSettings()
      is SettingsActions.BeginModifyingSocialLinks -> ChangeSocialLinksSettings()
      is SettingsActions.GoToShippingEasySignup ->
        ShippingEasySignup(action.email)
      is SettingsActions.CheckShippingEasyAccount ->
        CheckingShippingEasyAccount(action.enabled)
      is SettingsActions.GoToShippingEasyAccountStatus ->
        ShippingEasyAccountStatus(action.keys, action.status,
            action.email, false)
      is SettingsActions.BeginModifyingAccountInfo -> ChangeAccountSettings()
      is SettingsActions.BeginModifyingShipping -> ChangeFreeShippingSettings(
          null)
      is SettingsActions.BeginModifyingMyStory -> ChangeMyStorySettings()
      is SettingsActions.BeginModifyingReplyToBuySettings -> ChangeFacebookSettings()
      is SettingsActions.BeginLoadingProPayPage ->
        LoadingProPayWebViewState(this)
      is SettingsActions.NavigateToUploadingDocs -> UploadDocumentsState(
          this, emptyList(), DocumentCategory.getAll()[0], null)
      is SettingsActions.BeginPurchasingCardReader -> ProPayPurchaseCardState(action.amount)
      is SettingsActions.ManageProPayCard -> ProPayCardManagementState()
      is SettingsActions.ManageProPayBankAccount -> ProPayBankAccountManagementState()
      is SettingsActions.GloballySettings -> Loaded()
      is SettingsActions.SetupPropay -> ProPayState.DisclaimerState(this)
      else -> super.applyAction(action)
    }
    is ChangeAccountSettings -> when (action) {
      is SettingsActions.Back -> Loaded()
      else -> super.applyAction(action)
    }
    is ChangePolicySettings -> when (action) {
      is SettingsActions.Back -> Loaded()
      else -> super.applyAction(action)
    }
    is ChangeInventorySettings -> when (action) {
      is SettingsActions.Back -> Loaded()
      else -> super.applyAction(action)
    }
    is ChangeInvoiceSettings -> when (action) {
      is SettingsActions.Back -> Loaded()
      is SettingsActions.UpdateUnsavedInvoiceConfig -> ChangeInvoiceSettings(existingInvoiceConfig, action.invoiceConfig)
      else -> super.applyAction(action)
    }
    is ChangeTimeZoneSettings -> when (action) {
      is SettingsActions.Back -> Loaded()
      else -> super.applyAction(action)
    }
    is ChangeSocialLinksSettings -> when (action) {
      is SettingsActions.Back -> Loaded()
      else -> super.applyAction(action)
    }
    is ChangeFreeShippingSettings -> when (action) {
      is SettingsActions.BeginModifyingLocalPickUp ->
        ChangeLocalPickUpSettings()
      is SettingsActions.Back -> Loaded()
      else -> super.applyAction(action)
    }
    is ChangeLocalPickUpSettings -> when (action) {
      is SettingsActions.SaveLocalPickUpSettings ->
        ChangeFreeShippingSettings(action.enabled)
      is SettingsActions.Back ->
        ChangeFreeShippingSettings(null)
      else -> super.applyAction(action)
    }
    is ShippingEasySignup -> when (action) {
      is SettingsActions.Back -> Loaded()
      is SettingsActions.ShippingEasyAccountCreated ->
        VisitingShippingEasyWebsite()
      is SettingsActions.CheckShippingEasyAccount ->
        CheckingShippingEasyAccount(action.enabled)
      is SettingsActions.ConnectToExistingShippingEasy ->
        ShippingEasyAccountStatus(ShippingEasyKeys(null, null, null),
            ShippingEasyStatus.NeverConnected, email, false)
      else -> super.applyAction(action)
    }
    is CheckingShippingEasyAccount -> when (action) {
      is SettingsActions.GoToShippingEasySignup ->
        ShippingEasySignup(action.email)
      is SettingsActions.GoToShippingEasyAccountStatus ->
        ShippingEasyAccountStatus(action.keys, action.status,
            action.email, existingAccount)
      else -> super.applyAction(action)
    }
    is VisitingShippingEasyWebsite -> when (action) {
      is SettingsActions.GoToShippingEasyAccountStatus ->
        ShippingEasyAccountStatus(action.keys,
            ShippingEasyStatus.Connected, action.email, false)
      else -> super.applyAction(action)
    }
    is ShippingEasyAccountStatus -> when (action) {
      // Only the first declared status leads back to the sign-up screen.
      is SettingsActions.Back -> when (status.ordinal) {
        0 -> ShippingEasySignup(email)
        else -> Loaded()
      }
      is SettingsActions.DeactivateShippingEasy ->
        ShippingEasyDeactivated(ShippingEasyKeys(null, null, null), email)
      // No status is available here, so the new state fails its non-null check.
      is SettingsActions.SaveShippingEasyInfo ->
        throw NullPointerException()
      is SettingsActions.CheckShippingEasyAccount ->
        CheckingShippingEasyAccount(action.enabled)
      else -> super.applyAction(action)
    }
    is ShippingEasyDeactivated -> when (action) {
      // Only the first declared status leads back to the sign-up screen.
      is SettingsActions.Back -> when (status.ordinal) {
        0 -> ShippingEasySignup(email)
        else -> Loaded()
      }
      is SettingsActions.ConnectToExistingShippingEasy ->
        ShippingEasyAccountStatus(keys, status, email, false)
      is SettingsActions.CheckShippingEasyAccount ->
        CheckingShippingEasyAccount(action.enabled)
      else -> super.applyAction(action)
    }
    is ChangeMyStorySettings -> when (action) {
      is SettingsActions.Back -> Loaded()
      is SettingsActions.SaveMyStory -> Loaded()
      else -> super.applyAction(action)
    }
    is ChangeFacebookSettings -> when (action) {
      is SettingsActions.Back -> Loaded()
      is SettingsActions.SetFacebookConnected ->
        FacebookConnectedSettings(action.replyToBuyConfig, action.pageName,
            action.pagePicture)
      is SettingsActions.SetFacebookDisconnected ->
        FacebookDisconnectedSettings(action.pageName, action.disconnectFlag)
      else -> super.applyAction(action)
    }
    is FacebookConnectedSettings -> when (action) {
      is SettingsActions.Back -> Loaded()
      is SettingsActions.SetFacebookDisconnected ->
        FacebookDisconnectedSettings(action.pageName, action.disconnectFlag)
      is SettingsActions.SetFacebookConnected ->
        FacebookConnectedSettings(action.replyToBuyConfig, action.pageName,
            action.pagePicture)
      else -> super.applyAction(action)
    }
    is FacebookDisconnectedSettings -> when (action) {
      is SettingsActions.Back -> Loaded()
      is SettingsActions.SetFacebookConnected ->
        FacebookConnectedSettings(action.replyToBuyConfig, action.pageName,
            action.pagePicture)
      else -> super.applyAction(action)
    }
    is ProPayReportsSelectionState -> when (action) {
      is SettingsActions.Back -> Loaded()
      is SettingsActions.BeginLoadingProPayPage -> LoadingProPayWebViewState(this)
      is SettingsActions.ViewRevenueAndProfit -> LoadingRevenueAndProfitState(this)
      else -> super.applyAction(action)
    }
    is LoadingRevenueAndProfitState -> when (action) {
      is SettingsActions.Back -> previousState
      is SettingsActions.NavigateToRevenueAndProfitHelp -> RevenueAndProfitHelpState(this)
      is SettingsActions.LoadRevenueAndProfit -> RevenueAndProfitState(action.data, previousState)
      else -> super.applyAction(action)
    }
    is RevenueAndProfitState -> when (action) {
      is SettingsActions.NavigateToRevenueAndProfitHelp -> RevenueAndProfitHelpState(this)
      is SettingsActions.Back -> previousState
      else -> super.applyAction(action)
    }
    is RevenueAndProfitHelpState -> when (action) {
      is SettingsActions.Back -> previousState
      else -> super.applyAction(action)
    }
    is ProPayManageFundsState -> when (action) {
      is SettingsActions.Back -> Loaded()
      is SettingsActions.BeginLoadingProPayPage -> LoadingProPayWebViewState(this)
      else -> super.applyAction(action)
    }
    is ProPayPurchaseCardState -> when (action) {
      is SettingsActions.Back -> Loaded()
      else -> super.applyAction(action)
    }
    is ProPayCardManagementState -> when (action) {
      is SettingsActions.Back -> Loaded()
      is SettingsActions.BeginLoadingProPayPage -> LoadingProPayWebViewState(this)
      else -> super.applyAction(action)
    }
    is ProPayBankAccountManagementState -> when (action) {
      is SettingsActions.Back -> Loaded()
      is SettingsActions.BeginLoadingProPayPage -> LoadingProPayWebViewState(this)
      else -> super.applyAction(action)
    }
    is LoadingProPayWebViewState -> when (action) {
      is SettingsActions.FinishLoadingProPayPage -> LoadedProPayWebViewState(this.previousState, action.url)
      is SettingsActions.FailedLoadingProPayPage, is SettingsActions.Back -> previousState
      else -> super.applyAction(action)
    }
    is LoadedProPayWebViewState -> when (action) {
      is SettingsActions.Back -> previousState
      else -> super.applyAction(action)
    }
    is UploadDocumentsState -> when (action) {
      is SettingsActions.Back -> previousState
      is SettingsActions.AddDocumentToUpload -> {
        // Adding a file that is already in the list, by equals, leaves the list as it is, so the
        // upload list holds no duplicates.
        val updatedDocumentsToUpload = if (documentsToUpload.contains(action.document)) documentsToUpload else documentsToUpload + action.document
        // All other fields are copied unchanged, so the opening screen, chosen category and
        // transaction reference survive each edit of the list.
        UploadDocumentsState(previousState, updatedDocumentsToUpload, documentsCategory, transactionReference)
      }
      is SettingsActions.RemoveDocumentToUpload -> {
        // Drops every entry equal to the given file; removing a file that is not in the list
        // yields an equal list.
        val updatedDocumentsToUpload = documentsToUpload.filter { it != action.document }
        UploadDocumentsState(previousState, updatedDocumentsToUpload, documentsCategory, transactionReference)
      }
      is SettingsActions.StartUploadingDocuments -> UploadingDocumentsState(this)
      is SettingsActions.UploadDocuments -> {
        // action.documents maps each file to its upload response; only entries whose response is
        // not ApiResponse.Success are kept, in the source map's iteration order.
        val errors = action.documents.filter { it.value !is ApiResponse.Success }
        // With no failures the upload screen closes and the state that opened it comes back.
        if (errors.isEmpty()) {
          previousState
        } else {
          // On failure the screen is rebuilt with only the failed files, so a retry sends just
          // those; for example, three files with one success leave a list of two.
          var actionResult: State = UploadDocumentsState(previousState, errors.keys.toList(), documentsCategory, transactionReference)
          // Each failure is applied as a global action to the result of the one before, so errors
          // chain: an authentication failure followed by another error applies AuthenticationError
          // first, then PaymentProcessorError to whatever state that returned.
          errors.forEach {
            actionResult = when (it.value) {
              is ApiResponse.AuthenticationError -> {
                actionResult.applyAction(GlobalActions.AuthenticationError)
              }
              else -> {
                actionResult.applyAction(GlobalActions.PaymentProcessorError(it.value))
              }
            }
          }
          // Typed State because applyAction returns State, so the final result need not be a
          // SettingsState.
          actionResult
        }
      }
      is SettingsActions.AddTransactionReference -> UploadDocumentsState(previousState, documentsToUpload, documentsCategory, action.transactionReference)
      is SettingsActions.SelectCategory -> UploadDocumentsState(previousState, documentsToUpload, action.category, transactionReference)
      else -> super.applyAction(action)
    }
    is ResetPassword -> when (action) {
      is SettingsActions.Back, is GlobalActions.Back -> previousState
      is GlobalActions.DisplayEmailResetConfirmation -> {
        // The notification keeps the screen shown before the reset, not this ResetPassword state.
        GlobalState.DisplayResetPasswordNotification(previousState)
      }
      else -> this
    }
    is UploadingDocumentsState -> when (action) {
      is SettingsActions.UploadDocuments -> previousState.applyAction(action)
      else -> this
    }
  }

  /**
   * The settings home screen; it holds no data, so every return to it builds a fresh instance.
   */
  class Loaded : SettingsState()

  class ChangeAccountSettings : SettingsState()

  class ChangePolicySettings : SettingsState()

  class ChangeInventorySettings : SettingsState()

  /**
   * Keeps the saved configuration fixed while each UpdateUnsavedInvoiceConfig replaces only the
   * draft; the draft itself is not stored, only whether it differs.
   */
  class ChangeInvoiceSettings(
    val existingInvoiceConfig: InvoiceConfiguration,
    newInvoiceConfig: InvoiceConfiguration
  ) : SettingsState() {
    /**
     * Computed with equals when the state is built; an edit that restores the saved values makes
     * it false again.
     */
    val hasChanges: Boolean = existingInvoiceConfig != newInvoiceConfig
  }

  class ChangeTimeZoneSettings : SettingsState()

  class ChangeSocialLinksSettings : SettingsState()

  /**
   * Null when entered from Loaded or when returning from local pick-up via Back; after
   * SaveLocalPickUpSettings it carries that action's enabled flag.
   */
  class ChangeFreeShippingSettings(
    val freeShipping: Boolean?
  ) : SettingsState()

  class ChangeLocalPickUpSettings : SettingsState()

  /**
   * The email is reused when ConnectToExistingShippingEasy opens the status screen with all-null
   * keys and NeverConnected.
   */
  class ShippingEasySignup(
    val email: String
  ) : SettingsState()

  /**
   * existingAccount is passed on as the saved flag of the ShippingEasyAccountStatus reached from
   * here; the other routes into that state set saved to false.
   */
  class CheckingShippingEasyAccount(
    val existingAccount: Boolean
  ) : SettingsState()

  class VisitingShippingEasyWebsite : SettingsState() {
    init {
      // The website URL is never supplied, so this state always fails its non-null check.
      throw NullPointerException()
    }
  }

  /**
   * status decides where Back leads; DeactivateShippingEasy replaces the keys with all-null ones
   * while keeping the email.
   */
  class ShippingEasyAccountStatus(
    val keys: ShippingEasyKeys,
    val status: ShippingEasyStatus,
    val email: String,
    val saved: Boolean
  ) : SettingsState()

  class ShippingEasyDeactivated(
    val keys: ShippingEasyKeys,
    val email: String
  ) : SettingsState() {
    /**
     * Fixed, so ConnectToExistingShippingEasy from here opens the status screen with Disconnected
     * and the stored keys.
     */
    val status = ShippingEasyStatus.Disconnected
  }

  class ChangeMyStorySettings : SettingsState()

  class ChangeFacebookSettings : SettingsState()

  /**
   * Rebuilt on every SetFacebookConnected, so a repeated action replaces the config, page name and
   * picture.
   */
  class FacebookConnectedSettings(
    val replyToBuyConfig: ReplyToBuyConfig,
    val pageName: String,
    val pagePicture: String
  ) : SettingsState()

  /**
   * wasConnected takes the action's disconnectFlag; pageName may be null.
   */
  class FacebookDisconnectedSettings(
    val pageName: String?,
    val wasConnected: Boolean
  ) : SettingsState()

  class ProPayReportsSelectionState : SettingsState()

  /**
   * previousState is the screen that opened the report; Help links back to this loading state,
   * while LoadRevenueAndProfit hands previousState on, so Back from the results skips the loading
   * step.
   */
  class LoadingRevenueAndProfitState(val previousState: SettingsState) : SettingsState()

  class RevenueAndProfitState(val data: RevenueAndProfitData,
                              val previousState: SettingsState) : SettingsState()

  /**
   * Back returns to whichever loading or results state opened help.
   */
  class RevenueAndProfitHelpState(val previousState: SettingsState) : SettingsState()

  class ProPayManageFundsState(val balance: Double?) : SettingsState()

  /**
   * price comes from the amount carried by BeginPurchasingCardReader.
   */
  class ProPayPurchaseCardState(val price: Double) : SettingsState()

  class ProPayCardManagementState : SettingsState()

  class ProPayBankAccountManagementState : SettingsState()

  /**
   * On FinishLoadingProPayPage the loaded page receives this state's previousState rather than
   * this state, so Back from the page skips the loading step; a failure or Back returns there at
   * once.
   */
  class LoadingProPayWebViewState(val previousState: SettingsState) : SettingsState()

  class LoadedProPayWebViewState(val previousState: SettingsState, val url: String) : SettingsState()

  class UploadDocumentsState(
    val previousState: SettingsState,
    val documentsToUpload: List<SparseFile>,
    val documentsCategory: DocumentCategory,
    val transactionReference: String?
  ) : SettingsState()

  /**
   * Snapshots the upload screen when sending starts; every action except UploadDocuments leaves
   * this state as it is, and that one is handled by the stored UploadDocumentsState, so results
   * are judged against its previous screen and category.
   */
  class UploadingDocumentsState(
    val previousState: UploadDocumentsState
  ) : SettingsState() {
    val documents: List<SparseFile> = previousState.documentsToUpload
    val category: DocumentCategory = previousState.documentsCategory
    val transactionReference: String? = previousState.transactionReference
  }

  /**
   * previousState may be any State, not only a settings state; actions other than the two Back
   * actions and DisplayEmailResetConfirmation leave this state unchanged.
   */
  class ResetPassword(val previousState: State) : SettingsState()
}
