/*
 * Uses a plain Android WebView as the fragment's view. While that view is at least started, it
 * loads the url of each LoadedProPayWebViewState that the activity-shared SettingsViewModel emits.
 * Other settings states are ignored, so the page stays as last loaded.
 */
package com.gallelor.luci.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.gallelor.luci.api.ProPayRepository
import com.gallelor.luci.config.AppConfiguration
import com.gallelor.luci.state.settings.SettingsState
import javax.inject.Inject
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

/**
 * Shows a ProPay account page (reports, bank accounts, cards...) signed in through the single
 * sign-on link the settings view model loaded.
 */
class ProPayWebView : Fragment() {

    @Inject
    lateinit var configuration: AppConfiguration

    @Inject
    lateinit var client: OkHttpClient

    @Inject
    lateinit var proPayRepository: ProPayRepository

    private val viewModel: SettingsViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = WebView(requireContext()).apply {
        // Enabled before the first loadUrl, which only happens later in the collector set up in
        // onViewCreated.
        settings.javaScriptEnabled = true
        // Links inside the page stay in this view instead of opening a browser.
        webViewClient = WebViewClient()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and starts afresh on return, so a flow that replays
            // its current value loads that url again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The cast holds because onCreateView always returns a WebView.
                viewModel.state.filterIsInstance<SettingsState.LoadedProPayWebViewState>().collect {
                    (view as WebView).loadUrl(it.url)
                }
            }
        }
    }
}
