/*
 * Shows the card reader purchase screen. It fills the price from the settings view model's state
 * stream and hands three tappable views to a shared click listener. The binding exists only
 * between onCreateView and onDestroyView. onViewCreated collects state only while the view is at
 * least STARTED, so the binding!! calls inside the collector run against a live view. Only the
 * purchase card state changes the screen; every other state is ignored.
 */
package com.gallelor.luci.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.gallelor.luci.databinding.FragmentProPayCardPurchaseBinding
import com.gallelor.luci.state.settings.SettingsState
import com.gallelor.luci.utils.formatCurrency
import kotlinx.coroutines.launch
import unnamed.ProPayCardPurchaseClickListener

class ProPayCardPurchaseFragment : Fragment() {

    private var binding: FragmentProPayCardPurchaseBinding? = null
    /**
     * activityViewModels scopes the instance to the host activity, so state emitted by other
     * fragments of that activity reaches this one too.
     */
    private val settingsViewModel: SettingsViewModel by activityViewModels()

    private val settingsState
        get() = settingsViewModel.state

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentProPayCardPurchaseBinding.inflate(layoutInflater)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the destroyed views be freed; any binding!! after this point
        // would throw.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        viewLifecycleOwner.lifecycleScope.launch {
            // The collector is cancelled when the view drops below STARTED and relaunched when it
            // returns, so it never writes to a cleared binding.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                settingsState.collect {
                    // A non-matching state leaves the previously shown price text untouched.
                    when (it) {
                        is SettingsState.ProPayPurchaseCardState -> binding!!.cardReaderCost.text = formatCurrency(it.price)
                        else -> {}
                    }
                }
            }
        }

        // The second argument selects the action run by the shared listener
        binding!!.numberToCall.setOnClickListener(ProPayCardPurchaseClickListener(this, 0))
        binding!!.warrantyLink.setOnClickListener(ProPayCardPurchaseClickListener(this, 1))
        binding!!.returnPolicyLink.setOnClickListener(ProPayCardPurchaseClickListener(this, 2))

    }
}
