package com.gallelor.luci.model.shipping

import com.gallelor.luci.api.models.store.WeightBasedShippingRule

/**
 * Create carries raw values, while Update and Delete act on an existing rule.
 */
sealed class WeightBasedShippingActions {
    class Create(val threshold: Double, val cost: Int): WeightBasedShippingActions()
    /**
     * The rule is nullable here, unlike in Delete.
     */
    class Update(val rule: WeightBasedShippingRule?): WeightBasedShippingActions()
    class Delete(val rule: WeightBasedShippingRule): WeightBasedShippingActions()
}
