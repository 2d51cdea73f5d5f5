/*
 * Sets up a signed-in owner for screen tests. Constructing it validates Robolectric's network,
 * points the preferences at the StandIns servers for tenant 3 and store 7, and signs in as the
 * login screen does, saving the resulting AuthState in preferences. It then builds an
 * AuthStateManager and a ManagementRepository from the app's generated Dagger factories. The init
 * order matters: the manager and API are built only after sign-in has written AUTH_STATE to the
 * same preferences. Repository calls go through call, which runs the suspend block on a worker
 * thread while the test thread turns the main looper until the result arrives, up to 20 seconds.
 * ScreenHost hosts fragments and hands them the view models the test passed to show.
 */
package com.gallelor.luci.ui

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.facebook.flipper.plugins.network.NetworkFlipperPlugin
import com.gallelor.luci.api.ApiModule
import com.gallelor.luci.api.ApiModule_ProvidesFlipperInterceptorFactory
import com.gallelor.luci.api.ApiModule_ProvidesHttpLoggingInterceptorFactory
import com.gallelor.luci.api.ApiModule_ProvidesManagementServiceFactory
import com.gallelor.luci.api.ApiModule_ProvidesOkHttpClientFactory
import com.gallelor.luci.api.ApiModule_ProvidesRetrofitBuilderFactory
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.AuthInterceptor_Factory
import com.gallelor.luci.api.AuthenticationRepository_Factory
import com.gallelor.luci.api.ManagementRepository
import com.gallelor.luci.api.models.store.ShippingPolicyAdapter
import com.gallelor.luci.api.modules.AnnotationBasedOfflineCacheInterceptor_Factory
import com.gallelor.luci.api.modules.AppVersionInterceptor_Factory
import com.gallelor.luci.api.modules.DeprecatedInterceptor_Factory
import com.gallelor.luci.api.modules.OfflineCacheInterceptor_Factory
import com.gallelor.luci.auth.AuthModule
import com.gallelor.luci.auth.AuthModule_ProvidesAuthConfigurationFactory
import com.gallelor.luci.auth.AuthStateAdapter
import com.gallelor.luci.auth.AuthStateManager
import com.gallelor.luci.config.AppConfiguration
import com.gallelor.luci.model.EndpointManager
import com.gallelor.luci.model.auth.AuthenticationResponse
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.wayroo.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.TokenResponse
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.server.StandIns

/**
 * The owner of store 7 in tenant 3, signed in at the identity stand-in as the login screen signs in, with the app's
 * repositories built as the ApiModule factories build them against the management stand-in, and one StateMachine.
 */
class StandInScreens {
    /**
     * The user and password given to StandIns are the ones signIn posts; tenant 3 and store 7 are
     * the ids of the owner the class describes.
     */
    val standIns = StandIns(USER, PASSWORD, tenantId = 3, storeId = 7)
    /**
     * Initialized before init, which reads context, preferences, moshi and cache, since Kotlin
     * runs initializers and init blocks top to bottom.
     */
    val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The app's main preferences file: pointAt writes the server settings here, sign-in saves
     * AUTH_STATE here, and every EndpointManager and AuthStateManager below is built over it.
     */
    val preferences: SharedPreferences =
        context.getSharedPreferences("com.gallelor.luci.MainPreferences", Context.MODE_PRIVATE)

    // As ApplicationModule_ProvidesMoshiFactory builds it
    val moshi: Moshi = Moshi.Builder().add(AuthStateAdapter()).add(ShippingPolicyAdapter())
        .add(KotlinJsonAdapterFactory()).build()

    // One cache for these clients, as DaggerAppComponent keeps one for the app's: two OkHttp caches on one
    // directory fail each other's writes, so it stays apart from the app's.
    private val cache = Cache(File(context.cacheDir, "stand-in-screens"), 10L * 1024 * 1024)

