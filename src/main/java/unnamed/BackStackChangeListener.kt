/*
 * Whenever the fragment back stack changes, sets r0's isEnabled to true only when s().d is null or
 * empty.
 */
package unnamed

import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceHeaderFragmentCompat

class BackStackChangeListener(private val headerFragment: PreferenceHeaderFragmentCompat) : FragmentManager.OnBackStackChangedListener {

    override fun onBackStackChanged() {
        headerFragment.r0!!.isEnabled = (headerFragment.s().d?.size ?: 0) == 0
    }
}
