/*
 * Maps a click to one of four hand-off actions dispatched on the fragment's view-model state
 * machine: 0 goes to reply-to-buy settings, 1 to general settings, 2 to inventory with claim codes
 * set, and any other kind to inventory without them.
 */
package unnamed

import android.view.View
import com.gallelor.luci.api.models.inventory.ClaimCodeFilterType
import com.gallelor.luci.state.replyToBuy.ReplyToBuyActions
import com.gallelor.luci.ui.replyToBuy.ReplyToBuyFragment

class ReplyToBuyClickListener(
        private val fragment: ReplyToBuyFragment,
        private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> fragment.viewModel.stateMachine.dispatch(ReplyToBuyActions.HandOffToReplyToBuySettings())
            1 -> fragment.viewModel.stateMachine.dispatch(ReplyToBuyActions.HandOffToSettings())
            2 -> fragment.viewModel.stateMachine.dispatch(ReplyToBuyActions.HandOffToInventory(ClaimCodeFilterType.ClaimCodeSet ?: ClaimCodeFilterType.All))
            else -> fragment.viewModel.stateMachine.dispatch(ReplyToBuyActions.HandOffToInventory(ClaimCodeFilterType.ClaimCodeNotSet ?: ClaimCodeFilterType.All))
        }
    }
}
