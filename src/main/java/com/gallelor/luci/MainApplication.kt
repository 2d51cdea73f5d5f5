/*
 * Application entry point that builds the Dagger graph, injects its own debug tools and
 * configuration, and exposes the graph to fragments. onCreate must build and inject before any
 * injected field is read, because those fields are lateinit and throw if read first. The
 * application also acts as an app-wide ViewModelStoreOwner, and its store lives as long as the
 * process.
 */
package com.gallelor.luci

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.facebook.flipper.core.FlipperClient
import com.facebook.flipper.plugins.leakcanary2.FlipperLeakListener
import com.gallelor.luci.config.AppConfiguration
import com.gallelor.luci.di.AppComponent
import com.gallelor.luci.di.ApplicationModule
import com.gallelor.luci.di.ComponentProvider
import com.gallelor.luci.di.DaggerAppComponent
import javax.inject.Inject
import leakcanary.LeakCanary
import timber.log.Timber

class MainApplication : Application(), ComponentProvider, ViewModelStoreOwner {

    lateinit var _appComponent: AppComponent
    override fun appComponent(): AppComponent = _appComponent

    @Inject
    lateinit var client: FlipperClient

    @Inject
    lateinit var leakListener: FlipperLeakListener

    @Inject
    lateinit var appConfiguration: AppConfiguration

    private val appViewModelStore: ViewModelStore by lazy {
        ViewModelStore()
    }
    override val viewModelStore: ViewModelStore
        get() = appViewModelStore

    override fun onCreate() {
        super.onCreate()

        // Builds the dependency graph with this application as the module's context
        _appComponent = DaggerAppComponent.builder().applicationModule(ApplicationModule(this)).build()

        // Fills the injected fields below. The LeakCanary and configuration reads that follow
        // depend on this.
        _appComponent.injectMainApplication(this)


        // Sends heap analysis results to the Flipper leak listener by copying the current
        // LeakCanary config with only that field changed.
        LeakCanary.config = LeakCanary.config.run { copy(onHeapAnalyzedListener = leakListener) }

        // Debug logging and the Flipper client start only outside production.
        if (!appConfiguration.isProduction) {
            Timber.plant(Timber.DebugTree())
            client.start()
        }

    }

}

fun Fragment.getAppComponent(): AppComponent {
    // Throws if the fragment is not attached. The cast fails unless the application implements
    // ComponentProvider, as MainApplication does.
    return (requireContext().applicationContext as ComponentProvider).appComponent()
}
