package com.gallelor.luci.ui.propay

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.gallelor.luci.compose.theme.linkTextStyle
import com.gallelor.wayroo.R

/**
 * RowScope slot that shows the return policy link text. The modifier weight(1f) is passed, and the
 * style comes from linkTextStyle applied to MaterialTheme.typography, so any theme change also changes this
 * link.
 */
internal val returnPolicyLink: @Composable() RowScope.() -> Unit = {
    Text(
        stringResource(R.string.return_policy_link_text),
        modifier = Modifier.weight(1f),
        style = MaterialTheme.typography.linkTextStyle()
    )
}
