package unnamed

import android.content.DialogInterface
import com.facebook.login.DeviceAuthDialog
import com.gallelor.luci.ui.reports.MainSalesTaxFragment

class DialogClickListener(
    val kind: Int,
    val target: Any
) : DialogInterface.OnClickListener {
    // kind 0 restarts the device login, 2 hands the click to the sales tax screen, any other dismisses the dialog
    override fun onClick(
        dialog: DialogInterface,
        ignoredValue: Int
    ) {
        when (kind) {
            0 -> (target as DeviceAuthDialog).also {
                // The view from C0(false) is set only when C0 is non-null, and J0 runs only when
                // R0 is set.
                it.C0(false).also { view ->
                    it.C0?.setContentView(view)
                }

                it.R0?.also { request ->
                    it.J0(request)
                }
            }
            2 -> MainSalesTaxFragment.handleDialogClick(target as MainSalesTaxFragment, dialog)
            else -> dialog.dismiss()
        }
    }
}
