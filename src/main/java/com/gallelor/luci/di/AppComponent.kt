/*
 * Dagger component that sets the injected members of the app's activities, fragments, the
 * application object and a service. Each injectX method is a members-injection call: it takes an
 * instance that already exists and sets its injected fields, so the caller creates the object
 * first and calls inject before using those fields. The overloaded inject methods below only
 * forward to these named methods. @Singleton ties scoped bindings to one component instance, so
 * the same component must be shared for those bindings to stay single.
 */
package com.gallelor.luci.di

import com.gallelor.luci.MainActivity
import com.gallelor.luci.MainApplication
import com.gallelor.luci.ui.checkout.CheckoutSelectionFragment
import com.gallelor.luci.ui.checkout.ManualCardCheckoutFragment
import com.gallelor.luci.ui.checkout.OrderConfirmationFragment
import com.gallelor.luci.ui.checkout.ProPayCheckoutFragment
import com.gallelor.luci.ui.checkout.ProPayDeviceSwitchFragment
import com.gallelor.luci.ui.help.HelpScreenFragment
import com.gallelor.luci.ui.inventory.InventoryFragment
import com.gallelor.luci.ui.login.LoginFragment
import com.gallelor.luci.ui.login.PasswordResetFragment
import com.gallelor.luci.ui.orders.EditOrderFragment
import com.gallelor.luci.ui.orders.OrderDetailFragment
import com.gallelor.luci.ui.orders.OrdersFragment
import com.gallelor.luci.ui.orders.ReturnDetailFragment
import com.gallelor.luci.ui.propay.ProPayManagerFragment
import com.gallelor.luci.ui.pushNotifications.PushNotificationService
import com.gallelor.luci.ui.settings.ProPayWebView
import com.gallelor.luci.ui.settings.SettingsFragment
import com.gallelor.luci.ui.settings.SettingsPasswordResetFragment
import com.gallelor.luci.ui.settings.reports.ProPayReportsFragment
import com.gallelor.luci.ui.settings.reports.RevenueAndProfitHelpFragment
import com.gallelor.luci.ui.settings.reports.RevenueAndProfitReportFragment
import com.gallelor.luci.ui.setup.SetupManagerFragment
import com.gallelor.luci.ui.wholesale.WholesaleManagerFragment

import dagger.Component

import javax.inject.Singleton

/**
 * Scoped bindings get one instance for each built component, not one for the process, so a second
 * component would hold its own copies.
 */
@Component
@Singleton
interface AppComponent {
    fun injectMainActivity(fragment: MainActivity)
    fun injectLoginFragment(fragment: LoginFragment)
    fun injectPasswordResetFragment(fragment: PasswordResetFragment)
    /**
     * MainApplication, EditOrderFragment, ProPayWebView, ProPayManagerFragment,
     * ReturnDetailFragment and OrderConfirmationFragment have no inject overload below, so their
     * callers must use the named method directly.
     */
    fun injectMainApplication(application: MainApplication)
    fun injectOrdersFragment(fragment: OrdersFragment)
    fun injectInventoryFragment(fragment: InventoryFragment)
    fun injectCheckoutSelectionFragment(fragment: CheckoutSelectionFragment)
    fun injectOrderDetailFragment(fragment: OrderDetailFragment)
    fun injectEditOrderFragment(fragment: EditOrderFragment)
    fun injectProPayCheckoutFragment(fragment: ProPayCheckoutFragment)
    fun injectHelpScreenFragment(fragment: HelpScreenFragment)
    fun injectSettingsFragment(fragment: SettingsFragment)
    fun injectPushNotificationService(service: PushNotificationService)
    fun injectSetupManagerFragment(fragment: SetupManagerFragment)
    fun injectProPayWebView(activity: ProPayWebView)
    fun injectWholesaleManagerFragment(fragment: WholesaleManagerFragment)
    fun injectProPayManagerFragment(fragment: ProPayManagerFragment)
    fun injectReturnDetailFragment(fragment: ReturnDetailFragment)
    fun injectManualCardCheckoutFragment(fragment: ManualCardCheckoutFragment)
    fun injectProPayDeviceSwitchFragment(fragment: ProPayDeviceSwitchFragment)
    fun injectOrderConfirmationFragment(fragment: OrderConfirmationFragment)
    fun injectSettingsPasswordResetFragment(fragment: SettingsPasswordResetFragment)
    fun injectProPayReportsFragment(fragment: ProPayReportsFragment)
    fun injectRevenueAndProfitReportFragment(fragment: RevenueAndProfitReportFragment)
    fun injectRevenueAndProfitHelpFragment(fragment: RevenueAndProfitHelpFragment)

    /**
     * The screens call one overloaded inject; each overload goes to the method named for its type.
     */
    fun inject(activity: MainActivity) = injectMainActivity(activity)
    fun inject(fragment: LoginFragment) = injectLoginFragment(fragment)
    fun inject(fragment: PasswordResetFragment) = injectPasswordResetFragment(fragment)
    fun inject(fragment: OrdersFragment) = injectOrdersFragment(fragment)
    fun inject(fragment: InventoryFragment) = injectInventoryFragment(fragment)
    fun inject(fragment: CheckoutSelectionFragment) = injectCheckoutSelectionFragment(fragment)
    fun inject(fragment: OrderDetailFragment) = injectOrderDetailFragment(fragment)
    fun inject(fragment: ProPayCheckoutFragment) = injectProPayCheckoutFragment(fragment)
    fun inject(fragment: HelpScreenFragment) = injectHelpScreenFragment(fragment)
    fun inject(fragment: SettingsFragment) = injectSettingsFragment(fragment)
    /**
     * The push notification service goes through the same overload set, so it can call
     * inject(this) as the screens do.
     */
    fun inject(service: PushNotificationService) = injectPushNotificationService(service)
    fun inject(fragment: SetupManagerFragment) = injectSetupManagerFragment(fragment)
    fun inject(fragment: WholesaleManagerFragment) = injectWholesaleManagerFragment(fragment)
    fun inject(fragment: ManualCardCheckoutFragment) = injectManualCardCheckoutFragment(fragment)
    fun inject(fragment: ProPayDeviceSwitchFragment) = injectProPayDeviceSwitchFragment(fragment)
    fun inject(fragment: SettingsPasswordResetFragment) = injectSettingsPasswordResetFragment(fragment)
    fun inject(fragment: ProPayReportsFragment) = injectProPayReportsFragment(fragment)
    fun inject(fragment: RevenueAndProfitReportFragment) = injectRevenueAndProfitReportFragment(fragment)
    /**
     * A type added to the component needs a named method above; an overload here is optional and
     * only forwards to it.
     */
    fun inject(fragment: RevenueAndProfitHelpFragment) = injectRevenueAndProfitHelpFragment(fragment)
}
