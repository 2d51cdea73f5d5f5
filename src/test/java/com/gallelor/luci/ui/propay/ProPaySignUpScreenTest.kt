/*
 * Robolectric tests that drive the ProPay sign-up wizard through its Compose and view-based
 * screens against the server data in a StoreSession. They check both the ProPayState the state
 * machine reaches and what the server ends up holding. Each test builds a fresh StoreSession in
 * setUp, installs its component on SessionApplication before any screen is shown, and stops it in
 * tearDown. openSignUp must run before any helper that touches host or viewModel, since both are
 * lateinit. Screens move on by clicks, and s.idleUntil waits on the state machine before the next
 * screen's fields are touched.
 */
package com.gallelor.luci.ui.propay

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gallelor.luci.api.ProPayRepository
import com.gallelor.luci.api.models.common.Address
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.luci.state.propay.ProPayActions
import com.gallelor.luci.state.propay.ProPayState
import com.gallelor.luci.ui.SessionApplication
import com.gallelor.luci.ui.StoreSession
import com.gallelor.luci.ui.component
import com.gallelor.luci.ui.ScreenHostActivity
import com.gallelor.luci.ui.login.AuthViewModel
import com.gallelor.wayroo.R
import java.time.Duration
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The ProPay sign-up wizard in ProPayManagerFragment with ProPayViewModel against the management stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SessionApplication::class)
class ProPaySignUpScreenTest {
    /**
     * An empty rule launches no activity; the host activity comes from the session, and the rule
     * only finds and drives its Compose nodes.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var s: StoreSession

    @Before
    fun setUp() {
        // A new session for each test, so server data changed by one test never reaches another.
        s = StoreSession()
        SessionApplication.component = s.component()
    }

    @After
    fun tearDown() = s.stop()

    private lateinit var viewModel: ProPayViewModel
    private lateinit var host: ScreenHostActivity
    /**
     * A getter, so each read sees the state machine's current state rather than the state when the
     * test started.
     */
    private val state get() = s.stateMachine.state.value

