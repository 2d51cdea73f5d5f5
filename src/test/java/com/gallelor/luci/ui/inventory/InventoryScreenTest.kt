/*
 * Drives the inventory screen under Robolectric. Each test seeds products through the session and
 * calls showInventory, which builds the view model from a factory, shows InventoryFragment and
 * waits for the loaded state. The test then acts through Compose test tags, the reason dialog or
 * direct view-model calls. Results are checked in two places: the state machine's current state,
 * read through the state getter, and the server's records, read through onHand, which searches
 * inventory by SKU. setUp must install the session's component on SessionApplication before any
 * screen is built, and tearDown stops the session after every test.
 */
package com.gallelor.luci.ui.inventory

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.inventory.InventoryState
import com.gallelor.luci.ui.SessionApplication
import com.gallelor.luci.ui.StoreSession
import com.gallelor.luci.ui.component
import com.gallelor.wayroo.R
import com.gallelor.luci.ui.inventory.components.InventoryFilterOptions
import com.gallelor.luci.api.models.inventory.ClaimCodeFilterType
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
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog

/**
 * The inventory screen (InventoryFragment) with its view model against the management stand-in: the list, a lowered
 * quantity saved with a reason, a filter, and a scanned catalog product added.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SessionApplication::class)
class InventoryScreenTest {
    /**
     * An empty compose rule sets no content of its own; it finds the Compose hierarchy inside
     * whatever the hosted fragment shows, so compose lookups only work after showInventory.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Rebuilt in setUp for every test, so no products or state carry over from one test to the
     * next.
     */
    private lateinit var session: StoreSession
    /**
     * Set by showInventory from the host's ViewModelProvider, so tests that call it directly act
     * on the same instance whose state the screen draws.
     */
    private lateinit var viewModel: InventoryViewModel
    private lateinit var host: com.gallelor.luci.ui.ScreenHostActivity

    @Before
    fun setUp() {
        session = StoreSession()
        // Set before any screen is shown, so the host built later in showInventory works with this
        // test's session.
        SessionApplication.component = session.component()
    }

    @After
    fun tearDown() = session.stop()

    /**
     * Read again on every access because the state machine's value changes as actions are
     * dispatched; a copy kept in a local would go stale.
     */
    private val state get() = session.stateMachine.state.value

    /** Shows the inventory screen with the store's settings fetched, as MainActivity fetches them when it resumes. */
    private fun showInventory() {
        // The factory passes the session's own state machine and repositories, so the view model
        // and the test read and write the same data.
        host = session.host(viewModelFactory {
            initializer { InventoryViewModel(session.stateMachine, session.inventory, session.replyToBuy, session.storeInfo, session.context) }
        })
        // Looked up on the host the fragment is shown in, so the test holds the view model the
        // screen uses.
        viewModel = ViewModelProvider(host)[InventoryViewModel::class.java]
        val screen = host.show(InventoryFragment())
        // The store configuration is refreshed through session.call before the inventory is
        // opened, so the settings the screen reads are already in place.
        session.call { screen.storeConfigurationManager.refresh() }
        // GoToInventory starts the load; idleUntil is given the condition that the state has
        // become InventoryLoadedState, and waitForIdle then lets Compose draw the loaded list.
        session.stateMachine.dispatch(GlobalActions.GoToInventory)
        session.idleUntil { state is InventoryState.InventoryLoadedState }
        compose.waitForIdle()
    }

    /**
     * Asks the server, not the screen, for the count. The SKU search must return exactly one
     * record or single() throws, and a non-Success response fails the cast. For MUG-1 seeded at 5
     * and saved at 3, this returns 3.
     */
    private fun onHand(sku: String) = (session.call { session.inventory.getPagedInventory(searchQuery = sku) } as ApiResponse.Success)
        .body.records.single().quantityOnHand

    @Test
    fun loweredQuantityIsSavedWithAReason() {
        session.stocked("MUG-1", "Blue Mug", price = 12.0, quantity = 5)
        showInventory()
        compose.onNodeWithText("Blue Mug").assertExists()

        // 5 is replaced by 3, a lowered count, which is the case in which saving goes through the
        // reason dialog.
        compose.onNodeWithTag("field:quantity").performTextReplacement("3")
        compose.onNodeWithTag("button:save").performClick()
        compose.waitForIdle()
        // The reason is picked in the screen's dialog.
        shadowOf((ShadowDialog.getLatestDialog() as AlertDialog).listView).performItemClick(0)
        // Waits on both sides at once, the screen reporting no pending changes and the server
        // holding 3, so the assertion runs only after the save has landed in both.
        session.idleUntil { (state as? InventoryState.InventoryLoadedState)?.hasPendingChanges == false && onHand("MUG-1") == 3 }
        assertEquals(3, onHand("MUG-1"))
    }

    @Test
    fun quantityEditIsKeptWhenThePriceIsSetToWhatItWas() {
        session.stocked("MUG-1", "Blue Mug", price = 12.0, quantity = 5)
        showInventory()

        // The quantity is edited first. The price call that follows passes the item from
        // itemsWithChanges, which already carries quantity 3, together with its unchanged price of
        // 12.0.
        compose.onNodeWithTag("field:quantity").performTextReplacement("3")
        compose.waitForIdle()
        // The price field hands on the item as the list shows it, with the price it holds.
        viewModel.changeItemPrice((state as InventoryState.InventoryLoadedState).itemsWithChanges.single(), 12.0)
        // The save must still send quantity 3 after that price call; the server check below
        // confirms it.
        compose.onNodeWithTag("button:save").performClick()
        compose.waitForIdle()
        shadowOf((ShadowDialog.getLatestDialog() as AlertDialog).listView).performItemClick(0)
        session.idleUntil { (state as? InventoryState.InventoryLoadedState)?.hasPendingChanges == false && onHand("MUG-1") == 3 }
        assertEquals(3, onHand("MUG-1"))
    }

    @Test
    fun aPriceSetBackToWhatItWasLeavesNoChange() {
        session.stocked("MUG-1", "Blue Mug", price = 12.0, quantity = 5)
        showInventory()
        // Taken from inventoryItems, the list as loaded, so the item holds the original price of
        // 12.0.
        val item = (state as InventoryState.InventoryLoadedState).inventoryItems.single()

        // 15.0 makes a price diff. 12.0 then matches the loaded price again, so itemDiffs is
        // expected to lose the entry rather than keep a diff of 12.0.
        viewModel.changeItemPrice(item, 15.0)
        viewModel.changeItemPrice(item, 12.0)
        assertTrue((state as InventoryState.InventoryLoadedState).itemDiffs.isEmpty())
    }

    @Test
    fun featuredFilterHidesItemsThatAreNotFeatured() {
        session.stocked("MUG-1", "Blue Mug", price = 12.0, quantity = 5)
        showInventory()
        // One row before filtering, since the text:item_name tag is counted once per row.
        compose.onAllNodesWithTag("text:item_name").assertCountEquals(1)

        // Only featured items are asked for, as the filter sheet's buttons do; the mug is not featured.
        viewModel.setInventoryFilterOptions(InventoryFilterOptions(null, true, ClaimCodeFilterType.All))
        // Setting the options alone changes nothing shown; applyInventoryFilter must follow, and
        // its result is a separate InventoryFilteredState rather than the loaded state.
        viewModel.applyInventoryFilter()
        session.idleUntil { state is InventoryState.InventoryFilteredState }
        compose.waitForIdle()
        // Zero rows: the filter passes only featured items.
        compose.onAllNodesWithTag("text:item_name").assertCountEquals(0)

        // Clearing returns to InventoryLoadedState, so the wait is on that type, and the mug shows
        // again.
        viewModel.clearInventoryFilter()
        session.idleUntil { state is InventoryState.InventoryLoadedState }
        compose.waitForIdle()
        compose.onNodeWithText("Blue Mug").assertExists()
    }

    @Test
    fun scannedCatalogProductIsAddedToTheInventory() {
        // The product is only added to the catalog and gets no inventory entry, so a search for
        // JAR-1 starts out empty.
        val jar = session.standIns.management.addProduct("JAR-1", "Glass Jar", msrp = 8.0, wholesaleCost = 3.0)
        showInventory()

        // ScanBarcode is dispatched before the scan so that the scanned code is handled from the
        // scanning state.
        session.stateMachine.dispatch(GlobalActions.ScanBarcode)
        // Built directly with the session's repositories and state machine, so onBarcodeScanned
        // can be called with a code and no camera.
        val barcodes = com.gallelor.luci.ui.barcode.BarcodeViewModel(
            session.context, session.inventory, session.orders, session.receiving, session.storeConfiguration,
            session.storeInfo, session.stateMachine,
        )
        barcodes.onBarcodeScanned("JAR-1")
        // A catalog product with no inventory entry leads to EditProductState, which shows the
        // product by name.
        session.idleUntil { state is InventoryState.EditProductState }
        compose.waitForIdle()
        compose.onNodeWithText("Glass Jar").assertExists()

        compose.onNodeWithTag("field:quantity").performTextReplacement("4")
        // add_only saves the product with quantity 4. The next step polls the server until a
        // record for JAR-1 exists.
        compose.onNodeWithTag("button:add_only").performClick()
        session.idleUntil { (session.call { session.inventory.getPagedInventory(searchQuery = "JAR-1") } as ApiResponse.Success).body.records.isNotEmpty() }
        assertEquals(4, onHand("JAR-1"))
        // An id above zero shows that the catalog product was given an id when it was added.
        assertTrue(jar.id > 0)
    }

    @Test
    fun nextFreeClaimCodeIsAssignedAndSaved() {
        // stocked returns the product, and its id is the key that claim codes are looked up by
        // below.
        val mug = session.stocked("MUG-1", "Blue Mug", price = 12.0, quantity = 5)
        val jar = session.stocked("JAR-1", "Glass Jar", price = 8.0, quantity = 2)
        // The store sells through reply-to-buy, and the mug has claim code 1.
        session.call { session.replyToBuy.setReplyToBuyConfig("fb-user", "fb-page", "fb-token", "SOLD") }
        // Code 1 is taken by the mug, so auto-assign has to skip it.
        session.call { session.inventory.saveClaimCode(mug.id.toString(), 1) }
        showInventory()

        // OpenClaimCode with the jar's id opens the claim-code flow for it; ProductGroupLoaded
        // shows that its group has been fetched.
        session.stateMachine.dispatch(com.gallelor.luci.state.inventory.InventoryActions.OpenClaimCode(jar.id))
        session.idleUntil { state is InventoryState.ProductGroupLoaded }
        // ClaimCodeFragment is View-based and shown in the same host, so its fields are found by
        // resource id rather than through Compose.
        val view = host.show(ClaimCodeFragment()).requireView()
        val input = view.findViewById<android.widget.EditText>(R.id.claimCodeInput)
        // The jar has no code yet, so the input starts empty.
        assertEquals("", input.text.toString())

        view.findViewById<android.view.View>(R.id.autoAssignButton).performClick()
        // With 1 taken, the next free code is 2, and it is in the input as soon as the click
        // returns.
        assertEquals("2", input.text.toString())
        view.findViewById<android.view.View>(R.id.saveButton).performClick()
        // claimCodeSaved shows the save finished, so the config fetched next is the server's
        // updated copy.
        session.idleUntil { (state as? InventoryState.ProductGroupLoaded)?.claimCodeSaved == true }
        val config = (session.call { session.replyToBuy.getReplyToBuyConfig() } as ApiResponse.Success).body
        // single with a predicate throws if the jar has no entry or more than one, so this also
        // checks that exactly one code was stored for it.
        assertEquals("2", config.productGroupClaimCodes!!.single { it.productGroupId == jar.id }.claimCode)
    }
}
