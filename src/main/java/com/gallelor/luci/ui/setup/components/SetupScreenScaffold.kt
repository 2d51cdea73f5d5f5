/*
 * Lays out one step of a setup flow in Compose: a colored header with step progress and subtitle,
 * a scrolling content area, and a footer with the navigation actions. ConditionalSurface wraps
 * content in a colored Surface or emits it bare. SetupScreenScaffold calls it twice with opposite
 * flags, so the primary dark color covers either the whole screen or only the header. Callers
 * handle navigation through the click callbacks and may pass their own scroll state to keep or
 * drive the scroll position.
 */
package com.gallelor.luci.ui.setup.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import com.gallelor.luci.compose.theme.colorOnPrimaryDark
import com.gallelor.luci.compose.theme.colorPrimaryDark
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.compose.utils.keyboardOpenedState
import com.gallelor.wayroo.R

/**
 * When showSurface is false, modifier and color are ignored and content lays out directly in the
 * caller's layout, with no size or background of its own.
 */
@Composable
fun ConditionalSurface(
    modifier: Modifier = Modifier,
    color: Color,
    showSurface: Boolean = true,
    content: @Composable () -> Unit,
) {
    if (showSurface) {
        Surface(
            modifier = modifier,
            color = color,
        ) {
            content()
        }
    } else {
        content()
    }
}

/**
 * nextLabel and scrollState default to calls made during composition, so the label comes from
 * resources and the scroll position is remembered at this call site unless the caller hoists it.
 */
@Composable
fun SetupScreenScaffold(
    isEnabled: Boolean = true,
    showPrevious: Boolean = false,
    showDivider: Boolean = false,
    fullScreenSurface: Boolean = false,
    totalSteps: Int = 3,
    currentStep: Int = 1,
    subtitle: String = "",
    onNextClick: () -> Unit,
    onPreviousClick: () -> Unit,
    nextLabel: String = stringResource(R.string.next),
    scrollState: ScrollState = rememberScrollState(),
    content: @Composable ColumnScope.() -> Unit,
) {
    val dimensions = defaultDimensions()
    val outerMargin = dimensions.outerMargin
    val standardMargin = dimensions.standardMargin
    // Whether the keyboard is open; it drives hiding the header below.
    val isKeyboardOpen = keyboardOpenedState()

    // Exactly one surface paints the primary dark color: the full-screen one when
    // fullScreenSurface is true, otherwise only the header's one, so content and footer then sit
    // on whatever is behind. isEnabled enables the next button.
    ConditionalSurface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colors.colorPrimaryDark(),
        showSurface = fullScreenSurface,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
        ) {
            // The header is hidden while the keyboard is open
            if (!isKeyboardOpen.value) {
                ConditionalSurface(
                    modifier = Modifier
                        .fillMaxWidth(),
                    color = MaterialTheme.colors.colorPrimaryDark(),
                    showSurface = !fullScreenSurface,
                ) {
                    // Header text uses the on-primary-dark color, which sits on the primary dark
                    // background in both surface modes.
                    Header(
                        Modifier
                            .fillMaxWidth()
                            .padding(top = outerMargin)
                            .padding(bottom = standardMargin)
                            .padding(horizontal = outerMargin),
                        MaterialTheme.colors.colorOnPrimaryDark(),
                        currentStep,
                        totalSteps,
                        subtitle,
                    )
                }
            }

            // The outer margin pads content and footer together on every side, below the header.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(outerMargin),
            ) {
                // weight(1f, fill = true) gives this column whatever height is left after the
                // footer is measured, so the footer stays pinned at the bottom. verticalScroll
                // then scrolls only within that bounded height rather than the whole screen.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f, fill = true)
                        .verticalScroll(scrollState),
                ) {
                    content()
                }

                Footer(
                    Modifier.fillMaxWidth(),
                    onPreviousClick,
                    onNextClick,
                    !showPrevious,
                    nextLabel,
                    isEnabled,
                )
            }
        }
    }
}
