/*
 * Turns a chosen day name into a DayOfWeek and stores it in the given state.
 */
package com.gallelor.luci.ui.settings.components

import androidx.compose.runtime.MutableState
import java.time.DayOfWeek

private class DayOfWeekChange(
  private val dayOfWeekState: MutableState<DayOfWeek>
) : (String) -> Unit {
  override fun invoke(selectedDay: String) {
    // The name must match a constant exactly, e.g. "FRIDAY", or valueOf throws
    // IllegalArgumentException.
    dayOfWeekState.value = DayOfWeek.valueOf(selectedDay)
  }
}
