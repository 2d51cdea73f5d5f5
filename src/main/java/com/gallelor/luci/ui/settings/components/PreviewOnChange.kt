package com.gallelor.luci.ui.settings.components

import com.gallelor.luci.api.models.store.InvoiceConfiguration

// hoisted no-op handlers for Preview
internal val PreviewOnChange: (InvoiceConfiguration) -> Unit = { _ -> }
