/*
 * Drives StoreInfoManager inside a StoreSession and checks its LiveData against a separate
 * StoreInfoRepository read of the server's settings. A rule added with Create appears in
 * storeInfoLiveData at 32 ounces while the server still has no shipping rules. Only after Update
 * sets the 0-ounce base rate of 5.0 does the server hold both the base rate and the 32-ounce rule
 * at 8.0.
 */
package com.gallelor.luci.config

import android.app.Application
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.StoreInfoRepository
import com.gallelor.luci.api.models.store.ShippingRules
import com.gallelor.luci.api.models.store.WeightBasedShippingRule
import com.gallelor.luci.model.shipping.WeightBasedShippingActions
import com.gallelor.luci.ui.StoreSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The store's weight-based shipping rules as the setup and settings screens change them through StoreInfoManager. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoreInfoManagerTest {
    private val session = StoreSession()
    private val store = session.storeInfo

    @After
    fun tearDown() = session.stop()

    @Test
    fun weightRulesStayOnTheDeviceUntilTheBaseRateIsSetThenTheStoreSavesThem() {
        // Waits for the first store info load, because both changes are applied on top of it.
        session.idleUntil { store.storeInfoLiveData.value != null }

        store.changeWeightBasedShippingRules(WeightBasedShippingActions.Create(cost = 8.0, threshold = 32))
        session.idleUntil { store.storeInfoLiveData.value?.shippingRules != null }
        assertEquals(listOf(32), store.storeInfoLiveData.value!!.shippingRules!!.weightBasedShippingRules.map { it.minimumWeightInOunces })
        assertNull(savedRules())

        store.changeWeightBasedShippingRules(WeightBasedShippingActions.Update(WeightBasedShippingRule(shippingAmount = 5.0, minimumWeightInOunces = 0)))
        // Waiting for the base rule to appear in the LiveData comes before the server is read, so
        // the save has had its chance to happen.
        session.idleUntil { store.storeInfoLiveData.value!!.shippingRules!!.zeroWeightAndUpShippingRule != null }
        val saved = savedRules()!!
        assertEquals(5.0, saved.zeroWeightAndUpShippingRule!!.shippingAmount, 0.0)
        assertEquals(listOf(32 to 8.0), saved.weightBasedShippingRules.map { it.minimumWeightInOunces to it.shippingAmount })
    }

    /**
     * Reads the server's copy fresh each time, independent of the manager's LiveData. The cast
     * fails if the call is not a Success.
     */
    private fun savedRules(): ShippingRules? =
        (session.call { StoreInfoRepository(session.api, session.authStateManager).getStoreSettings() } as ApiResponse.Success).body.shippingRules
}
