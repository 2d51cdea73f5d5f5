package com.gallelor.luci.ui.settings

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.OpenableColumns
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.gallelor.luci.AppStart
import com.gallelor.luci.MainActivity
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.ProPayRepository
import com.gallelor.luci.api.models.store.MyStory
import com.gallelor.luci.model.propay.ProPayPages
import com.gallelor.luci.ui.StoreSession
import com.gallelor.luci.utils.formatCurrency
import com.gallelor.wayroo.R
import com.google.android.material.navigation.NavigationView
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The ProPay pages, my story, invoices, password, document and card-reader screens of settings and reports in the
 * started app, opened from the drawer and their rows as the owner opens them, against the stand-in servers.
 */
@RunWith(RobolectricTestRunner::class)
class ProPaySettingsScreensTest {
    /**
     * An empty rule hosts no content of its own; it finds the Compose nodes that the started
     * activity's screens put up.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A new session for every test, stopped in tearDown.
     */
    private lateinit var s: StoreSession
    /**
     * Assigned only in open, so every helper that reads it needs open to have run first.
     */
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // Android runs the manifest's providers before any activity; Robolectric does not.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.gallelor.wayroo.firebaseinitprovider")
        s = StoreSession()
        // Runs before any activity is built; open then expects the app to land on the orders
        // screen.
        AppStart.storeIsSetUp(s.standIns)
    }

    @After
    fun tearDown() = s.stop()

    /** Starts the app and opens [item] of the drawer. */
    private fun open(item: Int, destination: Int): Fragment {
        // setup() takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The settings screens need the store's information, which the app loads at start.
        s.idleUntil { destination() == R.id.ordersFragment && activity.storeManager.storeInfoLiveData.value != null }
        // Flags of 0 run the drawer item's action as a tap on it would.
        activity.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(item, 0)
        s.idleUntil { destination() == destination }
        return screen()
    }

    /**
     * Null before the nav controller has a destination; a null never equals an id, so waits on it
     * keep going.
     */
    private fun destination() = Navigation.findNavController(activity, R.id.nav_host_fragment).currentDestination?.id

    /**
     * The nav host's primary navigation fragment is the screen now shown; the !! fails the test
     * when there is none.
     */
    private fun screen(): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    /** Taps the row [key] of the screen shown and waits for [destination]. */
    private fun tap(key: String, destination: Int): Fragment {
        (screen() as PreferenceFragmentCompat).findPreference<Preference>(key)!!.performClick()
        // Waits for the navigation that the row's click starts, then returns the new screen.
        s.idleUntil { destination() == destination }
        return screen()
    }

    /** The single sign-on page the web view loads, once it loads one. */
    private fun loadedPage(): Uri {
        // Waits for both the web view screen and a loaded URL, since the page may load after the
        // fragment is shown.
        s.idleUntil { screen() is ProPayWebView && shadowOf(screen().view as WebView).lastLoadedUrl != null }
        return Uri.parse(shadowOf(screen().view as WebView).lastLoadedUrl)
    }

    private fun assertSignedInPage(page: ProPayPages, url: Uri) {
        // Fetches the same single sign-on details straight from the server to compare with the
        // loaded URL; the cast fails the test on any response but success.
        val details = (s.call { proPay.getSSOPageDetails() } as ApiResponse.Success).body
        assertEquals("/" + page.path, url.path)
        // Account number and domain must match the server's details; the token is only checked to
        // be present, not compared.
        assertEquals(details.merchantAccountNumber.toString(), url.getQueryParameter("accountNum"))
        assertEquals(Uri.parse(details.proPaySSODomain).authority, url.authority)
        assertTrue(!url.getQueryParameter("authToken").isNullOrBlank())
    }

    private fun userInfo() = s.authStateManager.getUserInfo()

    /**
     * A getter, so each read builds a new repository on the session's api and auth.
     */
    private val proPay get() = ProPayRepository(s.api, s.authStateManager)

    @Test
    fun reportRowsOpenTheirSignedInProPayPageAndBackReturnsToReports() {
        s.takesCards()
        open(R.id.reports, R.id.proPayReportsFragment)
        tap("card_transactions", R.id.proPayWebView)
        assertSignedInPage(ProPayPages.TransactionReport.instance, loadedPage())

        // Back from the web view returns to the reports list.
        activity.onBackPressedDispatcher.onBackPressed()
        s.idleUntil { destination() == R.id.proPayReportsFragment }
    }

    @Test
    fun settingsOpenTheProPayTermsInACustomTabAndTheBankPagesSignedIn() {
        s.takesCards()
        val settings = open(R.id.settings, R.id.settingsFragment) as SettingsFragment
        settings.findPreference<Preference>("propay_terms_conditions")!!.performClick()
        // The terms URL the server gives for an argument of 0.0, to compare with the started
        // activity's data.
        val terms = (s.call { proPay.getTermsAndConditions(0.0) } as ApiResponse.Success).body
        // The terms open in another activity, so the test waits until the activity shadow has one
        // queued.
        s.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // nextStartedActivity takes the queued intent off the shadow's queue.
        assertEquals(terms.termsAndConditionsUrl, shadowOf(activity).nextStartedActivity.dataString)

        tap("propay_bank_accounts", R.id.proPayBankAccountSettingsFragment)
        tap("update_checking", R.id.proPayWebView)
        assertSignedInPage(ProPayPages.AccountAddUpdateCheckingAccount.instance, loadedPage())
        activity.onBackPressedDispatcher.onBackPressed()
        s.idleUntil { destination() == R.id.proPayBankAccountSettingsFragment }
    }

    @Test
    fun myStoryShowsWhatTheStoreSaved() {
        val story = MyStory("Mugs thrown by hand since 1990.", "Our kiln", "https://youtube.example/watch?v=kiln")
        // Saved through the API before the app starts, so the screen loads it from the server.
        s.call { s.api.updateMyStory(userInfo().tenantId, userInfo().storeId, story) }
        open(R.id.settings, R.id.settingsFragment)
        val screen = tap("my_story", R.id.myStorySettingsFragment) as PreferenceFragmentCompat
        assertEquals("Our kiln", screen.findPreference<Preference>("pageName")!!.summary)
        assertEquals("https://youtube.example/watch?v=kiln", screen.findPreference<Preference>("youtubeVideoUrl")!!.summary)
        assertEquals("Mugs thrown by hand since 1990.", screen.findPreference<Preference>("myStory")!!.summary)
        // The screen's destination label is set to the saved page name.
        assertEquals("Our kiln", Navigation.findNavController(activity, R.id.nav_host_fragment).currentDestination?.label)
        // Shown, not edited: the settings data store does not save these keys.
        assertTrue(listOf("pageName", "youtubeVideoUrl", "myStory").all { screen.findPreference<Preference>(it)!!.javaClass == Preference::class.java })
    }

    @Test
    fun backOnAnUntouchedInvoicesScreenLeavesIt() {
        open(R.id.settings, R.id.settingsFragment)
        tap("invoice_settings", R.id.invoiceSettingsFragment)
        // The invoices screen is Compose; finding its period title shows it has rendered.
        compose.onNodeWithText(s.context.getString(R.string.invoicePeriod_title)).assertExists()
        // The back key, which MainActivity asks about unsaved changes first.
        @Suppress("DEPRECATION") activity.onBackPressed()
        s.idleUntil { destination() == R.id.settingsFragment }
    }

    @Test
    fun passwordResetIsSentToTheStoresEmailButNotToAnEmptyOne() {
        open(R.id.settings, R.id.settingsFragment)
        val view = tap("password", R.id.settingsPasswordResetFragment).requireView()
        val email = view.findViewById<EditText>(R.id.email)
        val button = view.findViewById<View>(R.id.button)
        // The email field starts filled with the signed-in user.
        assertEquals(StoreSession.USER, email.text.toString())

        email.setText("")
        // An empty email disables the button and sets the field's error to the valid-email
        // message.
        assertFalse(button.isEnabled)
        assertEquals(s.context.getString(R.string.entervalidemail), email.error)

        email.setText(StoreSession.USER)
        button.performClick()
        s.idleUntil { StoreSession.USER in s.standIns.identity.passwordResetEmails }
        // A confirmation dialog follows the request.
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).isShowing)
    }

    @Test
    fun aPickedDocumentIsUploadedUnderItsCategoryButAChargebackWantsItsReference() {
        s.takesCards()
        val pdf = "%PDF-1.4 receipt".toByteArray()
        val picked = Uri.parse("content://documents/receipt.pdf")
        // Registers the provider under the URI's authority, so the app's name query on the picked
        // URI reaches PickedDocuments.
        Robolectric.setupContentProvider(PickedDocuments::class.java, "documents")
        open(R.id.settings, R.id.settingsFragment)
        // Supplies the PDF bytes when the app opens the picked URI.
        shadowOf(activity.contentResolver).registerInputStream(picked, pdf.inputStream())
        tap("document_upload", R.id.proPayDocumentUploadFragment)

        // The system picker hands back the chosen file.
        compose.onNodeWithText(s.context.getString(R.string.add_docs_button)).performScrollTo().performClick()
        // The picker intent the screen started for a result.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        // Delivers the picked URI back to the activity as the system picker would.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(picked))
        // The name shown comes from the provider's display name, the URI's last path segment.
        compose.onNodeWithText("receipt.pdf").assertExists()

        // The first category, a chargeback dispute, needs the disputed transaction.
        compose.onNodeWithText(s.context.getString(R.string.document_transaction_reference_label)).assertExists()
        val upload = compose.onNodeWithText(s.context.getString(R.string.document_upload_button))
        // The upload stays disabled while the chargeback category lacks a reference.
        upload.performScrollTo().assertIsNotEnabled()

        // The category drop-down, found by type as the first AutoCompleteTextView in the window.
        val categories = activity.window.decorView.find(AutoCompleteTextView::class.java)!!
        // A tap on the fifth row of the drop-down list.
        categories.onItemClickListener.onItemClick(ListView(activity).apply { adapter = categories.adapter }, null, 4, 4)
        compose.onNodeWithText(s.context.getString(R.string.document_transaction_reference_label)).assertDoesNotExist()
        // The fifth category drops the reference field and shows its label in the drop-down.
        assertEquals("Account Verification", categories.text.toString())
        upload.performScrollTo().assertIsEnabled().performClick()
        s.idleUntil { s.standIns.management.data.proPayDocuments.isNotEmpty() }
        assertEquals(listOf("Verification: receipt.pdf (${pdf.size} bytes)"), s.standIns.management.data.proPayDocuments)
    }

    @Test
    fun cardReaderPurchaseShowsTheServersPriceAndTheWarranty() {
        s.takesCards()
        open(R.id.settings, R.id.settingsFragment)
        val view = tap("purchase_card_reader", R.id.proPayCardPurchaseFragment).requireView()
        val terms = (s.call { proPay.getTermsAndConditions(0.0) } as ApiResponse.Success).body
        // Waits until the cost shown equals the server's per-reader fee, formatted as currency.
        s.idleUntil { view.findViewById<TextView>(R.id.cardReaderCost).text == formatCurrency(terms.perCardReaderDeviceFeeDollar) }

        view.findViewById<View>(R.id.warrantyLink).performClick()
        // The warranty link starts a view intent on the warranty URL string.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(s.context.getString(R.string.propay_warranty_link), opened.dataString)
    }

    /**
     * Depth-first: returns this view when it has the type, otherwise the first match among its
     * children in order, or null when none matches.
     */
    private fun <V : View> View.find(type: Class<V>): V? =
        if (type.isInstance(this)) type.cast(this) else (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.find(type) }

    /** The name and type of a picked document, as the system picker's provider tells them. */
    class PickedDocuments : ContentProvider() {
        /**
         * The provider needs no setup, so creation reports success.
         */
        override fun onCreate() = true
        /**
         * Every URI is reported as a PDF.
         */
        override fun getType(uri: Uri) = "application/pdf"
        /**
         * Ignores projection, selection and order and returns one row with one column, the display
         * name taken from the URI's last path segment.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(uri.lastPathSegment)) }
        /**
         * Writes are not supported: insert returns no URI and delete and update report zero rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }
}
