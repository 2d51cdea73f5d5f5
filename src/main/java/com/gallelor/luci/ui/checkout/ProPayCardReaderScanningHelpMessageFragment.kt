package com.gallelor.luci.ui.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.gallelor.luci.databinding.FragmentProPayCardReaderScanningHelpMessageBinding
import com.gallelor.wayroo.R
import kotlinx.coroutines.launch

/**
 * Help screen shown while scanning for a card reader. It offers to pair a new device or to retry
 * the scan.
 */
class ProPayCardReaderScanningHelpMessageFragment : Fragment() {

    private var binding: FragmentProPayCardReaderScanningHelpMessageBinding? = null
    /**
     * This view model is shared with the activity, so the retry reaches the same
     * OrderCheckoutViewModel used by the other checkout screens.
     */
    private val viewModel by activityViewModels<OrderCheckoutViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentProPayCardReaderScanningHelpMessageBinding.inflate(inflater)
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.bluetoothLink.setOnClickListener {
            findNavController().navigate(
                ProPayCardReaderScanningHelpMessageFragmentDirections
                    .actionProPayCardReaderScanningHelpMessageFragmentToPairingDevicesFragment()
            )
        }
        binding!!.retry.setOnClickListener {
            // The retry runs in the view lifecycle scope, so it is cancelled if this view is
            // destroyed before it finishes.
            viewLifecycleOwner.lifecycleScope.launch { viewModel.retryPairingDevice() }
            findNavController().popBackStack(
                R.id.action_proPayCardReaderScanningHelpMessageFragment_to_scanningCardReaderFragment,
                true
            )
        }
    }
}
