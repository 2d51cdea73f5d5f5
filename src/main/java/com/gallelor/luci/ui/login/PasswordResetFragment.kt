/*
 * Lets the user enter an email and asks the activity's shared AuthViewModel to send a password
 * reset. Dependencies are injected in onAttach, the binding is inflated in onCreateView, and
 * onViewCreated then wires everything, so it relies on both earlier steps. A stored email is
 * prefilled if valid, and text edits keep the button's enabled state in step with email validity.
 * Both the keyboard done action and the button check the email again before calling resetPassword.
 */
package com.gallelor.luci.ui.login

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.databinding.FragmentPasswordResetBinding
import com.gallelor.luci.getAppComponent
import com.gallelor.luci.utils.onTextChanged
import com.gallelor.luci.utils.isValidEmail
import com.gallelor.luci.utils.setOnDoneAction
import com.gallelor.wayroo.R
import javax.inject.Inject

class PasswordResetFragment: Fragment() {

    /**
     * Set in onAttach by the app component; onViewCreated reads it, so injection must come first.
     */
    @Inject lateinit var storeInfoManager: StoreInfoManager

    private var binding: FragmentPasswordResetBinding? = null

    /**
     * Scoped to the host activity, so other fragments there see the same instance.
     */
    private val authViewModel: AuthViewModel by activityViewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        getAppComponent().injectPasswordResetFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPasswordResetBinding.inflate(layoutInflater).also {
            binding = it
        }
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reads the LiveData's current value once; it is null when no store info has been set yet,
        // and later changes are not observed.
        val savedEmail = storeInfoManager.storeInfoLiveData.value?.emailAddress
        // Starts disabled; only a valid prefill or a valid text change enables it.
        binding!!.button.isEnabled = false

        // Prefill the stored email only when it is valid
        savedEmail?.let {
            if (savedEmail.isValidEmail()) {
                binding!!. email.setText(savedEmail)
                binding!!. button.isEnabled = true
            }
        }

        // Runs on every edit: invalid text disables the button and shows an error, while valid
        // text re-enables it.
        binding!!.email.onTextChanged { emailText ->
            if (!emailText.isValidEmail()) {
                binding!!.button.isEnabled = false
                binding!!. email.error = getString(R.string.entervalidemail)
            } else {
                binding!!.button.isEnabled = true
            }
        }

        // The keyboard done path validates like the button but does not change the button state.
        binding!!.email.setOnDoneAction { email ->
            if (email.isValidEmail()) {
                authViewModel.resetPassword(requireContext(), email)
            } else {
                binding!!.email.error = getString(R.string.entervalidemail)
            }
        }
        binding!!.button.setOnClickListener {
            // Read at click time and validated again before the reset request.
            val email = binding!!.email.text.toString()
            if (email.isValidEmail()) {
                authViewModel.resetPassword(requireContext(), email)
            } else {
                binding!!.email.error = getString(R.string.entervalidemail)
            }
        }
    }
}
