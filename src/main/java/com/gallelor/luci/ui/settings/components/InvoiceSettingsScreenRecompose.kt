/*
 * Holds a configuration and its two callbacks so that invoking the composable draws the invoice
 * settings screen again with exactly those arguments.
 */
package com.gallelor.luci.ui.settings.components

import androidx.compose.runtime.Composable
import com.gallelor.luci.api.models.store.InvoiceConfiguration

// Recompose the screen with the same arguments
private class InvoiceSettingsScreenRecompose(
  private val configuration: InvoiceConfiguration,
  private val onChange:    (InvoiceConfiguration) -> Unit,
  private val onConfirm:   (InvoiceConfiguration?) -> Unit
) {
  @Composable
  fun invoke() {
    InvoiceSettingsScreen(configuration, onChange, onConfirm)
  }
}
