/*
 * Handles the login screen's button clicks, choosing by kind what each click does. Kinds 0 and 1
 * pass a configured URL to openUrl, and kind 2 uses the fragment's nav controller. Every other
 * kind reads the credentials from the binding and gives them to a MultiCallbackHandler, together
 * with the parsed configuration URL from the auth view model.
 */
package unnamed

import android.net.Uri
import android.view.View
import androidx.navigation.fragment.findNavController
import com.gallelor.luci.ui.login.LoginFragment
import com.gallelor.luci.utils.getTextValue
import com.gallelor.luci.utils.openUrl
import net.openid.appauth.AuthorizationServiceConfiguration

class LoginClickListener(
    val fragment: LoginFragment,
    val kind: Int
) : View.OnClickListener {
    // kind 0 and 1 open links, 2 goes to password reset, any other signs in
    override fun onClick(view: View) {
        when (kind) {
            0 -> openUrl(fragment.j0(), fragment.configuration.linkUrl.value as String)
            1 -> openUrl(fragment.j0(), fragment.configuration.secondaryLinkUrl.value as String)
            2 -> fragment.findNavController().l(com.gallelor.wayroo.R.id.passwordResetFragment, null, null)
            else -> fragment.binding!!.run {
                fragment.authViewModel.let { viewModel ->
                    AuthorizationServiceConfiguration.a(
                        Uri.parse(viewModel.authorizationConfig.configurationUrl),
                        MultiCallbackHandler(
                            viewModel = viewModel,
                            email = email.getTextValue().trim(),
                            password = password.getTextValue()
                        )
                    )
                }
            }
        }
    }
}
