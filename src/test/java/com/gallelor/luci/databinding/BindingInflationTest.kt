/*
 * Builds a HostActivity whose FragmentFactory keeps NavHostFragment real and turns every other
 * fragment into a plain Fragment. One test reflects over the binding classes in the source tree,
 * calls each static inflate(LayoutInflater), and then inflates by resource id every layout whose
 * binding did not inflate. All errors are gathered into one list that must end empty. The other
 * test inflates MainActivityBinding into the activity and checks the graph's start destination,
 * the drawer and header, and the toolbar menu.
 */
package com.gallelor.luci.databinding

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBinding
import com.gallelor.wayroo.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Inflates every layout through its binding class with the app's theme, so a view that a binding
 * looks up but its layout lacks (or holds under another class) fails here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingInflationTest {

    /** Themed host whose screens are blank fragments: only the navigation host is real. */
    class HostActivity : AppCompatActivity() {
        /**
         * The factory is installed and the theme set before super.onCreate, so fragments the
         * activity creates use this factory and views resolve the app's theme attributes.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            supportFragmentManager.fragmentFactory = object : FragmentFactory() {
                override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                    if (className == NavHostFragment::class.java.name) super.instantiate(classLoader, className)
                    else Fragment()
            }
            setTheme(R.style.Theme_Luci)
            super.onCreate(savedInstanceState)
        }
    }

    /**
     * Only create() is run, with no start or resume. The field is set per test instance, so each
     * test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(HostActivity::class.java).create().get()

    @Test
    fun everyBindingAndLayoutInflates() {
        val inflater = activity.layoutInflater
        val failures = mutableListOf<String>()
        val bound = mutableSetOf<String>()
        // The paths are relative to the working directory, so the test has to run from the module
        // folder; list() returns null otherwise and !! fails. Sorting keeps the order of failures
        // stable.
        File("src/main/java/com/gallelor/luci/databinding").list()!!.sorted().forEach { file ->
            val type = Class.forName("com.gallelor.luci.databinding." + file.removeSuffix(".java"))
            // Bindings that nothing uses stay hollow and have no inflate.
            val inflate = type.methods.find {
                // Matches only the one-argument overload, not the overloads that take a parent.
                it.name == "inflate" && it.parameterTypes.contentEquals(arrayOf(LayoutInflater::class.java))
            } ?: return@forEach
            // Method.invoke wraps errors from inflation, so the message uses the cause when there
            // is one.
            runCatching { inflate.invoke(null, inflater) as ViewBinding }
                .onSuccess { bound += type.simpleName }
                .onFailure { failures += "${type.simpleName}: ${it.cause ?: it}" }
        }
        val parent = FrameLayout(activity)
        // Layouts without a binding of their own are inflated as the adapters and dialogs do.
        File("src/main/res/layout").list()!!.sorted().forEach { file ->
            val name = file.removeSuffix(".xml")
            // Builds the view-binding class name from the layout name: "order_list_item" becomes
            // "OrderListItemBinding". Layouts whose binding already inflated are skipped.
            if (name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) } + "Binding" in bound) return@forEach
            // getIdentifier returns 0 for an unknown name, which makes inflate throw and is
            // recorded as a failure. The throwaway parent supplies layout params without the view
            // being attached.
            runCatching { inflater.inflate(activity.resources.getIdentifier(name, "layout", activity.packageName), parent, false) }
                .onFailure { failures += "layout $name: ${it.cause ?: it}" }
        }
        assertEquals(emptyList<String>(), failures)
        // The floor of 40 makes the test fail if the loop finds far fewer bindings than it should,
        // instead of passing on an empty directory.
        assertTrue("only ${bound.size} bindings inflated", bound.size >= 40)
    }

    @Test
    fun mainActivityLayoutHostsTheGraphAndTheDrawerItems() {
        val binding = MainActivityBinding.inflate(activity.layoutInflater)
        activity.setContentView(binding.root)
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // A fresh graph must start at the login screen.
        assertEquals(R.id.loginFragment, host.navController.graph.startDestinationId)

        val drawer = binding.navView.menu
        listOf(
            R.id.customers, R.id.help_screen, R.id.inventory, R.id.logout, R.id.manage_funds, R.id.orders,
            R.id.replyToBuy, R.id.reports, R.id.sales_tax, R.id.settings, R.id.wholesale
        ).forEach { assertNotNull(drawer.findItem(it)) }
        // The sales tax item must carry a TextView action view, and the header must hold the name
        // TextView.
        assertTrue(drawer.findItem(R.id.sales_tax).actionView is TextView)
        assertNotNull(binding.navView.getHeaderView(0).findViewById<TextView>(R.id.name))

        binding.mainToolbar.inflateMenu(R.menu.main_menu)
        val menu: Menu = binding.mainToolbar.menu
        // The toolbar menu's search item must use a SearchView as its action view.
        assertTrue(menu.findItem(R.id.search).actionView is SearchView)
        listOf(R.id.scan, R.id.help, R.id.delete, R.id.filter, R.id.operations).forEach { assertNotNull(menu.findItem(it)) }
    }
}
