/*
 * Events handled by the return flow's Loaded and Receipt states; FinishHandOff has no case there
 * and falls to the State default.
 */
package com.gallelor.luci.state.returns

import com.gallelor.luci.api.models.body.ReturnOrderResponse
import com.gallelor.luci.api.models.common.LineItem
import com.gallelor.luci.state.interfaces.Actions

internal sealed class ReturnsActions : Actions {
  /**
   * Loaded ignores true when the order's shipping was already returned.
   */
  internal class RefundShipping(val refundShipping: Boolean) : ReturnsActions()
  internal class IncrementReturned(val item: LineItem) : ReturnsActions()
  internal class DecrementReturned(val item: LineItem) : ReturnsActions()
  internal class RefundOrder(val refund: ReturnOrderResponse) : ReturnsActions()
  internal class QueueAllReturns : ReturnsActions()
  internal class AcceptReceipt : ReturnsActions()
  internal class FinishHandOff : ReturnsActions()
  internal class Back : ReturnsActions()
}
