package com.gallelor.luci.ui.orders

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import com.gallelor.luci.api.CardReaderRepository
import com.gallelor.luci.api.CustomerRepository_Factory
import com.gallelor.luci.api.InventoryRepository_Factory
import com.gallelor.luci.api.OrdersRepository_Factory
import com.gallelor.luci.api.PaymentsRepository_Factory
import com.gallelor.luci.api.ProPayRepository
import com.gallelor.luci.api.ReturnsRepository_Factory
import com.gallelor.luci.api.StoreConfigurationRepository
import com.gallelor.luci.api.StoreInfoRepository
import com.gallelor.luci.api.models.common.Customer
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.api.models.common.OrderFulfillmentMethod
import com.gallelor.luci.api.models.common.Product
import com.gallelor.luci.api.models.creation.LineItem
import com.gallelor.luci.api.models.creation.OrderCreation
import com.gallelor.luci.api.models.inventory.AddInventoryItem
import com.gallelor.luci.api.models.store.StoreConfiguration
import com.gallelor.luci.api.models.store.StoreInfo
import com.gallelor.luci.config.StoreConfigurationManager
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.ui.StandInScreens
import com.gallelor.luci.ui.openProPayAccount
import com.haroldadmin.cnradapter.NetworkResponse
import com.gallelor.luci.ui.main.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * The orders screens' view model and store managers built as the app builds them, against the
 * stand-in servers of [StandInScreens], with a catalog and customer to make orders from.
 */
class OrderScreens {
    val s = StandInScreens()
    val orders = OrdersRepository_Factory.create({ s.api }, { s.authStateManager }).get()
    val customers = CustomerRepository_Factory.create({ s.api }, { s.authStateManager }).get()
    val payments = PaymentsRepository_Factory.create({ s.api }, { s.authStateManager }).get()
    private val inventory = InventoryRepository_Factory.create({ s.api }, { s.authStateManager }).get()
    val returns = ReturnsRepository_Factory.create({ s.api }, { s.authStateManager }).get()
    private val scope = MainScope()
    val storeConfiguration = StoreConfigurationManager(
        StoreConfigurationRepository(s.api, s.authStateManager), StoreInfoRepository(s.api, s.authStateManager),
        PreferenceDataStoreFactory.create(scope = scope) { s.context.preferencesDataStoreFile("orders-${System.nanoTime()}") },
        s.moshi.adapter(StoreConfiguration::class.java), scope,
    )
    val storeInfo = StoreInfoManager(
        storeConfiguration, StoreInfoRepository(s.api, s.authStateManager), s.moshi.adapter(StoreInfo::class.java),
        s.preferences, ProPayRepository(s.api, s.authStateManager), CardReaderRepository(s.api), scope,
    )
    val customer: Customer = s.ok { customers.createCustomer("Ann", "Lee", "ann@example.com", null, "2085550100", null) }
    val mug: Product = stocked("MUG-1", "Blue Mug", 12.0)

    /** The screens' shared view model; made after the orders a test needs, as the app makes it at start. */
    val viewModel by lazy {
        MainViewModel(s.stateMachine, orders, customers, payments, inventory, returns, storeInfo, storeConfiguration, s.context, Dispatchers.Main)
    }

    fun stop() {
        scope.cancel()
        s.stop()
    }

    fun stocked(sku: String, name: String, price: Double, quantity: Int = 50): Product {
        val product = s.standIns.management.addProduct(sku, name, msrp = price, wholesaleCost = price / 2)
        s.ok { inventory.addInventoryItem(AddInventoryItem(product.id, quantity, null, false, true)) }
        return product
    }

    /** An open order of [count] of [product] for [buyer], fulfilled by [method]. */
    fun order(
        method: OrderFulfillmentMethod = OrderFulfillmentMethod.PointOfSale, count: Int = 2, product: Product = mug,
        notes: String? = null, buyer: Customer = customer,
    ): Order = s.ok {
        orders.createOrder(
            OrderCreation(
                storeCustomerId = buyer.storeCustomerId!!, lineItems = listOf(LineItem(null, product.id, count)),
                notes = notes, sendInvoiceOnCreate = false, fulfillmentMethod = method,
            )
        )
    }

    /** The order paid in cash at the counter. */
    fun paid(order: Order): Order {
        s.ok { payments.acceptCashPayment(order.orderId) }
        return s.ok { orders.getOrder(order.orderId) }
    }

    /** The store takes cards, its ProPay account opened through the app's API. */
    fun takesCards() = check(s.call { openProPayAccount(s.api, s.authStateManager) } is NetworkResponse.Success)

    fun serverOrder(order: Order): Order = s.ok { orders.getOrder(order.orderId) }

    /** Shows [fragment] with the orders view model, the way MainActivity hosts the orders screens. */
    fun <F : androidx.fragment.app.Fragment> show(fragment: F): F = s.show(fragment, viewModel)
}
