package com.gallelor.luci.compose.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

/**
 * Tracks whether a nested scroll has reached the bottom, flipping state.atBottom and calling
 * onReachBottom once each time the bottom is newly reached.
 */
internal class BottomScrollConnection(
		val state: ScrollToBottomState,
		val onReachBottom: () -> Unit
) : NestedScrollConnection {
	override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {

		return Offset.Zero
	}

	override suspend fun onPreFling(available: Velocity): Velocity {
		return Velocity.Zero
	}

	override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
		val lastElementVisible = available.y < 5
		// Nonzero leftover scroll under 5 that differs from what was consumed counts as hitting the end;
		// any other scroll clears atBottom.
		if (lastElementVisible && available.y != 0f && available.y != consumed.y) {
			// We're at the bottom of the list, and the user has scrolled down
			// Trigger onReachBottom if we've not already done so
			if (state.atBottom.value == false) {
				onReachBottom.invoke()
			}
			state.atBottom.value = true
		} else {
			state.atBottom.value = false
		}
		return Offset.Zero
	}
}
