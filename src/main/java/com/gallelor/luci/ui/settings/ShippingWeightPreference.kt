/*
 * Shows a store's weight-based shipping rules in a list and lets the user add, edit or remove them
 * through a dialog. Each change is sent to the data store's storeInfoManager as a Create, Update
 * or Delete action. The list is refreshed by an observer that onBindViewHolder registers and
 * onDetached releases. The dialog collects pounds, ounces and a currency-masked cost, and its
 * callers turn the weight into total ounces before sending it. onBindViewHolder must run first,
 * because it assigns the dataStore that every callback uses.
 */
package com.gallelor.luci.ui.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.gallelor.luci.makeGone
import com.gallelor.luci.api.models.store.StoreInfo
import com.gallelor.luci.api.models.store.WeightBasedShippingRule
import com.gallelor.luci.model.shipping.WeightBasedShippingActions
import com.gallelor.luci.utils.CurrencyMaskTextWatcher
import com.gallelor.wayroo.R
import java.text.DecimalFormatSymbols
import java.util.Locale

class ShippingWeightPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextPreferenceStyle,
    defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    lateinit var dataStore: SettingsViewModel.StoreInfoDataStore
    lateinit var unsubscribe: () -> Unit
    lateinit var rootView: View

    /**
     * The adapter calls onRemoveRule when a row asks to delete its rule and onUpdate when a row
     * asks to edit it.
     */
    val adapter: ShippingRulesAdapter = ShippingRulesAdapter(::onRemoveRule, ::onUpdate)

    /**
     * Holds the latest rule list, sorted by minimum weight, alongside the copy given to the
     * adapter.
     */
    var rules: List<WeightBasedShippingRule> = emptyList()

    private fun onRemoveRule(rule: WeightBasedShippingRule) {
        dataStore.storeInfoManager.changeWeightBasedShippingRules(WeightBasedShippingActions.Delete(rule))
    }

    /**
     * A blank or unparsable field keeps the rule's current value, and the weight is rebuilt in
     * ounces: 2 lb 5 oz gives 2*16+5 = 37.
     */
    private fun onUpdate(rule: WeightBasedShippingRule) {
        showRuleDialog(rule) { pounds, ounces, cost ->
            dataStore.storeInfoManager.changeWeightBasedShippingRules(
                WeightBasedShippingActions.Update(
                    rule.copy(
                        shippingAmount = cost ?: rule.shippingAmount,
                        minimumWeightInOunces = (pounds ?: rule.pounds) * 16 + (ounces ?: rule.remainingOunces)
                    )
                )
            )
        }
    }

    private fun onAddClicked() {
        // Missing fields default to zero, so confirming an empty dialog creates a rule with cost
        // 0.0 at weight 0.
        showRuleDialog(null) { pounds, ounces, cost ->
            dataStore.storeInfoManager.changeWeightBasedShippingRules(
                WeightBasedShippingActions.Create(
                    cost ?: 0.0,
                    // the minimum weight is stored in ounces
                    (pounds ?: 0) * 16 + (ounces ?: 0)
                )
            )
        }
    }

    private fun showRuleDialog(
        existing: WeightBasedShippingRule?,
        onAdd: (Int?, Int?, Double?) -> Unit
    ) {
        val dialogView = LayoutInflater
            .from(context)
            .inflate(R.layout.ounces_fields, (rootView.parent as ViewGroup), false)

        val ouncesEditText = dialogView.findViewById<EditText>(R.id.textview_ounces).apply {
            existing?.let { setText(it.remainingOunces.toString()) }
        }
        val poundsEditText = dialogView.findViewById<EditText>(R.id.textview_pounds).apply {
            existing?.let { setText(it.pounds.toString()) }
        }
        val costEditText = dialogView.findViewById<EditText>(R.id.textview_cost).apply {
            addTextChangedListener(CurrencyMaskTextWatcher(this, Locale.getDefault()))

            existing?.let { setText(String.format("%.2f", it.shippingAmount)) }
        }
        // For a rule whose minimum weight is zero, only the cost can be changed, so its pound and
        // ounce layouts are made gone. Their prefilled values are still read on confirm.
        if (existing?.isMinimumWeightZero() == true) {
            dialogView.findViewById<View>(R.id.pounds_layout).makeGone()
            dialogView.findViewById<View>(R.id.ounces_layout).makeGone()
        }
        MaterialAlertDialogBuilder(context)
            .setTitle(R.string.add_weight)
            .setView(dialogView)
            .setCancelable(true)
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(R.string.add) { _, _ ->
                val decimalSeparator = DecimalFormatSymbols.getInstance(Locale.getDefault()).monetaryDecimalSeparator
                // The cost keeps only digits and the locale's monetary decimal separator, and that
                // separator is then swapped for '.'. With ',' as the separator, "1.234,50" becomes
                // 1234.5; text that still fails to parse gives null.
                onAdd(
                    poundsEditText.text.toString().toIntOrNull(),
                    ouncesEditText.text.toString().toIntOrNull(),
                    costEditText.text.toString().filter { it.isDigit() || it == decimalSeparator }
                        .replace(decimalSeparator, '.').toDoubleOrNull()
                )
            }
            .show()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // Throws unless the preference was given a StoreInfoDataStore.
        dataStore = preferenceDataStore.takeIf { it is SettingsViewModel.StoreInfoDataStore }
            ?.let { it as SettingsViewModel.StoreInfoDataStore }
            ?: throw IllegalArgumentException("No data store supplied or data store is not of type StoreInfoDataStore")
        // A null StoreInfo or missing rules leaves the list unchanged. Otherwise the rules are
        // ordered ascending, so weights 32, 0, 16 become 0, 16, 32.
        val updateList: (StoreInfo?) -> Unit = {
            it?.shippingRules
                ?.weightBasedRulesWithFallback
                ?.sortedBy { rule -> rule.minimumWeightInOunces }
                ?.let {
                    rules = it
                    adapter.replaceRules(it)
                }
        }
        updateList.invoke(dataStore.storeInfo)
        // Binding can repeat, so the previous observer is released before a new one is registered;
        // otherwise each bind would add another subscription.
        if (::unsubscribe.isInitialized) unsubscribe()
        unsubscribe =
            dataStore.observeWeightBasedShippingRules(updateList)
        (holder.findViewById(R.id.rules_list) as RecyclerView).adapter = adapter

        (holder.findViewById(R.id.item_add) as LinearLayout)
            .setOnClickListener { onAddClicked() }
    }

    override fun onDetached() {
        super.onDetached()
        // Stops list updates once the preference leaves its hierarchy.
        unsubscribe()
    }
}
