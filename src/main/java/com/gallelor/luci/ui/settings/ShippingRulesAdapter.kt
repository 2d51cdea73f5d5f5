/*
 * Shows weight-based shipping rules in a RecyclerView, each row giving the rule's weight as pounds
 * and ounces (or ounces alone) and its formatted shipping cost. replaceRules diffs the current
 * list against a new one and sends row-level changes to the RecyclerView. Each view holder keeps
 * the rule it last bound, so its click listeners, attached once when the holder is created, pass
 * the rule currently shown to the remove or row-click callback supplied by the owner.
 */
package com.gallelor.luci.ui.settings

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.gallelor.luci.api.models.store.WeightBasedShippingRule
import com.gallelor.luci.utils.formatCurrency
import com.gallelor.wayroo.R

class ShippingRulesAdapter(
    val onRemoveRule: (WeightBasedShippingRule) -> Unit,
    val onRuleClick: (WeightBasedShippingRule) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var rules = listOf<WeightBasedShippingRule>()

    /**
     * Fixed at false, so onCreateViewHolder always inflates shipping_rule_layout.
     */
    val usePrimaryColor: Boolean = false

    fun replaceRules(newRules: List<WeightBasedShippingRule>) {
        val diff = object : DiffUtil.Callback() {
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldItem = rules[oldItemPosition]
                val newItem = newRules[newItemPosition]

                // Rows with the same ruleId count as the same item, so an edited rule is updated
                // in place rather than removed and reinserted.
                return oldItem.ruleId == newItem.ruleId
            }

            override fun getOldListSize(): Int {
                return rules.size
            }

            override fun getNewListSize(): Int {
                return newRules.size
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldItem = rules[oldItemPosition]
                val newItem = newRules[newItemPosition]

                // Uses the rule type's equals to decide whether an existing row must be rebound.
                return oldItem == newItem
            }
        }
        // The callback reads `rules` as the old list, so the diff must be calculated before
        // `rules` is reassigned below; it runs on the calling thread.
        var diffResult = DiffUtil.calculateDiff(diff)
        diffResult.dispatchUpdatesTo(this)
        rules = newRules
    }

    override fun getItemCount(): Int {
        return rules.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ShippingRuleViewHolder).let {
            it.rule = rules[position]
            val resources = holder.resources
            val weightInOunces = it.rule.remainingOunces
            val pounds = it.rule.pounds
            // For example, pounds 2 with remainingOunces 4 uses the pounds-and-ounces template
            // with 2 and 4, while pounds 0 with remainingOunces 12 uses the ounces-only template
            // with 12.
            val formattedWeight = if (pounds > 0) {
                resources.getString(R.string.pounds_and_ounces_template, pounds, weightInOunces)

            } else {
                resources.getString(R.string.ounces_template, weightInOunces)
            }
            holder.weightView.text = formattedWeight
            holder.costView.setText(formatCurrency(it.rule.shippingAmount))
            val minimumWeightInOunces = it.rule.minimumWeightInOunces
            // A rule whose minimum weight is zero gets no remove button; INVISIBLE still keeps the
            // button's space in the row layout.
            if (0 != minimumWeightInOunces) {
                holder.removeButton.visibility = View.VISIBLE
            } else {
                holder.removeButton.visibility = View.INVISIBLE
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val layout = if (usePrimaryColor) {
            R.layout.shipping_rule_layout_primary_color
        } else {
            R.layout.shipping_rule_layout
        }
        val itemView = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return ShippingRuleViewHolder(itemView)
    }

    inner class ShippingRuleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Assigned in onBindViewHolder; a click arriving before the first bind would throw
         * UninitializedPropertyAccessException.
         */
        lateinit var rule: WeightBasedShippingRule
        val removeButton: ImageButton = view.findViewById(R.id.item_remove)
        val weightView: TextView = view.findViewById(R.id.weight)
        val costView: TextView = view.findViewById(R.id.cost)
        val resources: Resources = view.resources

        init {
            // The listeners read `rule` when clicked, not when attached, so a recycled holder
            // reports the rule it is bound to now.
            removeButton.setOnClickListener {
                onRemoveRule(rule)
            }
            view.setOnClickListener {
                onRuleClick(rule)
            }
        }
    }
}
