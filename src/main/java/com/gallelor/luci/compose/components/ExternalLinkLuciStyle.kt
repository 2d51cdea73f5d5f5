/*
 * Shows text in the app's link text appearance that opens the given url through the context when
 * tapped.
 */
package com.gallelor.luci.compose.components

import android.content.Context
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Density
import com.gallelor.luci.utils.openUrl
import com.gallelor.luci.utils.textStyleFor
import com.gallelor.wayroo.R

@Composable
fun ExternalLinkLuciStyle(displayText: String, url: String, context: Context, modifier: Modifier = Modifier) {
    // The style is resolved with the context's screen density and turned into a SpanStyle so it
    // can be attached to the AnnotatedString.
    val spanStyle = textStyleFor(R.style.TextAppearance_Luci_Link, context, Density(context)).toSpanStyle()
    ClickableText(
        text = AnnotatedString(displayText, spanStyle),
        modifier = modifier,
        onClick = {
            context.openUrl(url)
        }
    )
}
