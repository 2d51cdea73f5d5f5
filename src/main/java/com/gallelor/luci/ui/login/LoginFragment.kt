/*
 * Login screen that sends typed credentials to a shared auth view model and reacts to its result
 * by navigating home or showing a snackbar. Dependencies are injected in onAttach before any view
 * work, the view binding is created in onCreateView, and every later step in onViewCreated reads
 * that binding. In non-production builds it also offers an endpoint picker; choosing an option
 * rewrites the stored endpoints and restarts the app process.
 */
package com.gallelor.luci.ui.login

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.processphoenix.ProcessPhoenix
import com.gallelor.luci.config.AppConfiguration
import com.gallelor.luci.databinding.FragmentLoginBinding
import com.gallelor.luci.model.EndpointManager
import com.gallelor.luci.getAppComponent
import com.gallelor.luci.utils.openUrl
import com.gallelor.luci.utils.getTextValue
import com.gallelor.wayroo.R
import javax.inject.Inject

class LoginFragment : Fragment() {
  /**
   * activityViewModels scopes the model to the host activity, so this fragment observes the same
   * loginResult instance that the activity holds.
   */
  private val authViewModel: AuthViewModel by activityViewModels()

  @Inject
  lateinit var endpointManager: EndpointManager

  @Inject
  lateinit var configuration: AppConfiguration

  /**
   * Assigned in onCreateView; the later !! accesses require the view to have been created first.
   */
  private var binding: FragmentLoginBinding? = null

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Must run before onViewCreated, which reads both lateinit fields; reading them before
    // injection throws.
    getAppComponent().injectLoginFragment(this)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return FragmentLoginBinding.inflate(layoutInflater)
      .also { binding = it }
      .root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Using viewLifecycleOwner limits the subscription to the view's lifetime; a failure with no
    // message shows an empty snackbar.
    authViewModel.loginResult.observe(viewLifecycleOwner) { result: Result<Unit> ->
      result
        .onSuccess { navigateToHome() }
        .onFailure { error ->
          Snackbar.make(view, error.message.orEmpty(), Snackbar.LENGTH_LONG).show()
        }
    }

    // Only app names containing "premiere" replace the default welcome text.
    if (configuration.appName.contains("premiere")) {
      binding!!.message.text = resources.getText(R.string.welcome_game_changers)
    }

    if (!configuration.isProduction) {
      binding!!.endpointLayout.visibility = View.VISIBLE
      val arrayAdapter = ArrayAdapter(
        requireContext(),
        R.layout.dropdown_menu_popup_item,
        endpointManager.endpointOptions.value.keys.toTypedArray()
      )

      val endpoint = binding!!.endpoint
      endpoint.setAdapter(arrayAdapter)

      // Preselect the option matching the currently stored endpoints
      val selected = endpointManager.endpointOptions.value.entries.find { (_, value) ->
        return@find value == Pair(
          endpointManager.managementEndpoint().toString(),
          endpointManager.issuerEndpoint()
        )
      }?.key
      // selected is null when no option's pair equals the stored management and issuer endpoints,
      // leaving the field as set by null.
      endpoint.setText(selected, false)

      // Registered after the preselection above, so setting the initial text does not trigger an
      // endpoint update and restart.
      endpoint.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
          editable?.let {
            // Only text exactly equal to an option key applies; first is stored as management
            // endpoint and second as issuer, then ProcessPhoenix restarts the process.
            endpointManager.endpointOptions.value[it.toString()]?.let { endpointPair ->
              endpointManager.updateEndpoints(endpointPair.first, endpointPair.second)
              ProcessPhoenix.triggerRebirth(requireContext())
            }
          }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
      })
    }

    binding!!.appVersion.text = configuration.versionString

    binding!!.eulaLink.setOnClickListener {
      requireContext().openUrl(configuration.eulaURL)
    }

    binding!!.privacyPolicyLink.setOnClickListener {
      requireContext().openUrl(configuration.privacyURL)
    }

    // The button starts a login attempt with the trimmed email and the password as typed.
    binding!!.button.setOnClickListener {
      authViewModel.startLoginFlow(
        email = binding!!.email.getTextValue(),
        password = binding!!.password.text.toString()
      )
    }

    binding!!.forgotPasswordLink.setOnClickListener {
      // A null forgot-password URL is passed to openUrl as an empty string.
      requireContext().openUrl(configuration.forgetPasswordURL.value.orEmpty())
    }

  }

  private fun navigateToHome() {
    val navController = NavHostFragment.findNavController(this)
    navController.navigate(R.id.action_loginFragment_to_homeFragment)
  }

  private fun navigateToSignup() {
    val navController = NavHostFragment.findNavController(this)
    navController.navigate(R.id.action_loginFragment_to_signupFragment)
  }
}
