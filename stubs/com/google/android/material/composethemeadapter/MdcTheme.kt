// Stands in for Material's compose theme adapter (not on Maven Central): Accompanist's theme adapter reads the same view theme.
package com.google.android.material.composethemeadapter

import androidx.compose.runtime.Composable

/**
 * Wraps content in a MaterialTheme built from the hosting context's Material Components theme.
 */
@Composable
fun MdcTheme(content: @Composable () -> Unit) {
    // Passes only content, unlike the library's MdcTheme, which also takes a context and flags for
    // reading colors, typography and shapes.
    com.google.accompanist.themeadapter.material.MdcTheme(content = content)
}
