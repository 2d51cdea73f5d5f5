package com.gallelor.luci

import com.gallelor.luci.AppStart.destination
import com.gallelor.luci.AppStart.idleUntil
import com.gallelor.wayroo.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandIns

/** The started app signed in to a store the stand-in leaves not set up (AppStartTest's stores are set up). */
@RunWith(RobolectricTestRunner::class)
class StoreSetupStartTest {
    private lateinit var standIns: StandIns

    @Before
    fun pointAtStandIns() {
        standIns = AppStart.pointAtStandIns()
    }

    @After
    fun stopStandIns() = standIns.stop()

    @Test
    fun signingInToAStoreNotSetUpStartsItsSetup() {
        val activity = AppStart.start().get()
        // storeIsSetUp is not called, so the store lacks the policies and shipping rule that setup
        // asks for.
        AppStart.logIn(activity)
        idleUntil { destination(activity) == R.id.setupManagerFragment }
        // The store's configuration also shows the reply-to-buy item its flags enable.
        assertTrue(activity.binding.navView.menu.findItem(R.id.replyToBuy).isVisible)
    }
}
