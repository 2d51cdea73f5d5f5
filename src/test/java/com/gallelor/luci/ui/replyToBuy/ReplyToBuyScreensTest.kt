/*
 * Drives the reply to buy hub, the live sale stats screen and the Facebook settings inside a
 * ScreenHostActivity, checking both the state machine's state and the records the management
 * server keeps. setUp starts a FacebookGraph server, points the Facebook SDK at its domain,
 * registers the SDK's login activity and waits for the first store info before making the view
 * models. The host's factory hands out ReplyToBuyViewModel or the lazily built SettingsViewModel.
 * Each test first puts store setup, a page connection or stock on the servers, then opens the hub
 * through openHub; tearDown undoes the SDK's static domain and token before stopping the servers.
 */
package com.gallelor.luci.ui.replyToBuy

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookActivity
import com.facebook.FacebookSdk
import com.facebook.login.LoginClient
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.FacebookGraphRequestService
import com.gallelor.luci.api.ProPayRepository
import com.gallelor.luci.api.ReportsRepository
import com.gallelor.luci.api.ShippingEasyRepository
import com.gallelor.luci.api.StoreInfoRepository
import com.gallelor.luci.api.models.body.StreamStatistics
import com.gallelor.luci.api.models.inventory.ClaimCodeFilterType
import com.gallelor.luci.api.models.replyToBuy.LiveSaleStatsClaimedProduct
import com.gallelor.luci.api.models.replyToBuy.LiveSaleStatsOrder
import com.gallelor.luci.api.models.store.ShippingRules
import com.gallelor.luci.api.models.store.ZeroWeightAndUpShippingRule
import com.gallelor.luci.config.AppConfiguration
import com.gallelor.luci.model.propay.ProPayPageBuilder
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.global.GlobalState
import com.gallelor.luci.state.inventory.InventoryState
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.luci.state.replyToBuy.ReplyToBuyState
import com.gallelor.luci.state.settings.SettingsState
import com.gallelor.luci.ui.ScreenHostActivity
import com.gallelor.luci.ui.StoreSession
import com.gallelor.luci.ui.settings.ReplyToBuySettingsFragment
import com.gallelor.luci.ui.settings.SettingsViewModel
import com.gallelor.luci.utils.formatCurrency
import com.gallelor.wayroo.R
import java.time.Duration
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.FacebookGraph

