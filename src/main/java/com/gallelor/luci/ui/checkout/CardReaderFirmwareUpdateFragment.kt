package com.gallelor.luci.ui.checkout

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.google.android.material.composethemeadapter.MdcTheme
import com.gallelor.wayroo.R

class CardReaderFirmwareUpdateFragment : Fragment() {
  /**
   * The view is built in code instead of being inflated from a layout, so the inflater and
   * container are unused.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return ComposeView(requireContext()).apply {
      setContent {
        MdcTheme {
          CreditCardReaderFirmwareUpgradePage(
            linkToChipperOTA = {
              val appPackageName = getString(R.string.ota_chipper_application_id)
              val intent = Intent(Intent.ACTION_VIEW)

              intent.data = Uri.parse("market://details?id=$appPackageName")

              if (intent.resolveActivity(requireActivity().packageManager) != null) {
                // Started only when some installed activity can resolve the intent; otherwise the
                // tap does nothing and no ActivityNotFoundException is thrown.
                startActivity(intent)
              }
            }
          )
        }
      }
    }
  }
}
