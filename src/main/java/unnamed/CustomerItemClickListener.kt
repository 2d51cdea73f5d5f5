/*
 * Reacts to any item picked from the adapter list by calling
 * CustomerCreationOrEditFragment.onInputChanged with the fragment and its input layout. The picked
 * position and id are not passed on.
 */
package unnamed

import android.view.View
import android.widget.AdapterView
import com.google.android.material.textfield.TextInputLayout
import com.gallelor.luci.ui.customers.CustomerCreationOrEditFragment

class CustomerItemClickListener(
    val fragment: CustomerCreationOrEditFragment,
    val input: TextInputLayout
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        CustomerCreationOrEditFragment.onInputChanged(fragment, input)
    }
}
