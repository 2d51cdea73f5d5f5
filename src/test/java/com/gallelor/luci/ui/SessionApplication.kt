/*
 * Lets Robolectric screen tests supply their own dependencies: SessionApplication serves a
 * component from a static field that a test sets before starting a screen, and
 * StoreSession.component() builds that component as a dynamic proxy. Each call on the proxy takes
 * its single argument as the target. The target's fields are filled through its generated
 * MembersInjector with the session's managers, a fresh AppConfiguration, identity settings or the
 * state machine. A call with no argument or several, or a target of any type not listed, fails
 * with an IllegalStateException naming the called method.
 */
package com.gallelor.luci.ui

import android.app.Application
import com.gallelor.luci.config.AppConfiguration
import com.gallelor.luci.di.AppComponent
import com.gallelor.luci.di.ComponentProvider
import com.gallelor.luci.ui.inventory.InventoryFragment
import com.gallelor.luci.ui.inventory.InventoryFragment_MembersInjector
import com.gallelor.luci.ui.propay.ProPayManagerFragment
import com.gallelor.luci.ui.propay.ProPayManagerFragment_MembersInjector
import com.gallelor.luci.ui.pushNotifications.PushNotificationService
import com.gallelor.luci.ui.pushNotifications.PushNotificationService_MembersInjector
import com.gallelor.luci.ui.settings.SettingsFragment
import com.gallelor.luci.ui.settings.SettingsFragment_MembersInjector
import com.gallelor.luci.ui.settings.reports.ProPayReportsFragment
import com.gallelor.luci.ui.settings.reports.ProPayReportsFragment_MembersInjector
import com.gallelor.luci.ui.settings.reports.RevenueAndProfitReportFragment
import com.gallelor.luci.ui.settings.reports.RevenueAndProfitReportFragment_MembersInjector
import com.gallelor.luci.ui.setup.SetupManagerFragment
import com.gallelor.luci.ui.setup.SetupManagerFragment_MembersInjector
import com.gallelor.luci.ui.wholesale.WholesaleManagerFragment
import com.gallelor.luci.ui.wholesale.WholesaleManagerFragment_MembersInjector
import java.lang.reflect.Proxy

/** The application the injected screens run in under test; like MainApplication it hands out the app component. */
class SessionApplication : Application(), ComponentProvider {
    /**
     * Reads the companion field on every call, so a test may swap the component between screens;
     * reading it before any assignment throws because the field is lateinit.
     */
    override fun appComponent(): AppComponent = component

    companion object {
        /**
         * Shared by every instance; tests assign it, for example from StoreSession.component(),
         * before the application hands it out.
         */
        lateinit var component: AppComponent
    }
}

/**
 * An AppComponent whose inject calls hand each screen the session's managers through the screen's generated
 * MembersInjector, as DaggerAppComponent hands it the app's.
 */
fun StoreSession.component(): AppComponent = Proxy.newProxyInstance(
    AppComponent::class.java.classLoader, arrayOf(AppComponent::class.java),
) { _, method, args ->
    when (val target = args?.singleOrNull()) {
        is SetupManagerFragment -> SetupManagerFragment_MembersInjector.injectStoreInfoManager(target, storeInfo)
        is InventoryFragment -> {
            // Each injection gets a new AppConfiguration over the session's context, while the
            // managers are the session's lazy ones, so the first injection that needs one builds
            // it.
            InventoryFragment_MembersInjector.injectConfig(target, AppConfiguration(context))
            // Inventory receives both the configuration object and the store configuration
            // manager, in two injector calls.
            InventoryFragment_MembersInjector.injectStoreConfigurationManager(target, storeConfiguration)
        }
        is WholesaleManagerFragment ->
            WholesaleManagerFragment_MembersInjector.injectStoreConfigurationManager(target, storeConfiguration)
        is ProPayManagerFragment -> ProPayManagerFragment_MembersInjector.injectAppConfig(target, AppConfiguration(context))
        is PushNotificationService -> PushNotificationService_MembersInjector.injectStateMachine(target, stateMachine)
        is SettingsFragment -> {
            // The settings screen receives identity settings from authConfig(), computed at
            // injection time from the session's current preferences.
            SettingsFragment_MembersInjector.injectConfiguration(target, authConfig())
            SettingsFragment_MembersInjector.injectAppConfig(target, AppConfiguration(context))
            // Settings receives four members here, the most of any screen handled above.
            SettingsFragment_MembersInjector.injectStoreInfoManager(target, storeInfo)
            SettingsFragment_MembersInjector.injectStoreConfigurationManager(target, storeConfiguration)
        }
        is ProPayReportsFragment -> ProPayReportsFragment_MembersInjector.injectStoreInfoManager(target, storeInfo)
        is RevenueAndProfitReportFragment ->
            RevenueAndProfitReportFragment_MembersInjector.injectStoreConfigurationManager(target, storeConfiguration)
        else -> error("${method.name} is not given here")
    }
    // The handled inject calls return nothing, so the proxy answers null for each of them.
    null
} as AppComponent
