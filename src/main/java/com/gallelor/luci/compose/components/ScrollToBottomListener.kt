/*
 * Wraps content in a Box whose nested scroll events go to a BottomScrollConnection built from the
 * given state and a callback that invokes onScrollToBottom.
 */
package com.gallelor.luci.compose.components

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll

@Composable
fun ScrollToBottomListener(
    state: ScrollToBottomState = remember { ScrollToBottomState() }.apply { atBottom.value = atBottom.value },
    onScrollToBottom: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    val currentOnScrollToBottom = rememberUpdatedState(onScrollToBottom)
    // Rebuilt only when the state or scope changes; the callback reads the latest lambda through
    // rememberUpdatedState, so a new lambda from the caller needs no rebuild.
    val nestedScrollConnection = remember(state, coroutineScope) {
        BottomScrollConnection(state) { currentOnScrollToBottom.value() }
    }

    Box(
        modifier = modifier
            .nestedScroll(nestedScrollConnection)
    ) {
        content()
    }
}
