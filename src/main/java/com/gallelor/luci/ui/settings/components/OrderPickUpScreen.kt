package com.gallelor.luci.ui.settings.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.wayroo.R

/**
 * Composable content for a text slot; the string resolves on each composition, so it follows the
 * current locale.
 */
val pickUpInstructionsLambda = @Composable {
    Text(stringResource(R.string.pick_up_instructions))
}
