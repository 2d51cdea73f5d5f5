/*
 * Draws the caller's content and, below it, the error message when both visible and a remembered
 * flag are true; content receives that combined flag.
 */
package com.gallelor.luci.compose.components

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
fun ErrorScaffold(
    visible: Boolean,
    errorMessage: String,
    initialVisible: Boolean = true,
    content: @Composable (error: Boolean) -> Unit
) {
    val error = remember {
        mutableStateOf(initialVisible)
    }
    // Resetting only when false means that once true the flag stays true, even if initialVisible
    // later turns false.
    if (!error.value) {
        error.value = initialVisible
    }

    val showError = error.value && visible

    content(showError)
    if (showError) {
        Text(text = errorMessage, color = MaterialTheme.colors.error)
    }
}
