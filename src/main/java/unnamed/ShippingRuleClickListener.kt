/*
 * Passes shipping-rule row clicks to the adapter, either to open the rule or to remove it.
 */
package unnamed

import android.view.View
import com.gallelor.luci.ui.settings.ShippingRulesAdapter

class ShippingRuleClickListener(
    private val holder: ShippingRulesAdapter.ShippingRuleViewHolder,
    private val adapter: ShippingRulesAdapter) :
    View.OnClickListener {

    override fun onClick(v: View) {
        // holder.rule is read at click time, not at construction; when it is null the click is
        // ignored.
        adapter.onRuleClick(holder.rule ?: return)
    }
}

class ShippingRuleRemoveClickListener(
    private val holder: ShippingRulesAdapter.ShippingRuleViewHolder,
    private val adapter: ShippingRulesAdapter) :
    View.OnClickListener {

    override fun onClick(v: View) {
        adapter.onRemoveRule(holder.rule ?: return)
    }
}
