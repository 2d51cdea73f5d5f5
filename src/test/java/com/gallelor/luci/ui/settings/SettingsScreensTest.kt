/*
 * Robolectric tests that open each settings screen in a ScreenHostActivity from a StoreSession,
 * drive it through preferences, dialogs or Compose nodes, and read the store settings back from
 * the server. setUp waits for the session's store info and builds one SettingsViewModel over the
 * session's repositories and state machine. The host hands that same view model to every screen,
 * and setUp then waits until its dataStore holds store info. Most tests dispatch the matching
 * Begin action before showing a fragment. Server writes land later, so checks poll saved() inside
 * s.idleUntil.
 */
package com.gallelor.luci.ui.settings

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.facebook.FacebookSdk
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.FacebookGraphRequestService
import com.gallelor.luci.api.ProPayRepository
import com.gallelor.luci.api.ReportsRepository
import com.gallelor.luci.api.ShippingEasyRepository
import com.gallelor.luci.api.StoreInfoRepository
import com.gallelor.luci.api.models.common.Address
import com.gallelor.luci.api.models.store.PickupPolicy
import com.gallelor.luci.api.models.store.ShippingRules
import com.gallelor.luci.api.models.store.StoreInfo
import com.gallelor.luci.config.AppConfiguration
import com.gallelor.luci.model.propay.ProPayPageBuilder
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.global.GlobalState
import com.gallelor.luci.state.settings.SettingsActions
import com.gallelor.luci.state.settings.SettingsState
import com.gallelor.luci.ui.ScreenHostActivity
import com.gallelor.luci.ui.SessionApplication
import com.gallelor.luci.ui.StoreSession
import com.gallelor.luci.ui.settings.reports.ProPayReportsFragment
import com.gallelor.luci.ui.settings.reports.RevenueAndProfitReportFragment
import com.gallelor.luci.utils.formatCurrency
import com.gallelor.luci.ui.component
import com.gallelor.wayroo.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The settings screens with SettingsViewModel against the management stand-in: each saves what the owner enters
 * and the store settings read back from the server carry it; each turns one mistake away.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SessionApplication::class)
class SettingsScreensTest {
    /**
     * No activity is launched by the rule; it only finds Compose nodes in the activities that the
     * session and the tests create.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var s: StoreSession
    private lateinit var viewModel: SettingsViewModel
    private lateinit var host: ScreenHostActivity

    @Before
    fun setUp() {
        s = StoreSession()
        SessionApplication.component = s.component()
        // The view model is built only after the session has loaded store info, since the view
        // model is given s.storeInfo.
        s.idleUntil { s.storeInfo.storeInfoLiveData.value != null }
        viewModel = SettingsViewModel(
            s.context, s.preferences.edit(), s.preferences, FacebookGraphRequestService(s.moshi),
            ProPayRepository(s.api, s.authStateManager), s.replyToBuy, ReportsRepository(s.api, s.authStateManager),
            ShippingEasyRepository(s.api, s.authStateManager), StoreInfoRepository(s.api, s.authStateManager), s.storeInfo,
            ProPayPageBuilder(AppConfiguration(s.context)), s.stateMachine,
        )
        // Every view model class asked for gets the same SettingsViewModel, so all screens share
        // its state.
        host = s.host(object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModel as T
        })
        s.stateMachine.dispatch(GlobalActions.GoToSettings)
        s.idleUntil { viewModel.dataStore.storeInfo != null }
    }

    @After
    fun tearDown() = s.stop()

    /**
     * Asks the server afresh on every call, so repeated calls inside idleUntil see a write once it
     * lands; a failed response ends the test with a cast error.
     */
    private fun saved(): StoreInfo = (s.call { StoreInfoRepository(s.api, s.authStateManager).getStoreSettings() }
        as ApiResponse.Success).body

    /** The store's shipping rules as set up before a screen opens. */
    private fun shippingRules(rules: ShippingRules) {
        // The rules are written to the server and the session's store info is synced. The test
        // then waits until the view model's copy has the same pickup policy, so the screen opens
        // on the new rules.
        s.call { StoreInfoRepository(s.api, s.authStateManager).setShippingRules(rules) }
        s.storeInfo.syncStoreInfo()
        s.idleUntil { viewModel.dataStore.storeInfo?.shippingRules?.let { it.pickupPolicy == rules.pickupPolicy } == true }
    }

