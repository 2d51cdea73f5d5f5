package com.gallelor.luci.ui.settings.components

import androidx.compose.ui.semantics.SemanticsProperties_androidKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/* ---------- semantics block ---------- */
private val InvoiceSettingsSemantics: (SemanticsPropertyReceiver) -> Unit = {
  SemanticsProperties_androidKt.a(it)
}
