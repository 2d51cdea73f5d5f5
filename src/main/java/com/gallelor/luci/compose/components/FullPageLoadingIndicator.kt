/*
 * Shows a circular progress spinner centered in all the space its parent gives, as a full-page
 * loading state.
 */
package com.gallelor.luci.compose.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun FullPageLoadingIndicator() {
    // The fill modifiers take the whole area first, then wrapContentSize centers the 32 dp spinner
    // within it.
    CircularProgressIndicator(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxSize()
            .wrapContentSize(Alignment.Center)
            .size(32.dp),
    )
}
