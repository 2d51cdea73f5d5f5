/*
 * Each test starts MainActivity through AppStart, signs in, and then works the drawer, toolbar or
 * dialogs. It then waits with idleUntil for the navigation destination or the view-model state to
 * change. The StandIns servers start before each test and stop after it. Each test that signs in
 * sets up the store first, so the login leads to the orders.
 */
package com.gallelor.luci

import android.os.Looper
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import com.gallelor.luci.AppStart.destination
import com.gallelor.luci.AppStart.idleUntil
import com.gallelor.luci.AppStart.start
import com.gallelor.luci.api.models.inventory.AddInventoryItem
import com.gallelor.luci.api.models.store.TenantFlags
import com.gallelor.luci.state.inventory.InventoryActions
import com.gallelor.luci.state.inventory.InventoryState
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.wayroo.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.server.StandIns

/**
 * The app starts as Android starts it (the manifest's MainApplication, then the launcher MainActivity) against the
 * identity and management stand-ins: signed out it shows the login screen, and signing in there reaches the orders.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private lateinit var standIns: StandIns

    @Before
    fun pointAtStandIns() {
        standIns = AppStart.pointAtStandIns()
    }

    @After
    fun stopStandIns() = standIns.stop()

    /**
     * The store must be set up before logging in; otherwise signing in leads to the setup wizard
     * instead of the orders.
     */
    private fun signIn(activity: MainActivity) {
        AppStart.storeIsSetUp(standIns)
        AppStart.logIn(activity)
        idleUntil { destination(activity) == R.id.ordersFragment }
    }

    @Test
    fun startsSignedOutOnLoginAndSignsInToTheOrders() {
        val activity = start().get()
        // Signed out, the app shows the login screen; signing in there reaches the orders.
        signIn(activity)

        // Started again, the signed-in app opens on the orders.
        val again = start().get()
        // The test does not log in on the second activity, so reaching the orders shows the
        // session was kept from the first sign-in.
        idleUntil { destination(again) == R.id.ordersFragment }
        assertEquals(R.id.ordersFragment, destination(again))
    }

    @Test
    fun drawerItemsOpenTheirScreens() {
        val activity = start().get()
        signIn(activity)

        // Pairs each drawer item with the screen it must open. Orders comes last, which returns
        // the app to where sign-in left it.
        val screens = listOf(
            R.id.customers to R.id.customersListFragment,
            R.id.inventory to R.id.inventoryFragment,
            R.id.wholesale to R.id.wholesaleManagerFragment,
            R.id.replyToBuy to R.id.replyToBuyFragment,
            R.id.sales_tax to R.id.mainSalesTaxFragment,
            R.id.reports to R.id.proPayReportsFragment,
            R.id.manage_funds to R.id.proPayManageFundsSettingsFragment,
            R.id.settings to R.id.settingsFragment,
            R.id.help_screen to R.id.helpScreenFragment,
            R.id.orders to R.id.ordersFragment,
        )
        for ((item, screen) in screens) {
            // Each item's screen is awaited before the next item is chosen, so every destination
            // is checked in turn.
            activity.binding.navView.menu.performIdentifierAction(item, 0)
            idleUntil { destination(activity) == screen }
        }
    }

    @Test
    fun aDrawerItemAsksFirstWhileTheInventoryRefreshesWithPendingEdits() {
        // Creates one product with an inventory quantity of 5, so the loaded list holds exactly
        // the one item that single() below requires.
        val mug = standIns.management.addProduct("MUG-1", "Blue Mug", msrp = 12.0, wholesaleCost = 6.0)
        standIns.management.data.addInventoryItem(AddInventoryItem(mug.id, 5, null, false, true))
        val activity = start().get()
        signIn(activity)
        activity.binding.navView.menu.performIdentifierAction(R.id.inventory, 0)
        val inventory = activity.inventoryViewModel
        idleUntil { inventory.stateFlow.value is InventoryState.InventoryLoadedState }

        // Setting the quantity to 3 leaves an unsaved change pending in the view model.
        inventory.adjustQuantity((inventory.stateFlow.value as InventoryState.InventoryLoadedState).itemsWithChanges.single(), 3)
        // The list is pulled down; while it reloads, another screen is picked in the drawer.
        inventory.stateMachine.dispatch(InventoryActions.Refresh())
        activity.binding.navView.menu.performIdentifierAction(R.id.customers, 0)

        // The drawer choice brings up a confirmation dialog, and the app stays on the inventory
        // screen.
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).isShowing)
        assertEquals(R.id.inventoryFragment, destination(activity))
    }

    @Test
    fun aStoreFlagChangedMeanwhileReachesTheDrawerWhenTheAppResumes() {
        val controller = start()
        signIn(controller.get())
        val replyToBuy = controller.get().binding.navView.menu.findItem(R.id.replyToBuy)
        // Waits for the item to be visible first, so the later hide can only come from the flag
        // change.
        idleUntil { replyToBuy.isVisible }

        standIns.management.data.flags = TenantFlags(replyToBuyEnabled = false)
        // Only the pause and resume happen between the flag change and the wait, so they are what
        // brings the new flag into the drawer.
        controller.pause().resume()
        idleUntil { !replyToBuy.isVisible }
    }

    @Test
    fun logoutAsksFirstThenEndsTheSessionOnTheLoginScreen() {
        val activity = start().get()
        signIn(activity)

        activity.binding.navView.menu.performIdentifierAction(R.id.logout, 0)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // Confirming the dialog ends the session, and the app returns to the login screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        idleUntil { destination(activity) == R.id.loginFragment }
    }

    @Test
    fun toolbarSearchReloadsTheOrdersWithTheTypedText() {
        val activity = start().get()
        signIn(activity)
        idleUntil { activity.viewModel.state.value is OrdersState.LoadedOrdersState }

        val search = activity.binding.mainToolbar.menu.findItem(R.id.search)
        search.expandActionView()
        (search.actionView as SearchView).setQuery("Ann", false)
        // The search waits for a second without typing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // The safe cast gives null while the orders are not in the loaded state, so the wait
        // continues instead of failing.
        idleUntil { (activity.viewModel.state.value as? OrdersState.LoadedOrdersState)?.filter?.query == "Ann" }
    }
}