    /** The wizard opened from the orders list, showing its disclaimer. */
    private fun openSignUp() {
        // Both view models share the session's state machine, so the actions they dispatch move
        // the state that the tests wait on.
        viewModel = ProPayViewModel(s.stateMachine, ProPayRepository(s.api, s.authStateManager), s.storeInfo)
        val auth = AuthViewModel(s.context, s.authentication(s.authStateManager), s.authStateManager, s.authConfig(), s.storeInfo, s.stateMachine)
        // The factory hands out auth for AuthViewModel and viewModel for any other class the
        // screens ask for.
        host = s.host(object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                (if (modelClass == AuthViewModel::class.java) auth else viewModel) as T
        })
        // The state is set before the fragment is shown, so the fragment's first render already
        // sees the sign-up state.
        s.stateMachine.dispatch(GlobalActions.GoToProPaySignUp(OrdersState.LoadingOrdersState()))
        host.show(ProPayManagerFragment())
    }

    private fun text(id: Int) = s.context.getString(id)
    /**
     * Matches the one editable node whose text includes the label's string; the test fails if none
     * or more than one match.
     */
    private fun field(label: Int) = compose.onNode(hasSetTextAction() and hasText(text(label)))
    /**
     * Buttons show their label in upper case, so the label string is upper-cased before matching;
     * next(R.string.agree) finds the agree button the same way.
     */
    private fun next(label: Int = R.string.next) = compose.onNodeWithText(text(label).uppercase())

    /**
     * Depth-first search from the window's decor view: returns the view itself if it is a WebView,
     * otherwise the first WebView found among a group's children in order, or null when the tree
     * holds none.
     */
    private fun webView(view: View = host.window.decorView): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) } }

    @Test
    fun signingUpStartsFromTheOwnersDetailsOnTheServerAndBackLeavesThem() {
        openSignUp()

        compose.onNodeWithText("SIGN UP NOW").performClick()
        // Clicking only starts the request for the owner's details; the test idles until the state
        // machine reaches AboutMeState before reading it.
        s.idleUntil { state is ProPayState.AboutMeState }
        val aboutMe = (state as ProPayState.AboutMeState).proPayInformation
        assertEquals("Store", aboutMe.firstName)
        assertEquals("Owner", aboutMe.lastName)
        // The state can change before Compose redraws, so this waits up to five seconds for the
        // last name to appear on screen.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Owner").fetchSemanticsNodes().isNotEmpty() }

        // Going back from the first form returns to the disclaimer rather than leaving the wizard.
        viewModel.back()
        s.idleUntil { state !is ProPayState.AboutMeState }
        assertTrue(state is ProPayState.DisclaimerState)
    }

    @Test
    fun everyStepLeadsToThePaymentPageWhoseTokenOpensTheAccount() {
        // The management data is edited under its own lock, the same lock used when it is read at
        // the end, and before the wizard opens, so the about-me form starts from this address.
        synchronized(s.standIns.management.data) {
            val store = s.standIns.management.data.store
            s.standIns.management.data.store = store.copy(
                shippingPolicy = store.shippingPolicy.copy(shipFromAddress = Address("1 Main St", null, "Boise", "ID", "83702"))
            )
        }
        openSignUp()
        compose.onNodeWithText("SIGN UP NOW").performClick()
        s.idleUntil { state is ProPayState.AboutMeState }

        // About me: name and home address come from the server; first, middle, last, the address (4), then phones, birth date, SSN.
        val aboutMe = compose.onAllNodes(hasSetTextAction())
        // The indexes follow the field order in the comment above: three names plus four address
        // lines put the first phone at 7. A field added before the phones shifts every index.
        aboutMe[7].performTextReplacement("2085550100")
        aboutMe[8].performTextReplacement("2085550101")
        aboutMe[9].performTextReplacement("04021980")
        aboutMe[10].performTextReplacement("123456789")
        next().performClick()
        s.idleUntil { state is ProPayState.OwnershipSetState }
        // The ownership step is passed without changes.
        next().performClick()

        s.idleUntil { state is ProPayState.BusinessInformationState }
        field(R.string.propay_federal_id).performTextReplacement("987654321")
        field(R.string.propay_business_description).performTextReplacement("Handmade mugs")
        field(R.string.propay_your_title).performTextReplacement("Owner")
        next().performClick()

        s.idleUntil { state is ProPayState.BankAccountState }
        field(R.string.propay_bank_name).performTextReplacement("First Bank")
        field(R.string.bank_account_number).performTextReplacement("000123456789")
        field(R.string.propay_confirm_account_number).performTextReplacement("000123456789")
        field(R.string.propay_account_name).performTextReplacement("Store Owner")
        // A routing number one digit short is marked and refused.
        field(R.string.propay_routing_number).performTextReplacement("12345678")
        compose.onNodeWithText(text(R.string.wrong_length)).assertExists()
        // Clicking the disabled button checks that the state stays on the bank account step.
        next().assertIsNotEnabled().performClick()
        assertTrue(state is ProPayState.BankAccountState)
        // Nine digits clear the message and enable Next.
        field(R.string.propay_routing_number).performTextReplacement("123456789")
        compose.onNodeWithText(text(R.string.wrong_length)).assertDoesNotExist()
        next().assertIsEnabled().performClick()

        s.idleUntil { state is ProPayState.EstimatedSalesState }
        field(R.string.monthly).performTextReplacement("500000")
        field(R.string.average).performTextReplacement("2500")
        field(R.string.largest).performTextReplacement("20000")
        next().performClick()

        // The fees come from the server; the reader is bought with the application.
        s.idleUntil { state is ProPayState.SignUpFeesTermsConditionsState }
        next(R.string.agree).performClick()
        s.idleUntil { state is ProPayState.CreditCardReaderChoiceState }
        // The links under the reader say what they open.
        compose.onNodeWithText(text(R.string.warranty_link_text)).assertExists()
        compose.onNodeWithText(text(R.string.return_policy_link_text)).performScrollTo().performClick()
        // nextStartedActivity takes the intent that the link click started, so its data is the
        // refund link's URL string.
        assertEquals(text(R.string.propay_refund_link), shadowOf(host).nextStartedActivity.dataString)
        next().performClick()
        s.idleUntil { state is ProPayState.ApplicationCheckoutState }
        next(R.string.make_payment).performClick()

        // The payment page opens in the web view; the card is paid there as a browser would, and its redirect
        // reaches the web view.
        s.idleUntil { state is ProPayState.FinalizeApplicationCheckoutState }
        compose.waitForIdle()
        // The payment page is a WebView somewhere in the view tree, so it is found by search
        // rather than by id; the !! fails the test if none was added.
        val page = webView()!!
        // The shadow web view records the URL it was asked to load, and that URL must be the one
        // the state carries.
        val form = shadowOf(page).lastLoadedUrl
        assertEquals((state as ProPayState.FinalizeApplicationCheckoutState).url, form)
        // Redirects are not followed, so the response to the form post keeps the Location header
        // naming where the payment page sends the browser next. The expiry is two years past the
        // current month, in MM/yy, so it is never in the past when the test runs.
        val paid = OkHttpClient.Builder().followRedirects(false).build().newCall(
            Request.Builder().url(form).post(
                FormBody.Builder().add("name", "Store Owner").add("cardNumber", "4111111111111111")
                    .add("expiry", YearMonth.now().plusYears(2).format(DateTimeFormatter.ofPattern("MM/yy"))).add("cvv", "123").build()
            ).build()
        ).execute().use { it.header("Location")!! }
        // The web view's client is told that a page started at the redirect target, as a browser
        // view would report it; the test then waits for the completion state that follows.
        shadowOf(page).webViewClient.onPageStarted(page, paid, null)

        s.idleUntil { state is ProPayState.CompletionState }
        compose.onNodeWithText(text(R.string.pro_pay_completion_title)).assertExists()
        // The server's merchant record must hold what was typed: the routing number, the federal
        // id as ein, the title of the single beneficial owner, and one reader device.
        val setup = synchronized(s.standIns.management.data) { s.standIns.management.data.merchant!!.setup }
        assertEquals("123456789", setup.bankAccount.routingNumber)
        assertEquals("987654321", setup.businessData.ein)
        assertEquals("Owner", setup.beneficialOwners.single().title)
        assertEquals(1, setup.deviceQuantity)
    }

    @Test
    fun theBankAccountFormRebuiltFromTheBackStackMarksWrongFieldsUntilAllAreRight() {
        openSignUp()
        // The actions the earlier screens would dispatch are sent directly, leaving the state on
        // the bank account step without filling those screens.
        listOf(ProPayActions.SignUp(null), ProPayActions.OwnershipInformation(), ProPayActions.AddBusinessInformation(), ProPayActions.AddBankAccount())
            .forEach { s.stateMachine.dispatch(it) }
        host.show(ProPayBankAccountInformationFragment())
        // Another screen over it and back: the form's view is built again.
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
        host.supportFragmentManager.executePendingTransactions()
        host.supportFragmentManager.popBackStackImmediate()
        // These view-id lookups shadow the class's Compose field helper inside this test.
        fun field(id: Int) = host.findViewById<EditText>(id)
        fun error(id: Int) = field(id).error?.toString()
        fun type(id: Int, value: String) {
            // An AutoCompleteTextView is set with filtering off, so no suggestion popup opens.
            field(id).let { if (it is AutoCompleteTextView) it.setText(value, false) else it.setText(value) }
            // The main looper runs a second ahead, so anything the change posted to run later has
            // run before the errors are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }

        // Done on the bank name field must move focus to the routing number field.
        field(R.id.bankNameEdt).onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertTrue(field(R.id.routingNumberEdt).isFocused)

        type(R.id.routingNumberEdt, "12345678")
        // A single space counts as empty and is marked required.
        type(R.id.bankNameEdt, " ")
        type(R.id.accountNumberEdt, "000123456789")
        // The confirmation differs from the account number in its last digit, so it is marked as
        // not matching.
        type(R.id.confirmAccountNumberEdt, "000123456780")
        assertEquals(text(R.string.wrong_length), error(R.id.routingNumberEdt))
        assertEquals(text(R.string.required), error(R.id.bankNameEdt))
        assertEquals(text(R.string.strings_dont_match), error(R.id.confirmAccountNumberEdt))

        type(R.id.routingNumberEdt, "123456789")
        type(R.id.bankNameEdt, "First Bank")
        type(R.id.accountNameEdt, "Store Owner")
        type(R.id.accountOwnershipEdt, "Business")
        type(R.id.accountTypeEdt, "Checking")
        type(R.id.confirmAccountNumberEdt, "000123456789")
        // Once every field is right, each error set earlier must be cleared.
        assertEquals(listOf<String?>(null, null, null), listOf(R.id.routingNumberEdt, R.id.bankNameEdt, R.id.confirmAccountNumberEdt).map(::error))
    }
}
