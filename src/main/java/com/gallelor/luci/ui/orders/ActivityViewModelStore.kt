/*
 * Lazily supplies the host activity's view-model store; requireActivity throws if invoked while
 * detached.
 */
package com.gallelor.luci.ui.orders

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private fun Fragment.ActivityViewModelStore(): () -> ViewModelStore {
    return { requireActivity().viewModelStore }
}
