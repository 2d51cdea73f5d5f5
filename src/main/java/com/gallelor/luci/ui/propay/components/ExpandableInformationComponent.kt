/*
 * Draws a full-width, slightly raised card showing an optional heading, then each title and detail
 * pair from a map, then an edit link. The whole card is the click target, so a tap anywhere on it
 * calls onClick.
 */
package com.gallelor.luci.ui.propay.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.compose.theme.linkTextStyle
import com.gallelor.wayroo.R

/**
 * The clickable Surface overload needs this opt-in. With every default, the card shows only the
 * edit link.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ExpandableInformationComponent(
    label: String? = null,
    details: Map<String, String> = emptyMap(),
    onClick: () -> Unit = {}
) {
    Surface(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.medium,
        elevation = 1.dp
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(defaultDimensions().interposedMargin),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null label adds no heading row.
            label?.let { Text(text = it, style = MaterialTheme.typography.subtitle1) }
            // Pairs appear in the map's iteration order, each with a margin above it. An empty map
            // adds nothing.
            details.forEach { (title, detail) ->
                Spacer(Modifier.height(defaultDimensions().interposedMargin))
                Text(
                    text = title,
                    style = MaterialTheme.typography.body1
                )
                // The half margin groups a title with its own detail.
                Spacer(Modifier.height(defaultDimensions().halfMargin))
                Text(
                    text = detail,
                    style = MaterialTheme.typography.body2
                )
            }
            // This spacer is always added, so the edit link keeps its top gap even with no label
            // and no details.
            Spacer(Modifier.height(defaultDimensions().interposedMargin))
            Text(
                stringResource(R.string.edit),
                style = MaterialTheme.typography.linkTextStyle()
            )
        }
    }
}
