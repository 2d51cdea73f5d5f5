package com.gallelor.luci.ui.help

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.google.android.material.composethemeadapter.MdcTheme
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.getAppComponent
import com.gallelor.luci.utils.sendEmail
import com.gallelor.luci.utils.dialPhone
import javax.inject.Inject

class HelpScreenFragment : Fragment() {
    @Inject
    lateinit var storeInfoManager: StoreInfoManager
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection has to happen before onCreateView reads storeInfoManager, or the lateinit
        // access throws.
        getAppComponent().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                MdcTheme {
                    // The value is read once when the content is composed; a later update to the
                    // LiveData does not recompose this screen.
                    val supportSettings =
                        storeInfoManager.storeInfoLiveData.value?.tenant?.supportSettings
                    // supportSettings can be null when store info or its tenant has not loaded,
                    // and HelpScreen receives it as-is.
                    HelpScreen(
                        supportSettings = supportSettings,
                        platformName = "Wayroo",
                        callPhone = { dialPhone(it) },
                        sendEmail = { email, subject -> sendEmail(email, subject) }
                    )
                }
            }
        }
    }
}
