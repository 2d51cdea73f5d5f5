/*
 * Turns a dialog button press into a callback call, chosen by kind: 0 reports a stored value
 * together with a switch's state, and any other kind submits an input field's text and then shows
 * a loading indicator.
 */
package unnamed

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import com.google.android.material.switchmaterial.SwitchMaterial
import com.gallelor.luci.ui.settings.ReplyToBuySettingsFragment
import com.gallelor.luci.utils.getTextValue
import kotlin.jvm.internal.Ref

class ClickActionListener(
        private val kind: Int,
        private val action: Any?,
        private val parameter: Any?,
        private val callingObject: Any?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            // The ObjectRef and the switch are read only at click time, so the callback gets the
            // ref's current element and checked state.
            0 -> (action as Function2<Any?, Boolean, Unit>).invoke((parameter as Ref.ObjectRef<*>).element, (callingObject as SwitchMaterial).isChecked)
            else -> {
                // Here action is the input field and parameter is the callback receiving its text
                (parameter as Function1<String, Unit>).invoke((action as EditText).getTextValue())
                (callingObject as ReplyToBuySettingsFragment).binding.loading.visibility = View.VISIBLE
            }
        }
    }
}
