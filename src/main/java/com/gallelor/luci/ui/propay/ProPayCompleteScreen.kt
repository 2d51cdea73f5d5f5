/*
 * Draws a full-screen completion page on the dark primary color. It has one scrollable column
 * holding a title, a subtitle and a "finished" button that calls onFinished, then a caption and a
 * logo. onFinished defaults to a no-op, so the screen can be shown without handling the button.
 */
package com.gallelor.luci.ui.propay

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.gallelor.luci.compose.components.Button
import com.gallelor.luci.compose.theme.colorOnPrimaryDark
import com.gallelor.luci.compose.theme.colorPrimaryDark
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.wayroo.R

@Composable
fun ProPayCompleteScreen(onFinished: () -> Unit = {}) {
    // Remembered so the scroll position survives recomposition.
    val scrollState = rememberScrollState()
    Surface(
        modifier = Modifier
            .fillMaxSize(),
        color = MaterialTheme.colors.colorPrimaryDark()
    ) {
        Column(
            modifier = Modifier
                .padding(defaultDimensions().outerMargin)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This Text has no width modifier, so TextAlign.Center only centers lines within the
            // text's own measured width; the column still places the block at the start.
            Text(
                text = stringResource(R.string.pro_pay_completion_title),
                color = MaterialTheme.colors.colorOnPrimaryDark(),
                style = MaterialTheme.typography.h3,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(defaultDimensions().standardMargin))
            Text(
                text = stringResource(R.string.pro_pay_completion_subtitle),
                color = MaterialTheme.colors.colorOnPrimaryDark(),
                style = MaterialTheme.typography.subtitle1,
            )
            Spacer(modifier = Modifier.height(defaultDimensions().standardMargin))

            // The align modifier overrides the column's Start alignment for this one child, so the
            // button sits centered.
            Button(
                text = stringResource(R.string.finished),
                onClick = onFinished,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )

            Spacer(modifier = Modifier.weight(1f))

            // fillMaxWidth gives the caption the full column width, which lets TextAlign.Center
            // center it. The color resource is read as an ARGB int through the context and wrapped
            // in a Compose Color.
            Text(
                text = stringResource(R.string.powered_by),
                modifier = Modifier.fillMaxWidth(),
                color = Color(LocalContext.current.getColor(R.color.low_white)),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.caption,
            )
            // Uses the half margin, a smaller gap that keeps the caption close to the logo.
            Spacer(modifier = Modifier.height(defaultDimensions().halfMargin))
            // The logo height is fixed at 20dp, its width follows the image's own size, and it is
            // centered the same way as the button.
            Image(
                painterResource(R.drawable.ic_wayroo_logo),
                contentDescription = stringResource(R.string.avatar),
                Modifier
                    .height(20.dp)
                    .wrapContentWidth()
                    .align(Alignment.CenterHorizontally)
            )
        }
    }
}