    /** Opens a text preference's dialog, types [text] and presses OK, as the owner does. */
    private fun PreferenceFragmentCompat.enter(key: String, text: String) {
        // The preference screen shows its text dialog as a fragment under this tag; waiting for it
        // means the dialog exists before its field is set.
        findPreference<Preference>(key)!!.performClick()
        s.idleUntil { parentFragmentManager.findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG") != null }
        val dialog = (parentFragmentManager.findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG") as DialogFragment)
            .dialog as AlertDialog
        // android.R.id.edit is the text field of the preference's dialog.
        dialog.findViewById<EditText>(android.R.id.edit)!!.setText(text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waiting for the dialog to close keeps a later enter from finding the old dialog still
        // open.
        s.idleUntil { parentFragmentManager.findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG") == null }
    }

    @Test
    fun settingsOpenEachScreenAndHideWhatTheStoreCannotUse() {
        // The store configuration is refreshed before the screen is built, so the preferences it
        // hides are decided from the server's answer.
        s.call { s.storeConfiguration.refresh() }
        val screen = host.show(SettingsFragment())
        // Polling is needed because the business info preference is removed after the screen
        // appears; the payments preference must stay.
        s.idleUntil { screen.findPreference<Preference>("propay_business_info") == null }
        assertTrue(screen.findPreference<Preference>("propay_payments") != null)

        // A store that has not finished its setup cannot open: the server says no and the switch goes back off.
        val open = screen.findPreference<androidx.preference.SwitchPreference>("open")!!
        open.performClick()
        // The switch turns on as soon as it is clicked, before the server answers; the refusal
        // then turns it back off.
        assertTrue(open.isChecked)
        s.idleUntil { !open.isChecked }
        assertEquals(false, saved().isOnlineStoreEnabled)

        screen.findPreference<Preference>("shipping")!!.performClick()
        // Opening the shipping preference moves the state machine to the free shipping settings
        // state.
        assertTrue(s.stateMachine.state.value is SettingsState.ChangeFreeShippingSettings)
    }

    @Test
    fun reportsShowThisMonthsRevenueFromTheServer() {
        // One mug at 42.5 is sold and paid in cash, so this month's revenue should be 42.5,
        // formatted as currency.
        val mug = s.stocked("MUG-1", "Blue Mug", 42.5, 3)
        val order = s.order(s.customer("Ann", "Lee", "ann@example.com"), mapOf(mug.id to 1))
        s.call { s.payments.acceptCashPayment(order.orderId) }
        s.stateMachine.dispatch(GlobalActions.GoToReports)
        // Clicking the report preference only changes the state; the test shows the report
        // fragment itself once that state is reached.
        host.show(ProPayReportsFragment()).findPreference<Preference>("revenue_and_profit")!!.performClick()
        s.idleUntil { s.stateMachine.state.value is SettingsState.RevenueAndProfitState }

        host.show(RevenueAndProfitReportFragment())
        // Compose draws the figure after the report loads, so the test waits up to five seconds
        // for it.
        compose.waitUntil(5_000) { compose.onAllNodesWithText(formatCurrency(42.5)).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun policiesAndReceiptSignatureAreSavedAndAnEmptyPolicyIsRefused() {
        s.stateMachine.dispatch(SettingsActions.BeginModifyingPolicies())
        val screen = host.show(PoliciesSettingsFragment())
        screen.enter("returnPolicy", "Returns within 30 days")
        screen.enter("receiptSignature", "Thanks, Ann")
        s.idleUntil { saved().returnPolicy.policy == "Returns within 30 days" && saved().emailSignature == "Thanks, Ann" }

        // An empty policy puts the state machine in ErrorState, and the server keeps the earlier
        // text.
        screen.enter("returnPolicy", "")
        assertTrue(s.stateMachine.state.value is GlobalState.ErrorState)
        assertEquals("Returns within 30 days", saved().returnPolicy.policy)
    }

    @Test
    fun aPolicyDialogStillCountsAgainstItsLimitOnceTheScreenIsRebuilt() {
        s.stateMachine.dispatch(SettingsActions.BeginModifyingPolicies())
        // A separate activity controller is built so it can be recreated.
        val screen = Robolectric.buildActivity(ScreenHostActivity::class.java).setup()
        screen.get().show(PoliciesSettingsFragment()).findPreference<Preference>("receiptSignature")!!.performClick()
        s.idleUntil { screen.get().supportFragmentManager.findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG") != null }

        // A configuration change rebuilds the activity, its screen and the dialog shown.
        screen.recreate()
        // Recreation destroys the old dialog fragment, so the restored one is looked up again by
        // tag.
        val dialog = (screen.get().supportFragmentManager.findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG") as DialogFragment)
            .dialog as AlertDialog
        dialog.findViewById<EditText>(android.R.id.edit)!!.setText("Thanks")
        // The counter must count the text typed into the rebuilt dialog: "Thanks" is 6 characters
        // of the 500 allowed.
        assertEquals("6 / 500", dialog.findViewById<TextView>(R.id.limit_count)!!.text.toString())
    }

    @Test
    fun newItemsVisibilityIsSaved() {
        // The server's current value is read first, so one click on the preference must save its
        // opposite.
        val visible = saved().newItemsVisibleByDefault
        s.stateMachine.dispatch(SettingsActions.BeginModifyingInventorySettings())
        host.show(InventorySettingsFragment()).findPreference<Preference>("newItemsVisibleByDefault")!!.performClick()
        s.idleUntil { saved().newItemsVisibleByDefault == !visible }
    }

    @Test
    fun freeShippingWithAMinimumAndAWeightRuleAreSaved() {
        shippingRules(ShippingRules())
        s.stateMachine.dispatch(SettingsActions.BeginModifyingShipping())
        val screen = host.show(ShippingSettingsFragment())
        // The preference list is measured and laid out by hand so its rows exist as views; 4000
        // pixels is tall enough for the rules list row to be created and found below.
        screen.listView.measure(0, 0); screen.listView.layout(0, 0, 1080, 4000)
        // Free shipping before the weight rules: once the rules make it count, a change that makes it valid or
        // invalid stays on the phone.
        screen.findPreference<Preference>("allowFreeShipping")!!.performClick()
        screen.enter("minimumOrderTotal", "75")
        // The typed "75" must be saved as a minimum order total of 75.0 with free shipping on.
        s.idleUntil { saved().shippingRules?.freeShippingRule?.run { allowFreeShipping && minimumOrderTotal == 75.0 } == true }
        // The rule for any weight (0 oz and up) first: without it the rules are only kept on the phone.
        val rules = screen.listView.findViewById<RecyclerView>(R.id.rules_list)
        // The rules list needs its own layout pass before child 0, the rule for any weight, can be
        // clicked.
        rules.measure(0, 0); rules.layout(0, 0, 1080, 1000)
        rules.getChildAt(0).performClick()
        // No pounds are typed for the first rule, so it starts at 0 oz, with a cost of 5.00.
        weightDialog(pounds = null, cost = "5.00")
        s.idleUntil { saved().shippingRules?.zeroWeightAndUpShippingRule?.shippingAmount == 5.0 }
        screen.listView.findViewById<android.view.View>(R.id.item_add).performClick()
        weightDialog(pounds = "2", cost = "9.00")
        // The rule is stored in ounces: 2 pounds × 16 = 32, with the 9.00 cost.
        s.idleUntil { saved().shippingRules?.weightBasedShippingRules?.any { it.minimumWeightInOunces == 32 && it.shippingAmount == 9.0 } == true }

    }

    private fun weightDialog(pounds: String?, cost: String) {
        // The newest dialog shown is the weight rule dialog opened just before this call; the cost
        // is set last and OK is pressed.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        pounds?.let { dialog.findViewById<EditText>(R.id.textview_pounds)!!.setText(it) }
        dialog.findViewById<EditText>(R.id.textview_cost)!!.setText(cost)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun storeTimeZoneIsSaved() {
        s.stateMachine.dispatch(SettingsActions.BeginModifyingTimeZoneSettings())
        host.show(TimeZoneSettingsFragment())
        // A store without a zone opens on the device's zone, which only the full list may hold.
        if (compose.onAllNodesWithText("Central US").fetchSemanticsNodes().isEmpty()) {
            compose.onNodeWithTag("button:toggle_time_zone_list").performClick()
        }
        compose.onNodeWithText("Central US").performScrollTo().performClick()
        // Central US is saved as the zone id America/Chicago.
        s.idleUntil { saved().timeZoneId == "America/Chicago" }
    }

    @Test
    fun replyToBuyKeywordIsReadAndSaved() {
        // The Facebook SDK starts with the app, from the app id and client token of its build.
        FacebookSdk.setApplicationId("1234")
        FacebookSdk.setClientToken("client-token")
        @Suppress("DEPRECATION") FacebookSdk.sdkInitialize(s.context)
        // The server's reply-to-buy config is set with the keyword SOLD before the screen opens.
        s.call { s.replyToBuy.setReplyToBuyConfig("fb-user", "fb-page", "fb-token", "SOLD") }
        // The settings row is clicked first, so the state machine is on the reply-to-buy settings
        // before their fragment is shown.
        host.show(SettingsFragment()).findPreference<Preference>("replyToBuy")!!.performClick()
        val screen = host.show(ReplyToBuySettingsFragment())
        // No Facebook session on the phone: the saved keyword shows with the reconnect note.
        s.idleUntil { screen.binding.claimKeyword.text.toString() == "SOLD" }
        assertEquals(View.VISIBLE, screen.binding.expiredTokenNote.visibility)

        // Once Facebook's graph names the page, the keyword row opens the keyword dialog.
        val config = (s.call { s.replyToBuy.getReplyToBuyConfig() } as ApiResponse.Success).body
        // Dispatching the connected state with the saved config and the page name makes the
        // disconnect button appear.
        s.stateMachine.dispatch(SettingsActions.SetFacebookConnected(config, "Blue Mugs", ""))
        s.idleUntil { screen.binding.disconnectButton.visibility == View.VISIBLE }
        screen.binding.claimKeywordSection.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // A keyword keeps only lowercase letters, digits and _ . - ~
        dialog.findViewById<EditText>(R.id.dialog_user_input)!!.setText("Blue Mugs!")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        s.idleUntil { (s.call { s.replyToBuy.getReplyToBuyConfig() } as ApiResponse.Success).body.claimKeyword == "bluemugs" }
    }

    @Test
    fun invoiceReminderIsSavedButNotWithAWeeklyDueDayAWeekAway() {
        // The editing state starts from the store's current invoice settings; a missing reminder
        // flag is taken as off.
        s.stateMachine.dispatch(SettingsActions.BeginModifyingInvoiceSettings(viewModel.dataStore.storeInfo!!.run {
            com.gallelor.luci.api.models.store.InvoiceConfiguration(
                invoiceExpirationPeriod, invoiceReminderPeriod, invoiceReminderEnabled ?: false,
                invoiceExpirationStrategy, expirationDayOfWeek,
            )
        }))
        host.show(InvoiceSettingsFragment())
        compose.onNodeWithTag("switch:enable_reminder_email").performClick()
        // A reminder 7 days ahead cannot come before a weekly due day.
        compose.onNodeWithTag("radio:invoice_type_weekly").performClick()
        // A weekly due day with a 7-day reminder leaves save disabled; switching back to days
        // enables it.
        compose.onNodeWithTag("button:save").assertIsNotEnabled()

        compose.onNodeWithTag("radio:invoice_type_days").performClick()
        compose.onNodeWithTag("button:save").performScrollTo().assertIsEnabled().performClick()
        s.idleUntil { saved().invoiceReminderEnabled == true && saved().invoiceReminderPeriod == 7 }
    }

    @Test
    fun orderPickUpIsSavedWithItsInstructions() {
        val address = Address("1 Main St", null, "Boise", "ID", "83702")
        shippingRules(ShippingRules(pickupPolicy = PickupPolicy(false, null, address)))
        // Shipping is begun before local pick-up, so saving pick-up returns to the free shipping
        // settings state checked at the end.
        s.stateMachine.dispatch(SettingsActions.BeginModifyingShipping())
        s.stateMachine.dispatch(SettingsActions.BeginModifyingLocalPickUp())
        host.show(OrderPickUpSettingsFragment())
        compose.onNodeWithTag("switch:enable_order_pickup").performClick()
        // Pick-up needs a whole address to go to.
        compose.onNodeWithTag("field:city").performTextReplacement("")
        compose.onNodeWithTag("button:save").assertIsNotEnabled()
        compose.onNodeWithTag("field:city").performTextReplacement("Boise")
        compose.onNodeWithTag("field:pick_up_instructions").performTextInput("Ring the bell")
        compose.onNodeWithTag("button:save").performScrollTo().performClick()
        s.idleUntil { saved().pickupPolicy.run { allowInStorePickup && instructions == "Ring the bell" } }
        assertTrue(s.stateMachine.state.value is SettingsState.ChangeFreeShippingSettings)
    }

    @Test
    fun socialLinksAreShownAndTested() {
        // Only the second link, Facebook, is set on the server; the session's store info is then
        // synced, and the test waits until the view model holds the link.
        s.call { StoreInfoRepository(s.api, s.authStateManager).setSocialLinks(null, "https://facebook.example/bluemugs", null, null, null) }
        s.storeInfo.syncStoreInfo()
        s.idleUntil { viewModel.dataStore.storeInfo?.facebookAccount != null }
        s.stateMachine.dispatch(SettingsActions.BeginModifyingSocialLinks())
        host.show(SocialLinksSettingsFragment())
        compose.onNodeWithText("https://facebook.example/bluemugs").assertExists()

        // Twitter has no link: testing it says so instead of opening anything.
        compose.onAllNodesWithText(host.getString(R.string.test_link))[1].performClick()
        compose.onNodeWithText(host.getString(R.string.social_media_no_link)).assertExists()
        // The message must go away by itself within ten seconds before the Facebook button is
        // tried.
        compose.waitUntil(10_000) { compose.onAllNodesWithText(host.getString(R.string.social_media_no_link)).fetchSemanticsNodes().isEmpty() }
        compose.onAllNodesWithText(host.getString(R.string.test_link)).onFirst().performClick()
        // The first test button must open the Facebook link as a view intent.
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://facebook.example/bluemugs", opened.dataString)
    }

    @Test
    fun shippingEasySignUpWantsAPasswordOfEightCharactersThenConnects() {
        // false means the store has no account yet, which leads to the sign-up state awaited
        // below.
        s.stateMachine.dispatch(SettingsActions.CheckShippingEasyAccount(false))
        host.show(ShippingEasySettingsFragment())
        s.idleUntil { s.stateMachine.state.value is SettingsState.ShippingEasySignup }
        compose.waitForIdle()
        val signUp = host.getString(R.string.shipping_easy_sign_up_for)
        val fields = compose.onAllNodes(hasSetTextAction())
        // Password and its confirmation: five characters are below the eight needed, so the button
        // stays disabled.
        fields[0].performTextReplacement("short")
        fields[1].performTextReplacement("short")
        compose.onNodeWithText(signUp, substring = true).assertIsNotEnabled()

        // Eleven characters pass, and the click starts sign-up; the state moves to VisitingUrl,
        // and the server then reports the account as Connected.
        fields[0].performTextReplacement("long enough")
        fields[1].performTextReplacement("long enough")
        compose.onNodeWithText(signUp, substring = true).performClick()
        s.idleUntil { s.stateMachine.state.value is GlobalState.VisitingUrl }
        assertEquals("Connected", (s.call { ShippingEasyRepository(s.api, s.authStateManager).getShippingEasyAccountInfo() }
            as ApiResponse.Success).body.status)
    }

    @Test
    fun accountInformationIsShown() {
        s.stateMachine.dispatch(SettingsActions.BeginModifyingAccountInfo())
        val screen = host.show(AccountInfoSettingsFragment())
        // The summaries must match the owner and store names in the view model's store info.
        val info = viewModel.dataStore.storeInfo!!
        assertEquals(info.ownerName, screen.findPreference<Preference>("ownerName")!!.summary)
        assertEquals(info.storeName, screen.findPreference<Preference>("storeName")!!.summary)
    }
}
