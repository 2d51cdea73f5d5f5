/*
 * Forwards every checked-state change to the given callback, ignoring which button changed and
 * whether it is now checked.
 */
package unnamed

import android.widget.CompoundButton

class CheckedChangeListener(
    val enableOrDisableSaveButton: () -> Unit
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        enableOrDisableSaveButton()
    }
}
