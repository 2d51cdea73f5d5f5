/*
 * Shows the help screen: a Compose layout hosted in a fragment that lists a help-center link, the
 * tenant's FAQ link, and phone and e-mail support contacts. Each of these is replaced by an
 * unavailable text when the support settings lack it. The fragment gets StoreInfoManager injected
 * in onAttach, reads the support settings from it while composing, and passes them to HelpScreen.
 * It also passes lambdas that call the dialPhone and sendEmail helpers. HelpScreen touches no
 * fragment or manager; it renders the settings it receives and invokes those lambdas when an icon
 * is tapped.
 */
package com.gallelor.luci.ui.help

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.fragment.app.Fragment
import com.gallelor.luci.api.models.store.SupportSettings
import com.gallelor.luci.compose.components.ExternalLinkLuciStyle
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.compose.theme.defaultImageSizes
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.getAppComponent
import com.gallelor.luci.utils.dialPhone
import com.gallelor.luci.utils.sendEmail
import com.gallelor.wayroo.R
import com.google.android.material.composethemeadapter.MdcTheme
import javax.inject.Inject

class HelpScreenFragment : Fragment() {
    /**
     * Filled by the app component in onAttach; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var storeInfoManager: StoreInfoManager
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens in onAttach so the manager is set before onCreateView builds content
        // that reads it.
        getAppComponent().injectHelpScreenFragment(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The fragment's whole view is one ComposeView, and MdcTheme maps the app's Material
        // Components theme onto the Compose MaterialTheme.
        return ComposeView(requireContext()).apply {
            setContent {
                MdcTheme {
                    // LiveData.value is read as a plain value and is not observed, so settings
                    // that arrive later do not trigger recomposition. A null store info, tenant or
                    // settings yields null, which HelpScreen treats as every support option
                    // missing.
                    val supportSettings =
                        storeInfoManager.storeInfoLiveData.value?.tenant?.supportSettings
                    HelpScreen(
                        settings = supportSettings,
                        tenantName = "Wayroo",
                        phoneFunction = { dialPhone(it) },
                        emailFunction = { email, subject -> sendEmail(email, subject) }
                    )
                }
            }
        }
    }
}

/**
 * Settings may be null. Each section checks only its own field and falls back to its own text, so
 * any mix of present and missing contacts renders.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun HelpScreen(
    settings: SupportSettings?,
    tenantName: String,
    phoneFunction: (phoneNumber: String) -> Unit,
    emailFunction: (recipient: String, subject: String) -> Unit
)
{
    // ExternalLinkLuciStyle takes a Context, so the composition's context is captured once here
    // for both links.
    val context: Context = LocalContext.current
    // testTagsAsResourceId exposes the testTag values below as view resource ids to UI Automator,
    // and mergeDescendants = false keeps each child's semantics separate.
    val screenModifier = Modifier
        .fillMaxSize()
        .padding(defaultDimensions().standardMargin)
        .semantics(mergeDescendants = false) { testTagsAsResourceId = true }

    Column(screenModifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(stringResource(R.string.help_screen_resources),
             modifier = Modifier.padding(defaultDimensions().interposedMargin), style = MaterialTheme.typography.h6)

        ExternalLinkLuciStyle(
            stringResource(R.string.help_screen_wayroo_help_center),
            stringResource(R.string.help_screen_wayroo_help_url),
            context,
            Modifier.padding(defaultDimensions().interposedMargin).testTag("link:wayroo_help_center")
        )

       // A null or empty URL shows the unavailable text; otherwise the tenant name prefixes the
       // FAQ link label.
       if (settings?.supportWebsiteUrl.isNullOrEmpty())  {
           Text("$tenantName ${stringResource(id = R.string.FAQ_unavailable)}",
               modifier = Modifier.padding(defaultDimensions().interposedMargin).testTag("text:faq_unavailable"))
        }
        else {
           ExternalLinkLuciStyle(
               "$tenantName ${stringResource(id = R.string.FAQ)}",
               settings?.supportWebsiteUrl.orEmpty(),
               context,
               Modifier.padding(defaultDimensions().interposedMargin).testTag("link:tenant_faq")
           )
        }
        Spacer(Modifier.height(defaultDimensions().standardMargin))

        Text(stringResource(R.string.help_screen_contact_support),
             modifier = Modifier.padding(defaultDimensions().interposedMargin), style = MaterialTheme.typography.h6)

        // support provided by phone number or not
        if (settings?.supportPhoneNumber.isNullOrBlank()) {
            Text(stringResource(R.string.phone_support_unavailable),
                 modifier = Modifier.padding(defaultDimensions().interposedMargin).testTag("text:phone_support_unavailable"))
        } else {
            Row(
                Modifier.fillMaxWidth(1f).padding(defaultDimensions().interposedMargin),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The number takes 80% of the row width, leaving the rest for the icon.
                Text(settings?.supportPhoneNumber.orEmpty(),
                     modifier = Modifier.fillMaxWidth(0.8f),
                     style = MaterialTheme.typography.body1)
                // Only the icon is clickable, and tapping it passes the number to phoneFunction.
                // Its tint is the enabled text-field text colour, so it matches the surrounding
                // text.
                Icon(
                    painterResource(id = R.drawable.ic_phone),
                    stringResource(R.string.tap_to_call_support),
                    modifier = Modifier.size(defaultImageSizes().minimum).clickable { phoneFunction(settings?.supportPhoneNumber.orEmpty()) }.testTag("button:call_support"),
                    tint = TextFieldDefaults.textFieldColors().textColor(true).value
                )
            }
        }

        // support provided by email or not
        if (settings?.supportEmailAddress.isNullOrBlank()) {
            Text(stringResource(R.string.email_support_unavailable),
                 modifier = Modifier.padding(defaultDimensions().interposedMargin).testTag("text:email_support_unavailable"))
        } else {
            Row(
                Modifier.fillMaxWidth(1f).padding(defaultDimensions().interposedMargin),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(settings?.supportEmailAddress.orEmpty(),
                     modifier = Modifier.fillMaxWidth(0.8f),
                     style = MaterialTheme.typography.body1)
                // stringResource is composable and cannot run inside the click lambda, so the
                // subject is resolved here, with tenantName filling the template's argument.
                val emailSubject = stringResource(R.string.support_request_template, tenantName)
                // Tapping the icon calls emailFunction with the support address and that subject.
                Icon(
                    painterResource(id = R.drawable.ic_email),
                    stringResource(R.string.tap_to_send_email),
                    modifier = Modifier
                        .size(defaultImageSizes().minimum)
                        .clickable { emailFunction(settings?.supportEmailAddress.orEmpty(), emailSubject) }
                        .testTag("button:email_support"),
                    tint = TextFieldDefaults.textFieldColors().textColor(true).value
                )
            }
        }
    }
}
