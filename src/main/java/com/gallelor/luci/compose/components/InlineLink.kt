package com.gallelor.luci.compose.components

import android.content.Context
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Density
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.utils.openUrl
import com.gallelor.luci.utils.textStyleFor
import com.gallelor.wayroo.R

/**
 * Composable function to display an inline link with text and a styled clickable URL.
 *
 * @param context The Android context for handling URL clicks via openUrl utility.
 * @param displayText The text displayed as the hyperlink.
 * @param url The URL associated with the hyperlink, opened when clicked.
 * @param leadingText An optional text to display before the hyperlink with a space.
 * @param trailingText An optional text to display after the hyperlink with a space.
 */
@Composable
fun InlineLink(
    context: Context,
    displayText: String,
    url: String,
    leadingText: String? = null,
    trailingText: String? = null,
) {
    // Wrap everything in a Row and center the items vertically
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Display leading text if provided
        leadingText
            .takeIf { it?.isNotBlank() == true }
            ?.let { leadingText ->
                Text(text = leadingText)
                // Spacing is added only when leading text is shown, so a null or blank value
                // leaves no gap before the link.
                Spacer(modifier = Modifier.width(defaultDimensions().halfMargin))
            }

        // Create an annotated string styled as a link
        val linkText = AnnotatedString(
            text = displayText,
            spanStyle = textStyleFor(R.style.TextAppearance_Luci_Link, context, Density(context)).toSpanStyle()
        )

        // Set the styled text as the ClickableText's text
        ClickableText(
            text = linkText,
            onClick = {
                context.openUrl(url)
            },
        )

        // Display trailing text if provided
        trailingText
            .takeIf { it?.isNotBlank() == true }
            ?.let { trailingText ->
                Spacer(modifier = Modifier.width(defaultDimensions().halfMargin))
                // Null, empty or whitespace-only trailing text is skipped along with its spacer,
                // keeping the link flush at the end.
                Text(text = trailingText)
            }
    }
}
