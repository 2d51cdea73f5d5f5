/*
 * Confirm handler for previews that ignores its argument, null included.
 */
package com.gallelor.luci.ui.settings.components

import com.gallelor.luci.api.models.store.InvoiceConfiguration

internal val PreviewOnConfirm: (InvoiceConfiguration?) -> Unit = { _ -> }
