/*
 * Backs the settings screen by exposing a PreferenceDataStore that maps preference keys onto
 * fields of the StoreInfo held by StoreInfoManager. Reads come from the latest observed StoreInfo,
 * and writes go to StoreInfoManager change calls. User actions become SettingsActions or
 * GlobalActions dispatched to the shared state machine, whose state is exposed again here.
 * Network-bound work is launched in viewModelScope and handed to package-level functions imported
 * under aliases. Each store info update re-registers a shared-preference listener, and onCleared
 * stops the observation, unregisters that listener and clears the pending keys.
 */
package com.gallelor.luci.ui.settings

import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceDataStore
import com.facebook.AccessToken
import com.facebook.AccessTokenManager
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.FacebookGraphRequestService
import com.gallelor.luci.api.ProPayRepository
import com.gallelor.luci.api.ReplyToBuySettingsRepository
import com.gallelor.luci.api.ReportsRepository
import com.gallelor.luci.api.ShippingEasyRepository
import com.gallelor.luci.api.StoreInfoRepository
import com.gallelor.luci.api.models.common.Address
import com.gallelor.luci.api.models.replyToBuy.ReplyToBuyConfig
import com.gallelor.luci.api.models.store.InvoiceConfiguration
import com.gallelor.luci.api.models.store.ShippingEasyKeys
import com.gallelor.luci.api.models.store.StoreInfo
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.model.propay.DocumentCategory
import com.gallelor.luci.model.propay.ProPayPageBuilder
import com.gallelor.luci.model.propay.ProPayPages
import com.gallelor.luci.parsePrice
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.luci.state.settings.SettingsActions
import com.gallelor.luci.utils.SparseFile
import com.gallelor.luci.utils.formatCurrency
import com.gallelor.wayroo.R
import kotlinx.coroutines.launch
import java.util.Date
import com.gallelor.luci.ui.settings.createShippingEasyAccount as requestShippingEasyAccount
import com.gallelor.luci.ui.settings.deactivateShippingEasy as performDeactivateShippingEasy
import com.gallelor.luci.ui.settings.disconnectFromFacebook as performDisconnectFromFacebook
import com.gallelor.luci.ui.settings.globallyManageProPayFunds as requestManageProPayFunds
import com.gallelor.luci.ui.settings.loadProPayPage as requestProPayPage
import com.gallelor.luci.ui.settings.saveShippingEasyInfo as requestSaveShippingEasyInfo
import com.gallelor.luci.ui.settings.setReplyToBuyConfig as requestReplyToBuyConfig

/**
 * The shared-preferences pair is used only to build the data store below, and the repositories and
 * StoreInfoManager are public so the package-level request functions can reach them.
 */
