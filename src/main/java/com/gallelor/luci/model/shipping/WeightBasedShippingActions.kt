/*
 * Closed set of requests on weight-based shipping rules: create one from a cost and threshold, or
 * update or delete an existing rule.
 */
package com.gallelor.luci.model.shipping

import com.gallelor.luci.api.models.store.WeightBasedShippingRule

sealed class WeightBasedShippingActions {
    class Create(val cost: Double, val threshold: Int): WeightBasedShippingActions()
    class Update(val rule: WeightBasedShippingRule): WeightBasedShippingActions()
    class Delete(val rule: WeightBasedShippingRule): WeightBasedShippingActions()
}
