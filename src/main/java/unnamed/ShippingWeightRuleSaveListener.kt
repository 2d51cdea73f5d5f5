package unnamed

import android.content.DialogInterface
import android.widget.EditText
import com.google.android.material.snackbar.Snackbar
import com.gallelor.luci.parsePrice
import com.gallelor.luci.api.models.store.WeightBasedShippingRule
import com.gallelor.luci.ui.settings.ShippingWeightPreference
import com.gallelor.luci.utils.getTextValue
import com.gallelor.wayroo.R

/**
 * Checks the dialog fields before calling callback; each failed check shows a snackbar and returns
 * without calling it.
 */
class ShippingWeightRuleSaveListener(val costField: EditText, val preference: ShippingWeightPreference,
                                 val poundsField: EditText, val ouncesField: EditText,
                                 val existingRule: WeightBasedShippingRule?,
                                 val callback: (lbs: Int?, oz: Int?, cost: Double) -> Unit) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val cost = costField.getTextValue().parsePrice()
        val context = preference.context
        // A blank, unparsable, zero or negative cost is rejected before any weight checks.
        if (cost == null || cost <= 0.0) {
            Snackbar.make(preference.rootView,
                context.getString(R.string.zero_cost_error), Snackbar.LENGTH_SHORT).apply {
                // This snackbar passes 2 to SnackbarDismissListener, and the duplicate-weight one
                // passes 1.
                addCallback(SnackbarDismissListener(this, 2))
                show()
            }
            return
        }
        // Blank or non-numeric pounds or ounces become null, counted as 0 in totalOz but passed to
        // the callback as null.
        val lbs = poundsField.getTextValue().toIntOrNull()
        // Negative input such as "-3" parses, so totalOz can fall below zero and still reach the
        // callback.
        val oz = ouncesField.getTextValue().toIntOrNull()
        // Example: 2 lb 5 oz gives 2 * 16 + 5 = 37 oz.
        val totalOz = (lbs ?: 0) * 16 + (oz ?: 0)
        // We need to distinguish here between two possible configurations:
        // 1. We are creating a *new* rule, so there can be no match against an existing rule "eo".
        // #2 We are editing an existing rule, so there may be a match against an existing rule "eo" but it must have
        // the same ID as existingRule to be considered a unique entry.
        val eo = preference.rules.find { it.minimumWeightInOunces == totalOz }
        // A match is allowed only when editing and the matching rule has the same ruleId as the
        // rule being edited.
        if ((existingRule == null && eo != null) || (eo != null && existingRule?.ruleId != eo.ruleId)) {
            // When several rules share the weight, find takes the first, and only that rule's
            // ruleId is compared.
            Snackbar.make(preference.rootView,
                context.getString(R.string.duplicate_weight_error), Snackbar.LENGTH_SHORT).apply {
                addCallback(SnackbarDismissListener(this, 1))
                show()
            }
            return
        }
        // Reached only with a positive cost and a weight not used by another rule.
        callback(lbs, oz, cost)
    }
}
