/*
 * Reads five saved social account links from the activity-scoped settings view model's data store
 * and lists them in a Compose screen wrapped in MdcTheme. The links are read once in onCreateView,
 * keyed by the lowercase platform name plus "Account", so edits made elsewhere appear only when
 * the view is recreated. One coroutine scope and one snackbar host are created per composition and
 * passed to every entry. Each entry checks its link as an HTTP URL, and tapping its label either
 * shows a snackbar explaining the problem or opens the link in a custom tab.
 */
package com.gallelor.luci.ui.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.utils.openCustomTab
import com.gallelor.luci.utils.textStyleFor
import com.gallelor.wayroo.R
import com.google.android.material.composethemeadapter.MdcTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class SocialLinksSettingsFragment : Fragment() {

    /**
     * activityViewModels scopes the view model to the host activity, so this fragment reads the
     * same data store as other screens in that activity.
     */
    private val viewModel: SettingsViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        val ds = viewModel.dataStore

        // For example, "twitter" reads the key "twitterAccount" and falls back to an empty string
        // when nothing is stored. toMap keeps the list's insertion order, so entries render in the
        // order listed here.
        val socialMediaTitleAndLink = listOf<String>(
            "facebook",
            "twitter",
            "instagram",
            "youtube",
            "pinterest"
        ).map {
            val link = ds.getString("${it}Account", "")
            return@map Pair(it, link)
        }.toMap()

        val composeView = ComposeView(requireContext())

        composeView.setContent {
            MdcTheme {

                // Launches from this scope are cancelled when the composition leaves, which ends
                // any snackbar still pending.
                val scope = rememberCoroutineScope()
                // remember keeps one host across recompositions, so every entry posts to the
                // single SnackbarHost placed after the list.
                val snackbarHostState = remember { SnackbarHostState() }

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(defaultDimensions().standardMargin),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    socialMediaTitleAndLink.forEach { (title, link) ->
                        SocialLinkDisplay(
                            title,
                            link,
                            scope,
                            snackbarHostState
                        )
                    }

                    SnackbarHost(hostState = snackbarHostState)
                }
            }
        }

        return composeView
    }

    @Composable
    fun SocialLinkDisplay(
        title: String,
        link: String?,
        scope: CoroutineScope,
        snackbarHostState: SnackbarHostState
    ) {
        val context = LocalContext.current

        // Lowercases the name, then capitalises only its first letter, so "youtube" displays as
        // "Youtube".
        val socialMedia = title.lowercase().replaceFirstChar { titleFirstChar ->
            titleFirstChar.uppercase()
        }



        val validationError = if (link.isNullOrEmpty()) {

            getString(R.string.social_media_no_link)

        } else if (link.toHttpUrlOrNull() == null) {

            getString(R.string.social_media_invalid)

        } else null

        // The template applies only when link is null. An empty string is shown as it stands,
        // which gives a blank subtitle line.
        val subtitleText = link ?: getString(
            R.string.social_link_template,
            title.lowercase()
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(defaultDimensions().interposedMargin),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {


                // weight(1f) gives the name all spare width, which pushes the clickable label to
                // the row's end.
                Text(
                    text = socialMedia,
                    modifier = Modifier
                        .weight(1f),
                    style = TextStyle(fontWeight = FontWeight.Bold)
                )

                val clickableLabel = getString(R.string.test_link)

                ClickableText(
                    text = AnnotatedString(
                        clickableLabel,
                        textStyleFor(R.style.TextAppearance_Luci_Link, context, Density(context)).toSpanStyle()
                    ),
                ) {
                    // validationError was computed during this composition, so a tap uses the
                    // message matching the link that is currently shown.
                    if (validationError != null) {
                        scope.launch {
                            snackbarHostState.showSnackbar(
                                message = validationError
                            )
                        }
                    } else {
                        // The non-null assertion holds here because validationError is null only
                        // when link is non-empty and parses as an HTTP URL.
                        openCustomTab(link!!, context)
                    }
                }
            }

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                Text(
                    text = subtitleText
                )
            }

            // Adds a gap below each entry on top of the column's padding.
            Spacer(Modifier.height(defaultDimensions().interposedMargin))
        }
    }


}
