/*
 * Exposes soft keyboard visibility as Compose state fed by a view listener.
 */
package com.gallelor.luci.compose.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView
import com.gallelor.luci.addKeyboardListener

@Composable
fun keyboardOpenedState(): MutableState<Boolean> {
    val keyboardOpenedState = remember { mutableStateOf(false) }
    val view = LocalView.current
    // Keyed on view; the function that addKeyboardListener returns runs on dispose. The state
    // stays false until the listener reports.
    DisposableEffect(view) {
        onDispose(
            view.addKeyboardListener {
                keyboardOpenedState.value = it
            }
        )
    }
    return keyboardOpenedState
}
