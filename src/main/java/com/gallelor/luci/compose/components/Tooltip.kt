/*
 * Shows a timed, fading popup tooltip that is driven by a Boolean state owned by the caller. The
 * main Tooltip copies that state into a MutableTransitionState. While the tooltip is shown or
 * still fading out, it places a Popup through TooltipPositionProvider, and once the fade-in
 * settles it starts a timer that writes false back to the state. TooltipContent reads the same
 * transition state to fade a translucent Card. When the theme gives no matching content color, it
 * picks black or white text with contrastRatio. The text overload wraps a string and sends it down
 * the same path.
 */
package com.gallelor.luci.compose.components

import android.graphics.Color as AndroidColor
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.core.graphics.ColorUtils
import kotlinx.coroutines.delay

/** tooltip padding */
val TooltipPadding = 16.dp

/** tooltip content padding */
val TooltipContentPadding = TooltipPadding

/** default popup properties */
val DefaultPopupProperties = PopupProperties(focusable = true)

/** default offset */
val DefaultOffset = DpOffset(0.dp, 0.dp)

/**
 * Tooltip composable
 */
@Composable
fun Tooltip(
    expandedState: MutableState<Boolean>,
    modifier: Modifier = Modifier,
    delayMillis: Long = 1760L,
    containerColor: Color = Color.Black,
    offset: DpOffset = DefaultOffset,
    properties: PopupProperties = DefaultPopupProperties,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Remembered so it survives recomposition, and it starts at false so the first show animates
    // in from hidden.
    val transitionState = remember { MutableTransitionState(false) }
    // Reassigned on every recomposition so the transition follows the caller's state, while
    // currentState lags behind until the animation ends.
    transitionState.targetState = expandedState.value
    // The popup stays composed while fading out, and it leaves composition only when both current
    // and target states are false.
    if (transitionState.currentState || transitionState.targetState) {
        // Inside this branch, idle means the tooltip is fully shown, so the timer waits for the
        // fade-in to finish; once a fade-out starts, the effect leaves composition and is
        // cancelled.
        if (transitionState.isIdle) {
            // Keyed on delayMillis and the state object, so changing either restarts the
            // countdown; with the default, the tooltip hides 1760 ms after fading in.
            LaunchedEffect(delayMillis, expandedState) {
                delay(delayMillis)
                /** close balloon */
                expandedState.value = false
            }
        }
        val density = LocalDensity.current
        // A dismiss request sets the same state as the timeout, so the fade-out plays the same
        // way.
        Popup(
            popupPositionProvider = TooltipPositionProvider(offset, density),
            onDismissRequest = { expandedState.value = false },
            properties = properties
        ) {
            Box(modifier = Modifier.padding(TooltipPadding)) {
                // The caller's modifier goes to the inner Column, not to the Popup or the Card.
                TooltipContent(transitionState, containerColor, modifier, content)
            }
        }
    }
}

/**
 * Tooltip with text
 */
@Composable
fun Tooltip(
    expandedState: MutableState<Boolean>,
    text: String,
    modifier: Modifier = Modifier,
    delayMillis: Long = 1760L,
    containerColor: Color = Color.Black,
    offset: DpOffset = DefaultOffset,
    properties: PopupProperties = DefaultPopupProperties,
) {
    // Passes every option through unchanged and supplies a single Text as the column content.
    Tooltip(
        expandedState = expandedState,
        modifier = modifier,
        delayMillis = delayMillis,
        containerColor = containerColor,
        offset = offset,
        properties = properties
    ) {
        Text(text)
    }
}

/**
 * Tooltip content
 */
@Composable
fun TooltipContent(
    transitionState: MutableTransitionState<Boolean>,
    backgroundColor: Color,
    modifier: Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    // Bound to the same state object the parent checks, so reaching the end of the alpha animation
    // is what makes the parent's currentState flip.
    val transition = updateTransition(transitionState, label = "Tooltip")
    val alpha by transition.animateFloat(
        transitionSpec = {
            if (false isTransitioningTo true) {
                tween(durationMillis = 64)
            } else {
                tween(durationMillis = 240)
            }
        },
        label = "alpha"
    ) { expanded ->
        if (expanded) 1f else 0f
    }
    Card(
        modifier = Modifier.alpha(alpha),
        backgroundColor = backgroundColor.copy(alpha = .75f),
        contentColor = MaterialTheme.colors.contentColorFor(backgroundColor).let { color ->
            if (color == Color.Unspecified) Color.Black.takeIf {
                // The opaque backgroundColor is passed here, not its 75% copy, because
                // contrastRatio rejects translucent backgrounds. For black, black scores 1 and
                // white scores 21, so white is chosen.
                contrastRatio(backgroundColor, Color.Black) >
                    contrastRatio(backgroundColor, Color.White)
            } ?: Color.White else color
        },
        elevation = TooltipPadding,
        content = {
            Column(
                modifier = modifier
                    .padding(
                        start = TooltipContentPadding,
                        top = TooltipContentPadding.times(.5f),
                        end = TooltipContentPadding,
                        bottom = TooltipContentPadding.times(.7f)
                    )
                    .width(IntrinsicSize.Max)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                content = content
            )
        }
    )
}

/**
 * Contrast ratio calculation
 *
 * @param background Solid color
 */
fun contrastRatio(background: Color, foreground: Color): Double {
    val foregroundColor = foreground.toArgb()
    val backgroundColor = background.toArgb()
    // Compositing and luminance need a solid base, so a translucent background fails this check
    // with an IllegalArgumentException.
    require(AndroidColor.alpha(backgroundColor) == 255) {
        "background can not be translucent: #${Integer.toHexString(backgroundColor)}"
    }
    // A translucent foreground is first blended over the background so its luminance reflects the
    // color actually seen; adding .05 keeps the ratio finite for pure black.
    var foregroundLuminance = ColorUtils.calculateLuminance(
        if (AndroidColor.alpha(foregroundColor) < 255) {
            // If the foreground is translucent, composite the foreground over the background
            ColorUtils.compositeColors(foregroundColor, backgroundColor)
        } else {
            foregroundColor
        }
    ) + .05
    var backgroundLuminance = ColorUtils.calculateLuminance(backgroundColor) + .05

    // Now return the lighter luminance divided by the darker luminance
    if (backgroundLuminance < foregroundLuminance) {
        val temp = foregroundLuminance
        foregroundLuminance = backgroundLuminance
        backgroundLuminance = temp
    }
    return backgroundLuminance / foregroundLuminance
}