    /**
     * One machine for the whole session, for tests to hand to view models or read.
     */
    val stateMachine = StateMachine(FirebaseAnalytics.getInstance(context))
    /**
     * Assigned in init only after sign-in has saved AUTH_STATE to the shared preferences.
     */
    val authStateManager: AuthStateManager
    val api: ManagementRepository

    init {
        // The network must count as validated before any request is made.
        markNetworkValidated()
        // The preferences must point at the StandIns servers before signIn builds endpoints and
        // identity settings from them.
        standIns.pointAt(preferences)
        // A failed sign-in throws IllegalStateException here, before the manager and API exist.
        check(signIn() is AuthenticationResponse.Success)
        authStateManager = AuthStateManager(preferences, AuthorizationService(context), moshi)
        // Built last because its client authenticates through the authStateManager just created.
        api = managementApi(authStateManager)
    }

    /**
     * Stops the StandIns servers; nothing in this class starts them again.
     */
    fun stop() = standIns.stop()

    /** Shows [fragment] in a host activity whose view models come from [viewModels], as the app's factory gives them. */
    fun <F : Fragment> show(fragment: F, vararg viewModels: ViewModel): F {
        // Stored in the companion before the activity is built, because the host's factory reads
        // it when fragments ask for view models; it stays set until the next show.
        ScreenHost.viewModels = viewModels.toList()
        // setup() takes the activity through create, start and resume, so the fragment joins a
        // running host.
        val host = Robolectric.buildActivity(ScreenHost::class.java).setup().get()
        // commitNow attaches the fragment synchronously, before idle runs the work it queued on
        // the main looper.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment
    }

    /** A successful body, or the failure that came instead. */
    fun <T : Any> ok(block: suspend () -> ApiResponse<T, *>): T =
        when (val response = call(block)) {
            is ApiResponse.Success -> response.body
            else -> throw AssertionError("call failed: $response")
        }

    /** Runs a repository call off the main thread while the main looper turns (AppAuth answers there). */
    fun <T> call(block: suspend () -> T): T {
        // Holds the result across threads: null means not finished yet, and a Result keeps a
        // thrown exception for the test thread.
        val result = AtomicReference<Result<T>>()
        // runBlocking on a fresh thread leaves the test thread free to turn the main looper, where
        // AppAuth answers; blocking the test thread instead would leave such calls waiting
        // forever.
        Thread { result.set(runCatching { runBlocking { withContext(Dispatchers.IO) { block() } } }) }.start()
        idleUntil { result.get() != null }
        // getOrThrow rethrows any failure of the block on the test thread.
        return result.get().getOrThrow()
    }

