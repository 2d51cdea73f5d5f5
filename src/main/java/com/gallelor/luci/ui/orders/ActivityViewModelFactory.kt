/*
 * Lazily supplies the host activity's default view-model factory, resolving the activity only when
 * the lambda is invoked.
 */
package com.gallelor.luci.ui.orders

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private fun Fragment.ActivityViewModelFactory(): () -> ViewModelProvider.Factory {
    return { requireActivity().defaultViewModelProviderFactory }
}
