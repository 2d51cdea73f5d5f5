/*
 * Lazily supplies the host activity's default creation extras; requireActivity runs only when the
 * lambda is invoked.
 */
package com.gallelor.luci.ui.orders

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

private fun Fragment.ActivityCreationExtras(): () -> CreationExtras {
    return { requireActivity().defaultViewModelCreationExtras }
}
