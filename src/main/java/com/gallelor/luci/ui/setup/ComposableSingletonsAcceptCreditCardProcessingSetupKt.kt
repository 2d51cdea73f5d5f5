/*
 * Holds the continue-button label as one shared composable lambda. It is typed with a RowScope
 * receiver so it can be passed directly as a Button's content.
 */
package com.gallelor.luci.ui.setup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.wayroo.R

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsAcceptCreditCardProcessingSetupKt {
    @JvmField
    val continueButtonLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.Continue))
    }
}
