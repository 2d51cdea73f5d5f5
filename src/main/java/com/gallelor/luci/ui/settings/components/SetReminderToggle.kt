/*
 * Writes the reminder switch's new on/off value straight into its state, with no other effects.
 */
package com.gallelor.luci.ui.settings.components

import androidx.compose.runtime.MutableState

/* ---------- top-level helpers for Overdue toggle ---------- */
private class SetReminderToggle(
  private val toggleState: MutableState<Boolean>
) : (Boolean) -> Unit {
  override fun invoke(flag: Boolean) {
    toggleState.value = flag
  }
}
