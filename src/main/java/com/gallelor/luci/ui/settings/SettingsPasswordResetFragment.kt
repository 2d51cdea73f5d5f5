/*
 * Lets the user request a password reset email, with the field prefilled from the store's email
 * address when that address is valid. Each edit re-validates the field, which toggles the button
 * and shows an error. The keyboard Done action and the button both validate again before calling
 * the auth view model's resetPassword. Injection in onAttach must run before onViewCreated reads
 * storeInfoManager.
 */
package com.gallelor.luci.ui.settings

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
import com.gallelor.luci.ui.login.AuthViewModel
import com.gallelor.luci.utils.isValidEmail
import com.gallelor.luci.utils.setOnDoneAction
import com.gallelor.luci.utils.onTextChanged
import com.gallelor.wayroo.R
import javax.inject.Inject

class SettingsPasswordResetFragment : Fragment() {

	@Inject lateinit var storeInfoManager: StoreInfoManager

	var binding: FragmentPasswordResetBinding? = null
	val authViewModel by activityViewModels<AuthViewModel>()

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Without this, reading the lateinit storeInfoManager in onViewCreated throws.
		getAppComponent().injectSettingsPasswordResetFragment(this)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		binding = FragmentPasswordResetBinding.inflate(layoutInflater)
		return binding!!.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

		// The live data is read once, so later store updates do not refresh the field.
		val storeInfo = storeInfoManager.storeInfoLiveData.value
		val accountEmail = storeInfo?.emailAddress

		// The button starts disabled, and only the valid prefill or a valid edit enables it.
		binding!!.button.isEnabled=false

		// Prefill with the store's email when it is a valid address
		accountEmail?.let {
			if( it.isValidEmail() ) {
				binding!!.email.setText(accountEmail)
				binding!!.button.isEnabled = true
			}
		}

		binding!!.email.onTextChanged {
			val isEmail = it.isValidEmail()
			if(!isEmail) {
				binding!!.button.isEnabled = false
				binding!!.email.error = getString(R.string.entervalidemail)
			} else {
				binding!!.button.isEnabled = true
			}
		}

		binding!!.email.setOnDoneAction {
			if (!it.isValidEmail()){
				binding!!.email.error = getString(R.string.entervalidemail)
			} else {
				authViewModel.resetPassword(requireContext(), it)
			}
		}

		binding!!.button.setOnClickListener {
			// A null text becomes an empty string, which fails validation and shows the error.
			val emailText = if (binding!!.email.getText() != null) binding!!.email.getText() else ""
			val email: String = emailText.toString()
			if (!email.isValidEmail()) {
				binding!!.email.error = getString(R.string.entervalidemail)
			} else {
				authViewModel.resetPassword(requireContext(), email)
			}
		}

	}
}
