/*
 * Renders each string as its own bullet-prefixed Text row inside a padded Column; an empty list
 * leaves only the padding.
 */
package com.gallelor.luci.compose.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.gallelor.luci.compose.theme.defaultDimensions

@Composable
fun UnorderedList(lines: List<String>) {
    val dimensions = defaultDimensions()
    Column(modifier = Modifier.padding(dimensions.interposedMargin)) {
        for (line in lines) {
            Text(text = "• $line")
        }
    }
}