class SettingsViewModel(
  val context: Context,
  defaultSharedPrefsEditor: SharedPreferences.Editor,
  defaultSharedPrefs: SharedPreferences,
  val facebookGraphRequestService: FacebookGraphRequestService,
  val proPayRepository: ProPayRepository,
  val replyToBuySettingsRepository: ReplyToBuySettingsRepository,
  val reportsRepository: ReportsRepository,
  val shippingEasyRepository: ShippingEasyRepository,
  val storeInfoRepository: StoreInfoRepository,
  val storeInfoManager: StoreInfoManager,
  proPayLoadMap: ProPayPageBuilder,
  val stateMachine: StateMachine
) : ViewModel() {

  /**
   * Created while the properties initialize, before the init block starts loading; as an
   * inner-class instance it can reach showError and context.
   */
  val dataStore = StoreInfoDataStore(storeInfoManager, defaultSharedPrefs, defaultSharedPrefsEditor)

  /**
   * The same state stream the state machine owns; this view model adds no state of its own.
   */
  val state = stateMachine.state

  init {
    // Runs in viewModelScope, so the observation started by initialLoad is cancelled when the view
    // model is cleared.
    viewModelScope.launch {
      initialLoad()
    }
  }

  /**
   * 5 * 1024 * 1024 = 5,242,880 bytes.
   */
  val fileSizeLimit = 5 * 1024 * 1024

  companion object {
   fun refreshFacebookConnection(parentViewModel: SettingsViewModel, config: ReplyToBuyConfig) {
    val currentToken = AccessToken.getCurrentAccessToken()
    // Treats a token as expired once the current time is past its expiry date, alongside the
    // token's own isExpired flag.
    val isAccessTokenExpired = currentToken != null && Date().after(currentToken.expires)
    if (currentToken == null || currentToken.isExpired || isAccessTokenExpired) {
      // The refresh is requested with no callback and is not awaited, so nothing below sees its
      // result.
      AccessTokenManager.getInstance().refreshCurrentAccessToken(null)
    }
    // Tests the token captured before the refresh, so a token that needed refreshing still leads
    // to a disconnected dispatch on this call.
    if (currentToken == null || currentToken.isExpired || isAccessTokenExpired) {
      // The disconnect flag is true exactly when the config still holds a client access token;
      // either way the claim keyword is passed along.
      if (config.clientAccessToken != null)
        parentViewModel.stateMachine.dispatch(
          SettingsActions.SetFacebookDisconnected(
            config.claimKeyword, disconnectFlag = true
          )
        )
      else
        parentViewModel.stateMachine.dispatch(
          SettingsActions.SetFacebookDisconnected(
            config.claimKeyword, disconnectFlag = false
          )
        )
    } else {
      // With a valid token, page details are fetched in the parent's scope using the config's page
      // id and token.
      parentViewModel.viewModelScope.launch {
        parentViewModel.getPageInformationRequest(config.pageId, config.clientAccessToken, config)
      }
    }
  }
}

  /**
   * Translates preference reads and writes into StoreInfo fields instead of storing values in
   * SharedPreferences.
   */
  inner class StoreInfoDataStore(
    val storeInfoManager: StoreInfoManager,
    val preferences: SharedPreferences,
    val editor: SharedPreferences.Editor
  ) : PreferenceDataStore() {

    /**
     * Entries are removed by the preference listener when their key changes, and all of them are
     * cleared in onCleared.
     */
    val pendingKeys = mutableListOf<String>()

    /**
     * Starts as whatever the LiveData holds now, which may be null, and is replaced by every
     * observed emission.
     */
    var storeInfo = storeInfoManager.storeInfoLiveData.value

    /**
     * Changes to this key are ignored by the preference listener.
     */
    val propayStatusKey = "SHOULD_SHOW_PROPAY_STATUS"

    /**
     * Told of each store info change, as the weight-based shipping rules preference asks.
     */
    val onStoreInfoChangedListeners = mutableListOf<(StoreInfo) -> Unit>()

    /**
     * Adds the listener to the list fired from the store info observer; the returned function is
     * built from this store and that same listener.
     */
    fun observeWeightBasedShippingRules(listener: (StoreInfo) -> Unit): () -> Unit {
      onStoreInfoChangedListeners.add(listener)
      return StopObservingWeightBasedShippingRules(this, listener)
    }

    /**
     * Reads the value through this store's getString, so it reflects StoreInfo rather than the raw
     * preference. "true" and "false" become Booleans and are turned back into the same text before
     * writing.
     */
    val preferenceChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
      if (key != propayStatusKey) {
        val value = when (getString(key, null)) {
          "true" -> true
          "false" -> false
          else -> getString(key, null)
        }
        // Null or blank values end the callback early, so the key is neither written back nor
        // removed from pendingKeys.
        if (value == null || value is String && value.isBlank()) return@OnSharedPreferenceChangeListener
        // Only synced keys are pushed back, via putString, to the matching StoreInfoManager change
        // call.
        if (key in syncedKeys) {
          putString(key, value.toString())
        }
        pendingKeys.remove(key)
      }
    }

    // Invoking the returned function stops observing store info changes.
    val lazyState = storeInfoManager.observeStoreInfoForever {
      // Sets storeInfo first, so any listener that reads through this store sees the new value.
      storeInfo = it
      // Iterates over a copy, so a listener can remove itself during the loop without a concurrent
      // modification error; a null emission only clears storeInfo.
      it?.let { info -> onStoreInfoChangedListeners.toList().forEach { listener -> listener(info) } }

      // The same listener instance is registered each time, so it is held only once.
      preferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener)
    }

    /**
     * Keys the preference listener may write back; putString also accepts empty values for these,
     * so a social account or signature can be cleared.
     */
    val syncedKeys = listOf(
      "facebookAccount",
      "twitterAccount",
      "pinterestAccount",
      "instagramAccount",
      "youtubeAccount",
      "receiptSignature",
      "addressLine2"
    )

    /**
     * Without store info, newItemsVisibleByDefault reads true and the other three known keys read
     * false. Unknown keys return the caller's default.
     */
    override fun getBoolean(key: String?, defaultValue: Boolean): Boolean {
      return when (key) {
        "orderPickUpEnable" -> storeInfo?.pickupPolicy?.allowInStorePickup ?: false
        "newItemsVisibleByDefault" -> storeInfo?.newItemsVisibleByDefault ?: true
        "allowFreeShipping" -> storeInfo?.shippingRules?.freeShippingRule?.allowFreeShipping ?: false
        "invoiceReminderEnabled" -> storeInfo?.invoiceReminderEnabled ?: false
        else -> defaultValue
      }
    }

    /**
     * Display-only fields fall back to "-", while social, story and policy fields stay null. For
     * the invoice periods, a missing StoreInfo or period gives the text "null", because toString
     * is called on a nullable value.
     */
    override fun getString(key: String, defaultValue: String?): String? {
      return when (key) {
        "accountType" -> storeInfo?.tenant?.name ?: "-"
        "contactEmail" -> storeInfo?.customerContactEmailAddress ?: "-"
        "contactPhone" -> storeInfo?.customerContactInfo?.phoneNumber ?: "-"
        "contactAddress" -> storeInfo?.customerContactInfo?.address?.toMailingLabel() ?: "-"
        "dba" -> storeInfo?.dba ?: "-"
        "facebookAccount" -> storeInfo?.facebookAccount
        "image" -> storeInfo?.myStory?.image?.url
        "instagramAccount" -> storeInfo?.instagramAccount
        "minimumOrderTotal" -> storeInfo?.shippingRules?.freeShippingRule?.minimumOrderTotal?.let { formatCurrency(it) }
        "myStory" -> storeInfo?.myStory?.story
        "orderPickUpInstructions" -> storeInfo?.pickupPolicy?.instructions ?: ""
        "ownerEmail" -> storeInfo?.emailAddress ?: "-"
        "ownerName" -> storeInfo?.ownerName ?: "-"
        "pageName" -> storeInfo?.myStory?.pageName
        "pinterestAccount" -> storeInfo?.pinterestAccount
        "receiptSignature" -> storeInfo?.emailSignature
        "returnPolicy" -> storeInfo?.returnPolicy?.policy
        "shippingPolicy" -> storeInfo?.shippingPolicy?.policy
        "shoppingUrl" -> storeInfo?.shoppingUrl
        "storeAddress" -> storeInfo?.shippingPolicy?.shipFromAddress?.toMailingLabel() ?: "-"
        "storeEmail" -> storeInfo?.emailAddress ?: "-"
        "storeName" -> storeInfo?.storeName ?: "-"
        "storePhone" -> storeInfo?.phoneNumber ?: "-"
        "twitterAccount" -> storeInfo?.twitterAccount
        "youtubeAccount" -> storeInfo?.youtubeAccount
        "youtubeVideoUrl" -> storeInfo?.myStory?.youtubeVideoUrl
        "invoiceExpirationPeriod" -> storeInfo?.invoiceExpirationPeriod.toString()
        "invoiceReminderPeriod" -> storeInfo?.invoiceReminderPeriod.toString()
        else -> defaultValue
      }
    }

    /**
     * Builds a set from seven address parts in a fixed order, with nulls as "". As a set,
     * duplicate parts collapse into one entry, keeping first-insertion order.
     */
    override fun getStringSet(key: String?, defaultValues: MutableSet<String>?): MutableSet<String>? {
      return when (key) {
        "orderPickUpAddress" -> storeInfo?.pickupPolicy?.pickupAddress?.run {
          arrayOf(
            line1 ?: "",
            line2 ?: "",
            city ?: "",
            state ?: "",
            zip ?: "",
            fullName ?: "",
            country ?: ""
          ).toMutableSet()
        }
        else -> defaultValues
      }
    }

    /**
     * Each of the three keys goes to its own StoreInfoManager call; any other key is ignored.
     */
    override fun putBoolean(key: String?, value: Boolean) {
      when (key) {
        "orderPickUpEnable" -> {
          storeInfoManager.changePickupPolicy(storePickupEnabled = value)
        }
        "newItemsVisibleByDefault" -> {
          storeInfoManager.changeInventoryDefaultVisibility(value)
        }
        "allowFreeShipping" -> {
          // Passes null for the minimum order total and changes only the free-shipping switch.
          storeInfoManager.changeFreeShippingRulesSettings(value, null)
        }
      }
    }

    override fun putString(key: String, value: String?) {
      // A null value is dropped without any error.
      if (value == null) return

      // An empty value for a key outside syncedKeys shows an error naming the key and is not
      // saved.
      if (key !in syncedKeys && value.isEmpty()) {
        showError(
          context.getString(R.string.empty_key_error_title, key),
          context.getString(R.string.empty_key_error_body)
        )
      } else {
        when (key) {
          "facebookAccount" -> {
            storeInfoManager.changeSocialMediaSettings(facebookAccount = value)
          }
          "instagramAccount" -> {
            storeInfoManager.changeSocialMediaSettings(instagramAccount = value)
          }
          "pinterestAccount" -> {
            storeInfoManager.changeSocialMediaSettings(pinterestAccount = value)
          }
          "twitterAccount" -> {
            storeInfoManager.changeSocialMediaSettings(twitterAccount = value)
          }
          "youtubeAccount" -> {
            storeInfoManager.changeSocialMediaSettings(youtubeAccount = value)
          }
          "minimumOrderTotal" -> {

            // showError returns Unit, so this return leaves putString without saving when the text
            // cannot be parsed as a price.
            val parsedPrice = value.parsePrice() ?: return showError(
              context.getString(R.string.invalid_price_error_title, key),
              context.getString(R.string.invalid_price_error_body)
            )
            // The free-shipping switch is passed as null, so only the minimum total is sent.
            storeInfoManager.changeFreeShippingRulesSettings(null, parsedPrice)
          }
          "orderPickUpInstructions" -> {
            storeInfoManager.changePickupPolicy(storePickupInstructions = value)
          }
          "returnPolicy" -> {
            storeInfoManager.changeStorePoliciesSettings(value, null)
          }
          "shippingPolicy" -> {
            storeInfoManager.changeStorePoliciesSettings(null, value)
          }
          "receiptSignature" -> {
            storeInfoManager.changeEmailSignature(value)
          }
        }
      }
    }


    /**
     * Only the pickup address key is handled; other keys are ignored.
     */
    override fun putStringSet(key: String?, values: MutableSet<String>?) {
      when (key) {
        "orderPickUpAddress" -> {
          // A null set is treated as empty, which yields an address whose parts are all null.
          val addressSet = values ?: mutableSetOf()
          val address = Address().run {
            // Parts are read by position 0 to 6 in the set's iteration order, and a missing
            // position becomes null.
            Address(
              addressSet.elementAtOrNull(0),
              addressSet.elementAtOrNull(1),
              addressSet.elementAtOrNull(2),
              addressSet.elementAtOrNull(3),
              addressSet.elementAtOrNull(4),
              addressSet.elementAtOrNull(5),
              addressSet.elementAtOrNull(6)
            )
          }

          storeInfoManager.changePickupPolicy(pickupAddress = address)
        }
      }
    }
  }

  private suspend fun initialLoad() {
    observeSettingsState()
  }

  /**
   * A null page id or token becomes an empty string before the call.
   */
  private suspend fun getPageInformationRequest(
    pageId: String?,
    clientAccessToken: String?,
    config: ReplyToBuyConfig) {
    getPageInformation(pageId.orEmpty(), clientAccessToken.orEmpty(), config)
  }

  /**
   * These private suspend wrappers call the aliased package functions; the public methods below
   * launch them in viewModelScope.
   */
  private suspend fun createShippingEasyAccountRequest(
    password: String) {
    requestShippingEasyAccount(password)
  }

  private suspend fun deactivateShippingEasyRequest() {
    performDeactivateShippingEasy()
  }

  private suspend fun disconnectFromFacebookRequest(
    claimKeyword: String,
    facebookAccessToken: String?,
    facebookPageId: String?
  ) {
    performDisconnectFromFacebook(claimKeyword, facebookAccessToken, facebookPageId)
  }

  private suspend fun globallyManageProPayFundsRequest() {
    requestManageProPayFunds()
  }

  private suspend fun loadProPayPageRequest(url: ProPayPages) {
    requestProPayPage(url)
  }

  private suspend fun saveShippingEasyInfoRequest(shippingEasyKeys: ShippingEasyKeys) {
    requestSaveShippingEasyInfo(shippingEasyKeys)
  }

  private suspend fun setReplyToBuyConfigRequest(
    userId: String,
    pageId: String,
    facebookAccessToken: String?,
    claimKeyword: String) {
    requestReplyToBuyConfig(userId, pageId, facebookAccessToken, claimKeyword)
  }

  fun removeDocument(document: SparseFile) {
    stateMachine.dispatch(SettingsActions.RemoveDocumentToUpload(document))
  }

  fun onUploadDocuments() {
    stateMachine.dispatch(SettingsActions.StartUploadingDocuments())
  }

  fun selectCategory(categoryName: String) {
    // first throws NoSuchElementException if no category from DocumentCategory.getAll has this
    // name.
    stateMachine.dispatch(SettingsActions.SelectCategory(DocumentCategory.getAll().first { it.name == categoryName }))
  }

  fun setTransactionReference(transactionReference: String) {
    stateMachine.dispatch(SettingsActions.AddTransactionReference(transactionReference))
  }

  fun setNewItemsVisibleByDefault(visible: Boolean) {
    storeInfoManager.changeInventoryDefaultVisibility(visible)
  }

  fun back() {
    stateMachine.dispatch(SettingsActions.Back())
  }

  fun updateInvoiceUnsavedChanges(invoiceConfig: InvoiceConfiguration?) {
    // A null configuration dispatches nothing.
    invoiceConfig?.let { stateMachine.dispatch(SettingsActions.UpdateUnsavedInvoiceConfig(it)) }
  }

  fun connectExistingShippingEasy() {
    stateMachine.dispatch(SettingsActions.ConnectToExistingShippingEasy())
  }

  fun createShippingEasyAccount(password: String) {
    viewModelScope.launch {
      createShippingEasyAccountRequest(password)
    }
  }

  fun deactivateShippingEasy() {
    viewModelScope.launch {
      deactivateShippingEasyRequest()
    }
  }

  fun disconnectFromFacebook(
    claimKeyword: String,
    facebookAccessToken: String?,
    facebookPageId: String?
  ) {
    viewModelScope.launch {
      disconnectFromFacebookRequest(claimKeyword, facebookAccessToken, facebookPageId)
    }
  }

  fun showError(
    title: String,
    message: String) {
    stateMachine.dispatch(GlobalActions.Error(title, message))
  }

  suspend fun getProPayTerms(): String? {
    // On success only the terms URL is returned. Any other response is passed to
    // handleApiResponse, and the caller gets null.
    val proPayTerms = proPayRepository.getTermsAndConditions(0.0)

    return if (proPayTerms is ApiResponse.Success)
      proPayTerms.body.termsAndConditionsUrl
    else {
      handleApiResponse(proPayTerms)
      null
    }
  }

  fun getClipboardText(): String? {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    // Only plain-text clips are read, and only the first item is taken.
    return if (clipboard.primaryClipDescription?.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) == true) {
      val item = clipboard.primaryClip?.getItemAt(0)
      // If the item or its text is null, this returns the string "null" rather than null.
      item?.text.toString()
    } else null
  }

  fun globallyManageProPayFunds() {
    viewModelScope.launch { globallyManageProPayFundsRequest() }
  }

  fun handleApiResponse(response: ApiResponse<*, *>) {
    // Authentication failures get their own global action, and every other response is dispatched
    // as an ApiError.
    if (response is ApiResponse.AuthenticationError) {
      stateMachine.dispatch(GlobalActions.AuthenticationError)
    } else {
      stateMachine.dispatch(GlobalActions.ApiError(response))
    }
  }

  fun loadProPayPage(initialUrlKey: ProPayPages) {
    // Dispatched before the coroutine starts, so the loading state is set before the page request
    // begins.
    stateMachine.dispatch(SettingsActions.BeginLoadingProPayPage())
    viewModelScope.launch {
      loadProPayPageRequest(initialUrlKey)
    }
  }

  /**
   * Verifies information before sending request to initiate
   * ShippingEasy.
   */
  fun saveShippingEasyInfo(shippingEasyKeys: ShippingEasyKeys) {
    // All three keys must be non-null and contain a non-space character; for example, an apiSecret
    // of "  " fails, and no request is sent.
    val isShippingEasyInfoValid = !shippingEasyKeys.apiKey.isNullOrBlank()
      && !shippingEasyKeys.apiSecret.isNullOrBlank()
      && !shippingEasyKeys.storeApiKey.isNullOrBlank()

    if (!isShippingEasyInfoValid) {
      showError(
        context.getString(R.string.empty_shipping_easy_error_title),
        context.getString(R.string.empty_shipping_easy_error_body)
      )
    } else {
      viewModelScope.launch {
        saveShippingEasyInfoRequest(shippingEasyKeys)
      }
    }
  }

  /**
   * Sends the request that saves the Reply-To-Buy configuration.
   */
  fun setReplyToBuyConfig(
    userId: String,
    pageId: String,
    facebookAccessToken: String?,
    claimKeyword: String
  ) {
    viewModelScope.launch {
      setReplyToBuyConfigRequest(userId, pageId, facebookAccessToken, claimKeyword)
    }
  }

  override fun onCleared() {
    // Stops observing first; otherwise a later store info emission would register the preference
    // listener again after it is unregistered below.
    dataStore.lazyState.invoke()
    dataStore.preferences.unregisterOnSharedPreferenceChangeListener(dataStore.preferenceChangeListener)
    dataStore.pendingKeys.clear()

    super.onCleared()
  }
}
