/*
 * Shows a card payment form in a WebView and turns the form's result page into a checkout call on
 * the activity-scoped OrderCheckoutViewModel. Once the view exists, the fragment collects the view
 * model's state flow while started. Each ManualCardState loads its paymentFormUrl and installs a
 * WebViewClient that watches page starts for a URL containing paymenttoken/result. From that URL's
 * success, token and reason query parameters, it either passes the token to manualCheckout or
 * shows an error dialog. The dialog's retry calls checkoutWithCardManually with a
 * LoadUrlReference, which loads a new URL into this same WebView.
 */
package com.gallelor.luci.ui.checkout

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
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
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.gallelor.luci.config.AppConfiguration
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.databinding.FragmentManualCardCheckoutBinding
import com.gallelor.luci.getAppComponent
import com.gallelor.luci.makeGone
import com.gallelor.luci.makeVisible
import com.gallelor.luci.model.EndpointManager
import com.gallelor.luci.state.checkout.OrderCheckoutState
import com.gallelor.luci.state.interfaces.State
import com.gallelor.wayroo.R
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ManualCardCheckoutFragment : Fragment() {

    companion object {
        /**
         * The dialog appears only while the lifecycle is above DESTROYED; both the retry button
         * and cancelling the dialog run retryAction, so closing it by cancel also restarts the
         * card flow.
         */
        private fun ManualCardCheckoutFragment.showErrorDialog(message: String, retryAction: () -> Unit) {
            if (lifecycle.currentState > Lifecycle.State.DESTROYED) {
                MaterialAlertDialogBuilder(requireContext())
                        .setTitle(R.string.error)
                        .setMessage(message)
                        .setCancelable(true)
                        .setPositiveButton(getString(R.string.retry)) { _, _ -> retryAction() }
                        .setOnCancelListener { retryAction() }
                        .show()
            }
        }
    }

    /**
     * Backing field for the view binding; it is null before onCreateView and after onDestroyView.
     */
    private var _binding: FragmentManualCardCheckoutBinding? = null

    /**
     * Throws if read while no view exists; LoadUrlReference reads it only after checking that
     * fragment.view is non-null.
     */
    internal val binding: FragmentManualCardCheckoutBinding
        get() = _binding!!

    private val orderCheckoutViewModel: OrderCheckoutViewModel by activityViewModels()

    @Inject
    lateinit var storeManager: StoreInfoManager

    @Inject
    lateinit var endpointManager: EndpointManager

    @Inject
    lateinit var config: AppConfiguration

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills the @Inject fields here, before any view callback, so they are set by the time the
        // view is created.
        getAppComponent().injectManualCardCheckoutFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentManualCardCheckoutBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment, which can outlive its view, does not keep the
        // destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val stateFlow: StateFlow<State> =
                orderCheckoutViewModel.stateFlow

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on return; a new
            // StateFlow collector receives the current state again, so a ManualCardState reloads
            // the form.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect { state ->
                    when (state) {
                        is OrderCheckoutState.ManualCardState -> {
                            val url = state.paymentFormUrl
                            binding.webView.loadUrl(url)
                            binding.webView.settings.javaScriptEnabled = true
                            // Replaced on every ManualCardState; it makes the WebView visible on
                            // each page start and goes further only on the result page.
                            binding.webView.webViewClient = object : WebViewClient() {
                                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                                    super.onPageStarted(view, url, favicon)
                                    binding.webView.makeVisible()
                                    // For example, a URL ending in
                                    // paymenttoken/result?success=true&token=abc passes this
                                    // check, which hides the WebView and parses the query.
                                    if (url == null || !url.contains("paymenttoken/result")) {
                                        return
                                    }
                                    binding.webView.makeGone()
                                    val uri = Uri.parse(url)
                                    // A missing success parameter counts as false, which leads to
                                    // the reason branch.
                                    if (uri.getBooleanQueryParameter("success", false)) {
                                        val token = uri.getQueryParameter("token")
                                        // success=true without a usable token is treated as an
                                        // error, and the dialog offers a retry of the card flow.
                                        if (token.isNullOrEmpty()) {
                                            showErrorDialog(getString(R.string.payment_token_error)) {
                                                orderCheckoutViewModel.checkoutWithCardManually(LoadUrlReference(this@ManualCardCheckoutFragment))
                                            }
                                        } else {
                                            orderCheckoutViewModel.manualCheckout(token)
                                        }
                                    } else {
                                        val errorMessage = uri.getQueryParameter("reason")
                                        // With no reason given, the WebView stays hidden and no
                                        // dialog appears.
                                        if (!errorMessage.isNullOrEmpty()) {
                                            showErrorDialog(errorMessage) {
                                                orderCheckoutViewModel.checkoutWithCardManually(LoadUrlReference(this@ManualCardCheckoutFragment))
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else -> {
                            // NO-OP
                        }
                    }
                }
            }
        }
    }
}
