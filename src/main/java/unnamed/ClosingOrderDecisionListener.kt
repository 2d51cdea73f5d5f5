/*
 * Dismisses the dialog and dispatches a reject or accept closing-order action to the wholesale
 * state machine in the fragment's view model. The branch comes from the choice stored at
 * construction, not from the pressed button.
 */
package unnamed

import android.content.DialogInterface
import com.gallelor.luci.state.wholesale.WholesaleActions
import com.gallelor.luci.ui.wholesale.WholesaleManagerFragment

class ClosingOrderDecisionListener(
    private val fragment: WholesaleManagerFragment,
    private val choice: Int
) : DialogInterface.OnClickListener {
    override fun onClick(
        dialog: DialogInterface,
        which: Int
    ) {
        // Choice 0 rejects; any other value, such as 1 or -1, accepts.
        when (choice) {
            RejectChoice -> {
                dialog.dismiss()
                fragment.wholesaleViewModel.stateMachine.dispatch(
                    WholesaleActions.RejectClosingOrder()
                )
            }
            else -> {
                dialog.dismiss()
                fragment.wholesaleViewModel.stateMachine.dispatch(
                    WholesaleActions.AcceptClosingOrder()
                )
            }
        }
    }

    companion object {
        private const val RejectChoice = 0
    }
}