/**
 * Reply to buy (drawer "Reply to buy") with ReplyToBuyViewModel and SettingsViewModel against the management
 * stand-in and the Facebook stand-in: the hub by the store's state, a live sale started from the page's live video,
 * a past sale's stats, and connecting a Facebook page in the settings.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowGraphConnection::class], instrumentedPackages = ["com.facebook"])
class ReplyToBuyScreensTest {
    private lateinit var s: StoreSession
    private lateinit var facebook: FacebookGraph
    private lateinit var owner: String
    private lateinit var viewModel: ReplyToBuyViewModel
    /**
     * Lazy, so it is built only when a hosted fragment first asks for a view model other than
     * ReplyToBuyViewModel, and after setUp has made the session.
     */
    private val settings by lazy {
        SettingsViewModel(
            s.context, s.preferences.edit(), s.preferences, FacebookGraphRequestService(s.moshi),
            ProPayRepository(s.api, s.authStateManager), s.replyToBuy, ReportsRepository(s.api, s.authStateManager),
            ShippingEasyRepository(s.api, s.authStateManager), StoreInfoRepository(s.api, s.authStateManager), s.storeInfo,
            ProPayPageBuilder(AppConfiguration(s.context)), s.stateMachine,
        )
    }
    private lateinit var host: ScreenHostActivity

    @Before
    fun setUp() {
        s = StoreSession()
        facebook = FacebookGraph().start()
        // Attaches the started graph to the management server; the tests then add users, pages and
        // live videos to it.
        s.standIns.management.facebook = facebook
        // The Facebook user whose pages are connected; facebookLogin also signs in other users the
        // graph creates.
        owner = facebook.addUser()
        // The Facebook SDK starts with the app, from the app id and client token of its build; its domain is the
        // stand-in's.
        FacebookSdk.setFacebookDomain(facebook.domain)
        FacebookSdk.setApplicationId("1234")
        FacebookSdk.setClientToken("client-token")
        // Must follow the domain, application id and client token setters, so the SDK starts with
        // those values.
        @Suppress("DEPRECATION") FacebookSdk.sdkInitialize(s.context)
        // Facebook's login screen, declared by facebook-common's manifest, which the app's build merges in.
        shadowOf(s.context.packageManager).addOrUpdateActivity(
            ActivityInfo().apply { name = FacebookActivity::class.java.name; packageName = s.context.packageName }
        )
        // The hub and settings read store info; waiting here means every test starts with it
        // loaded.
        s.idleUntil { s.storeInfo.storeInfoLiveData.value != null }
        viewModel = ReplyToBuyViewModel(s.stateMachine, s.storeInfo, s.replyToBuy, FacebookGraphRequestService(s.moshi), s.context)
        // A single factory for every fragment shown: the reply to buy model for its own class, the
        // settings model for any other class.
        host = s.host(object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                (if (modelClass.isInstance(viewModel)) viewModel else settings) as T
        })
    }

    @After
    fun tearDown() {
        // The SDK's current token and domain are static and outlive the test, so both are reset
        // before the servers stop.
        AccessToken.setCurrentAccessToken(null)
        FacebookSdk.setFacebookDomain("facebook.com")
        facebook.stop()
        s.stop()
    }

    /**
     * Re-read on each access, so checks after a click or idle see the latest state.
     */
    private val state get() = s.stateMachine.state.value

    /** Return and shipping policies and a shipping rule: what the online store needs before anything else. */
    private fun storeIsSetUp() {
        val repository = StoreInfoRepository(s.api, s.authStateManager)
        s.call { repository.setStorePolicies("Returns within 30 days", "Ships in 2 days", "Thanks") }
        s.call { repository.setShippingRules(ShippingRules(zeroWeightAndUpShippingRule = ZeroWeightAndUpShippingRule(6.0))) }
        s.storeInfo.syncStoreInfo()
        // syncStoreInfo asks the server again; the wait ends only once the refreshed info says no
        // setup is required.
        s.idleUntil { s.storeInfo.storeInfoLiveData.value?.requiresSetup == false }
    }

    /** The owner's page connected for reply to buy, as the settings screen connects it (see the settings test below). */
    private fun pageConnected(name: String): FacebookGraph.Page {
        val page = facebook.addPage(owner, name)
        // check fails the test unless the server accepted the config; "sold" is the claim keyword
        // the settings test later reads back.
        check(s.call { s.replyToBuy.setReplyToBuyConfig(owner, page.id, facebook.logIn(owner), "sold") } is ApiResponse.Success)
        return page
    }

    private fun openHub(): View {
        // Dispatched before the fragment is shown, so the state machine is on the reply to buy
        // path when the hub loads; the wait returns once loading has finished.
        s.stateMachine.dispatch(GlobalActions.GoToReplyToBuy)
        val view = host.show(ReplyToBuyFragment()).requireView()
        s.idleUntil { state !is ReplyToBuyState.ReplyToBuyLoadingState }
        return view
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    private fun RecyclerView.row(position: Int): View {
        // A RecyclerView makes view holders only after it is measured and laid out at a size; the
        // !! fails if the row is not laid out.
        measure(0, 0); layout(0, 0, 1080, 2000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun hubSendsAStoreToSetUpFirstThenToConnectFacebook() {
        var hub = openHub()
        // A store needing setup shows the online store card; its button leads to the settings.
        assertEquals(View.VISIBLE, hub.findViewById<View>(R.id.onlineStoreCard).visibility)
        hub.findViewById<View>(R.id.onlineStoreCard).findViewById<View>(R.id.button).performClick()
        assertTrue(state is SettingsState.Loaded)

        storeIsSetUp()
        hub = openHub()
        // Once setup is done the online store card is hidden and the Facebook card leads to the
        // Facebook settings.
        assertEquals(View.GONE, hub.findViewById<View>(R.id.onlineStoreCard).visibility)
        assertEquals(View.VISIBLE, hub.findViewById<View>(R.id.replyToBuyCard).visibility)
        hub.findViewById<View>(R.id.replyToBuyCard).findViewById<View>(R.id.button).performClick()
        assertTrue(state is SettingsState.ChangeFacebookSettings)
    }

    @Test
    fun liveSaleStartsFromThePagesLiveVideoOnly() {
        storeIsSetUp()
        val page = pageConnected("Blue Mugs")
        // Five mugs and one lamp; only the mug gets claim code 7, so the hub counts one product
        // with a claim code and one without.
        val mug = s.stocked("MUG-1", "Blue Mug", 20.0, 5)
        s.stocked("LAMP-1", "Lamp", 30.0, 1)
        s.call { s.inventory.saveClaimCode(mug.id.toString(), 7) }

        var hub = openHub()
        assertTrue(state is ReplyToBuyState.ReplyToBuyNoStream)
        assertEquals("1", text(hub, R.id.qtyProductsClaimCode))
        assertEquals("1", text(hub, R.id.qtyProductsNoClaimCode))
        assertEquals(View.VISIBLE, hub.findViewById<View>(R.id.replyToBuyStatsEmpty).visibility)
        // The button opens inventory filtered to products whose claim code is set.
        hub.findViewById<View>(R.id.hasClaimCodeInventoryButton).performClick()
        assertEquals(ClaimCodeFilterType.ClaimCodeSet,
            (state as InventoryState.InventoryPendingFilteredState).filters.claimCodeFilterType)

        // Not live on Facebook yet: starting says to go live on the page first, and no sale starts.
        hub = openHub()
        hub.findViewById<View>(R.id.startLiveButton).performClick()
        s.idleUntil { state is ReplyToBuyState.ReplyToBuyErrorState }
        assertTrue((state as ReplyToBuyState.ReplyToBuyErrorState).message.contains("Blue Mugs"))
        // The failed start records no stream on the server.
        assertTrue(s.standIns.management.data.streams.isEmpty())
        s.stateMachine.dispatch(GlobalActions.DismissError)

        // goLive returns the id of the page's live video, which the started sale must carry.
        val video = facebook.goLive(page)
        hub = openHub()
        assertTrue(state is ReplyToBuyState.ReplyToBuyStartLiveSale)
        hub.findViewById<View>(R.id.startLiveButton).performClick()
        s.idleUntil { state is ReplyToBuyState.ReplyToBuyStreamSelected }
        assertEquals(video, (state as ReplyToBuyState.ReplyToBuyStreamSelected).liveStats.videoId)

        // Back on the hub the sale is live, and its button opens it.
        hub = openHub()
        // With a stream live the hub shows the live button, which selects that stream again.
        assertEquals(View.VISIBLE, hub.findViewById<View>(R.id.isLiveButton).visibility)
        hub.findViewById<View>(R.id.isLiveButton).performClick()
        s.idleUntil { state is ReplyToBuyState.ReplyToBuyStreamSelected }
    }

    @Test
    fun aPastSalesStatsShowItsOrdersAndClaims() {
        storeIsSetUp()
        pageConnected("Blue Mugs")
        val mug = s.stocked("MUG-1", "Blue Mug", 20.0, 5)
        s.call { s.inventory.saveClaimCode(mug.id.toString(), 7) }
        val order = s.order(s.customer("Ann", "Lee", "ann@example.com"), mapOf(mug.id to 2))
        // A sale as the server recorded it from the video's comments: Ann's order and a claim not ordered yet.
        val data = s.standIns.management.data
        // Three days back, so the sale is in the past; the server's comment monitoring ends four
        // hours after it started.
        val start = OffsetDateTime.now(ZoneOffset.UTC).minusDays(3)
        synchronized(data) {
            val id = data.nextId()
            // Revenue 40.0 is the two mugs at 20.0 sold to Ann; the claimed product and the order
            // both carry claim code 7 and this stream's id, and the order row carries the order's
            // id.
            data.streams += StreamStatistics(
                streamId = id, isLive = false, status = "Inactive", videoId = "Spring mugs", maxViewers = 14, claimed = 3,
                sold = 2, revenue = 40.0, commentMonitoringExpiration = start.plusHours(4).toString(),
                streamStartDateTime = start.toString(),
                claimedProducts = listOf(LiveSaleStatsClaimedProduct("Blue Mug", 20.0, 7, null, 1, id)),
                orders = listOf(LiveSaleStatsOrder("Ann Lee", 40.0, 40.0, 2, 7, null, "Blue Mug", id, order.orderId)),
            )
        }

        val hub = openHub()
        // Row 0 of the history is the only sale recorded; clicking it selects that stream.
        hub.findViewById<RecyclerView>(R.id.replyToBuyHistoryList).row(0).performClick()
        s.idleUntil { state is ReplyToBuyState.ReplyToBuyStreamSelected }
        val stats = host.show(ReplyToBuyStatsFragment()).requireView()
        // The name field fills once the stats have loaded; the later checks read the other fields.
        s.idleUntil { text(stats, R.id.liveNameValue).isNotEmpty() }
        assertEquals("14", text(stats, R.id.liveViewersValue))
        assertEquals("3", text(stats, R.id.liveClaimedValue))
        assertEquals("2", text(stats, R.id.liveSoldValue))
        assertEquals(formatCurrency(40.0), text(stats, R.id.liveRevenueValue))
        assertEquals(host.getString(R.string.inactive), text(stats, R.id.liveStatusValue))

        // A claim nobody has ordered yet has no order to open.
        val products = stats.findViewById<RecyclerView>(R.id.replyToBuyProductsList)
        // One row for the order and one for the claim not yet ordered.
        assertEquals(2, products.adapter!!.itemCount)
        products.row(1).performClick()
        // Clicking the claim row leaves the state unchanged.
        assertTrue(state is ReplyToBuyState.ReplyToBuyStreamSelected)
        products.row(0).performClick()
        // Clicking the order row preloads that order by its id.
        assertEquals(order.orderId, (state as OrdersState.PreloadOrderState).orderId)
    }

    @Test
    fun facebookLoginConnectsTheManagedPageAndDisconnects() {
        storeIsSetUp()
        // A page the owner cannot manage, added first; the connection must pick the managed Blue
        // Mugs page instead.
        facebook.addPage(owner, "Mug Fans", canManage = false)
        val page = facebook.addPage(owner, "Blue Mugs")
        // Opens the Facebook settings from the hub's card, then shows the settings screen itself.
        openHub().findViewById<View>(R.id.replyToBuyCard).findViewById<View>(R.id.button).performClick()
        val screen = host.show(ReplyToBuySettingsFragment())
        s.idleUntil { state is SettingsState.FacebookDisconnectedSettings }
        assertEquals(View.VISIBLE, screen.binding.connectButton.visibility)

        // Logged in with a Facebook account that has no page: nothing to connect.
        screen.binding.connectButton.performClick()
        // A freshly added user, who has no pages.
        facebookLogin(facebook.addUser())
        s.idleUntil { state is GlobalState.ErrorState }
        assertEquals(host.getString(R.string.reply_to_buy_facebook_no_pages_title), (state as GlobalState.ErrorState).title)
        // Nothing is stored on the server when no page could be connected.
        assertNull(s.standIns.management.data.replyToBuy)
        s.stateMachine.dispatch(GlobalActions.DismissError)

        screen.binding.connectButton.performClick()
        // The owner manages Blue Mugs, so the login connects that page on the server.
        facebookLogin(owner)
        s.idleUntil { s.standIns.management.data.replyToBuy != null }
        assertEquals(page.id, s.standIns.management.data.replyToBuy!!.pageId)
        // The screen reads the connection back after a pause.
        s.idleUntil {
            // Advances the main looper's clock by 250 ms on each pass, so the delayed read-back
            // can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            state is SettingsState.FacebookConnectedSettings
        }
        assertEquals("Blue Mugs", screen.binding.pageTitle.text.toString())
        assertEquals("sold", screen.binding.claimKeyword.text.toString())

        // Disconnecting clears the server's config, shows the connect button again and clears the
        // SDK's current token.
        screen.binding.disconnectButton.performClick()
        s.idleUntil { state is SettingsState.FacebookDisconnectedSettings }
        assertNull(s.standIns.management.data.replyToBuy)
        assertEquals(View.VISIBLE, screen.binding.connectButton.visibility)
        assertNull(AccessToken.getCurrentAccessToken())
    }

    /**
     * Facebook's login screen (FacebookActivity, which the build takes from facebook-common's manifest) with [userId]
     * signing in: it answers the SDK's request with a token the Facebook stand-in issued for the permissions asked.
     */
    private fun facebookLogin(userId: String) {
        // The SDK's login started FacebookActivity for a result; the request the SDK built is
        // parceled in that intent under these keys.
        val started = shadowOf(host).nextStartedActivityForResult
        val request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request")!!
            .getParcelable<LoginClient.Request>("request")!!
        // A token from the FacebookGraph server for the user, with the request's application id
        // and permissions, expiring one hour (3,600,000 ms) from now.
        val token = AccessToken(
            facebook.logIn(userId), request.applicationId, userId, request.permissions, null, null,
            AccessTokenSource.WEB_VIEW, Date(System.currentTimeMillis() + 3_600_000), Date(), null,
        )
        val result = Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, token))
        // Returns the result to the host as FacebookActivity would, with RESULT_OK and the token
        // result the SDK's login reads.
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, result)
        // idleUntil { true } idles once, so the work the result starts runs before the caller
        // checks.
        s.idleUntil { true }
    }
}
