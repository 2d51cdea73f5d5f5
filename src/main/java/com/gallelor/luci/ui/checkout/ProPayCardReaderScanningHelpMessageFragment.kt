/*
 * Shows a help screen with two clickable views, each handled by a ProPayCardHelpClickListener that
 * gets this fragment and its own integer code. The layout is inflated into a nullable binding in
 * onCreateView, and onViewCreated reads that binding to attach the listeners. The view model is
 * scoped to the activity.
 */
package com.gallelor.luci.ui.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.gallelor.luci.databinding.FragmentProPayCardReaderScanningHelpMessageBinding
import unnamed.ProPayCardHelpClickListener

class ProPayCardReaderScanningHelpMessageFragment : Fragment() {

    private var binding: FragmentProPayCardReaderScanningHelpMessageBinding? = null
    /**
     * Because it is activity-scoped, this is the same OrderCheckoutViewModel instance that other
     * fragments in this activity receive.
     */
    internal val viewModel by activityViewModels<OrderCheckoutViewModel>()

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
        // 0 opens the Bluetooth settings, 1 scans for readers again
        binding!!.bluetoothLink.setOnClickListener(ProPayCardHelpClickListener(this, 0))
        // Each listener gets the fragment itself, so it can reach the fragment from its click
        // handler.
        binding!!.retry.setOnClickListener(ProPayCardHelpClickListener(this, 1))
    }
}
