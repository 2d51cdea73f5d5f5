package com.gallelor.luci

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import com.gallelor.luci.api.models.body.UpdatePoliciesRequest
import com.gallelor.luci.api.models.store.ShippingRules
import com.gallelor.luci.api.models.store.ZeroWeightAndUpShippingRule
import com.gallelor.wayroo.R
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.server.StandIns

/**
 * Starts the app under Robolectric as Android starts it (the manifest's MainApplication, then the launcher
 * MainActivity) against the identity and management stand-ins: shared by AppStartTest and the start command (StartApp).
 */
object AppStart {
    const val USER = "owner@example.com"
    const val PASSWORD = "correct horse"

    /** Starts the stand-ins for [USER] and points the app's endpoint preferences at them; stop them when done. */
    fun pointAtStandIns(): StandIns {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        val standIns = StandIns(USER, PASSWORD)
        // The preferences file name must match the one the app reads its endpoints from.
        standIns.pointAt(app.getSharedPreferences("com.gallelor.luci.MainPreferences", Context.MODE_PRIVATE))
        // Android runs the manifest's providers before any activity; Robolectric does not, so Firebase's is run here.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.gallelor.wayroo.firebaseinitprovider")
        // Robolectric's default network is not validated, which the app's network check requires.
        val connectivityManager = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // Only the active network is marked validated.
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, capabilities)
        return standIns
    }

    /**
     * Gives the stand-in's store the return and shipping policies and the shipping rule (free) that setup asks for, so
     * that signing in opens the orders, not the setup wizard. The app keeps the store's configuration in a data store
     * that outlives a test in one JVM (a static), so the classes that start it and sign in each run in their own
     * (pom.xml).
     */
    fun storeIsSetUp(standIns: StandIns) {
        standIns.management.data.setPolicies(UpdatePoliciesRequest("Returns within 30 days", "Ships in 2 days", ""))
        standIns.management.data.setShippingRules(ShippingRules(zeroWeightAndUpShippingRule = ZeroWeightAndUpShippingRule(0.0)))
    }

    /** The start user logs in on the login screen the app shows. */
    fun logIn(activity: MainActivity) {
        // The fields exist only once the login destination is shown, so filling them earlier would
        // find no views.
        idleUntil { destination(activity) == R.id.loginFragment }
        activity.findViewById<EditText>(R.id.email).setText(USER)
        activity.findViewById<EditText>(R.id.password).setText(PASSWORD)
        activity.findViewById<View>(R.id.button).performClick()
    }

    /**
     * setup() takes the activity through create, start and resume, as a launch does.
     */
    fun start(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()

    /**
     * This is null until the navigation graph has a current destination.
     */
    fun destination(activity: MainActivity) =
        Navigation.findNavController(activity, R.id.nav_host_fragment).currentDestination?.id

    fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }
}
