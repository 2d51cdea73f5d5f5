/*
 * Shows a currency text field on a full-screen surface for the preview tool, holding the field's
 * text in remembered local state.
 */
package com.gallelor.luci.compose.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun DollarPreview() {
  // Starts at "0.00", and each value the field reports replaces it, so the field recomposes with
  // the new text.
  val cash = remember { mutableStateOf("0.00") }
  Surface(modifier = Modifier.fillMaxSize()) {
    CurrencyMaskedTextField(
      rawValue = cash.value,
      onValueChange = { newValue -> cash.value = newValue }
    )
  }
}
