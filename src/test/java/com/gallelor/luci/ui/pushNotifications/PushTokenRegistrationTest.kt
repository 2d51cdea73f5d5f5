/*
 * Starts MainActivity under Robolectric and feeds its PushTokenListener completed Tasks, then
 * reads the store settings back from the server to see which push token was saved. The failed task
 * comes first, so the later check shows a token is registered only when a task succeeds. The
 * activity's store info must have loaded before either task is handed over.
 */
package com.gallelor.luci.ui.pushNotifications

import com.gallelor.luci.MainActivity
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.StoreInfoRepository
import com.gallelor.luci.ui.StoreSession
import com.google.android.gms.tasks.Tasks
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.PushTokenListener

/** The started app handing the device's push token to the store, through MainActivity's PushTokenListener. */
@RunWith(RobolectricTestRunner::class)
class PushTokenRegistrationTest {
    private lateinit var s: StoreSession

    @Before
    fun setUp() {
        s = StoreSession()
        // FirebaseInitProvider initialises Firebase when it is set up, so this runs before
        // MainActivity is built.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.gallelor.wayroo.firebaseinitprovider")
    }

    @After
    fun tearDown() = s.stop()

    /**
     * Casting to ApiResponse.Success fails the test if the settings request fails; the token is
     * null while none is registered.
     */
    private fun savedToken() = (s.call { StoreInfoRepository(s.api, s.authStateManager).getStoreSettings() }
        as ApiResponse.Success).body.pushNotificationToken

    @Test
    fun theDevicesTokenIsRegisteredWithTheStoreButAFailedRequestRegistersNothing() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        s.idleUntil { activity.storeManager.storeInfoLiveData.value != null }

        // idleUntil { true } only idles once, letting any work the failed task started finish
        // before the check.
        PushTokenListener(activity).onComplete(Tasks.forException(IllegalStateException("no token")))
        s.idleUntil { true }
        assertNull(savedToken())

        PushTokenListener(activity).onComplete(Tasks.forResult("device-token-1"))
        // Waits for the server to hold the token, then checks the activity's own store info was
        // updated as well.
        s.idleUntil { savedToken() == "device-token-1" }
        assertEquals("device-token-1", activity.storeManager.storeInfoLiveData.value?.pushNotificationToken)
    }
}