    /**
     * Runs everything queued on Robolectric's paused main looper.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun idleUntil(done: () -> Boolean) {
        // A 20-second limit; check throws IllegalStateException with "timed out" if done is still
        // false by then.
        val deadline = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            idle()
            // A short pause between turns lets the worker thread progress without a busy spin.
            Thread.sleep(5)
        }
    }

    private fun signIn(): AuthenticationResponse {
        // Identity settings built the way AuthModule's factory builds them, from endpoints read
        // out of the pointed preferences.
        val configuration = AppConfiguration(context)
        val endpointManager = EndpointManager(preferences, preferences.edit(), configuration, context)
        val authConfig = AuthModule_ProvidesAuthConfigurationFactory(AuthModule(), { endpointManager }, { configuration }).get()
        // A manager over the same preferences, used only for the client the sign-in repository
        // sends through.
        val signedOut = AuthStateManager(preferences, AuthorizationService(context), moshi)
        val repository = AuthenticationRepository_Factory.create(
            { client(signedOut) }, { authConfig }, { endpointManager },
        ).get()
        var discovered: AuthorizationServiceConfiguration? = null
        // Discovery answers through a callback on the main looper, so the looper is turned until
        // it answers; an error leaves discovered null, and the wait ends in the timeout.
        AuthorizationServiceConfiguration.fetchFromIssuer(Uri.parse(authConfig.issuer)) { found, _ -> discovered = found }
        idleUntil { discovered != null }
        // The wait above ensures discovered is non-null here.
        val state = AuthState(discovered!!)
        // Posts the credentials through the app's sign-in repository on a worker thread.
        val response = call { repository.authenticate(USER, PASSWORD, "", state) }
        // Only a success carries an authorization response to exchange; any other response is
        // returned unchanged and fails the check in init.
        if (response is AuthenticationResponse.Success) {
            // The authorization response is recorded before the token response, the order
            // AppAuth's AuthState updates expect.
            state.update(response.authorizationResponse, null)
            var exchanged: Pair<TokenResponse?, AuthorizationException?>? = null
            // The code exchange also answers on the main looper, hence the wait that follows.
            AuthorizationService(context).performTokenRequest(
                response.authorizationResponse.createTokenExchangeRequest()
            ) { tokens, error -> exchanged = tokens to error }
            idleUntil { exchanged != null }
            // Records the tokens or the exchange error; either way the state is then saved.
            state.update(exchanged!!.first, exchanged!!.second)
            // commit writes synchronously, so the preferences hold AUTH_STATE before init builds
            // the AuthStateManager.
            preferences.edit().putString("AUTH_STATE", moshi.adapter(AuthState::class.java).toJson(state)).commit()
        }
        return response
    }

    /**
     * Assembles the client from the same generated factories and interceptors DaggerAppComponent
     * uses; each call makes a new client, and all of them share the one cache.
     */
    private fun client(authStateManager: AuthStateManager): OkHttpClient {
        // Each request to this Provider builds a new AppConfiguration.
        val configuration = Provider { AppConfiguration(context) }
        val contextProvider = Provider { context }
        val module = ApiModule()
        return ApiModule_ProvidesOkHttpClientFactory.create(
            module,
            AuthInterceptor_Factory.create { authStateManager },
            AppVersionInterceptor_Factory.create(configuration),
            ApiModule_ProvidesFlipperInterceptorFactory.create(module) { NetworkFlipperPlugin() },
            ApiModule_ProvidesHttpLoggingInterceptorFactory.create(module, configuration),
            OfflineCacheInterceptor_Factory.create(contextProvider),
            AnnotationBasedOfflineCacheInterceptor_Factory.create(contextProvider),
            DeprecatedInterceptor_Factory.create(),
            Provider { cache },
            configuration,
        ).get()
    }

    private fun managementApi(authStateManager: AuthStateManager): ManagementRepository {
        val module = ApiModule()
        // The client is given as a Provider, built for authStateManager's tokens when the builder
        // factory asks for it.
        val builder = ApiModule_ProvidesRetrofitBuilderFactory.create(module, { moshi }, { client(authStateManager) })
        // The endpoints come from the preferences that pointAt set up.
        val endpointManager = Provider {
            EndpointManager(preferences, preferences.edit(), AppConfiguration(context), context)
        }
        return ApiModule_ProvidesManagementServiceFactory.create(module, builder, endpointManager).get()
    }

    /** Robolectric's default network is not validated, which isNetworkAvailable requires. */
    private fun markNetworkValidated() {
        // Gives the active network the VALIDATED capability, replacing Robolectric's default
        // capabilities for it.
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, capabilities)
    }

    companion object {
        const val USER = "owner@example.com"
        const val PASSWORD = "correct horse"
    }
}

/** Stands where MainActivity stands for its fragments: the activity whose factory hands out the screens' view models. */
class ScreenHost : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate, so fragments inflate with the app theme's
        // attributes.
        setTheme(R.style.Theme_Luci)
        super.onCreate(savedInstanceState)
    }

    /**
     * A new factory on each read; create returns the first listed view model of the requested
     * class, a subclass matching too, and throws NoSuchElementException when show was given none
     * of it.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                viewModels.first { modelClass.isInstance(it) } as T
        }

    companion object {
        /**
         * Shared by every ScreenHost; show sets it before building the host.
         */
        var viewModels: List<ViewModel> = emptyList()
    }
}
