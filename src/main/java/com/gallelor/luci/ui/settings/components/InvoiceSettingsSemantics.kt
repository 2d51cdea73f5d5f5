package com.gallelor.luci.ui.settings.components

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/* ---------- semantics block ---------- */
@OptIn(ExperimentalComposeUiApi::class)
private val InvoiceSettingsSemantics: (SemanticsPropertyReceiver) -> Unit = {
  it.testTagsAsResourceId = true
}
