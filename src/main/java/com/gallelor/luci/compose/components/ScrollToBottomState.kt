/*
 * Holds atBottom, an observable Compose state flag that starts false.
 */
package com.gallelor.luci.compose.components

import androidx.compose.runtime.mutableStateOf

class ScrollToBottomState {
    val atBottom = mutableStateOf(false)
}
