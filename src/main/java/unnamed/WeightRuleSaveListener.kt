/*
 * Save handler for a weight-based shipping rule dialog. It reads pounds, ounces and cost, then
 * checks them in a fixed order, showing one error snackbar or passing the inputs to block. Cost
 * must parse and be above zero. The weight must be non-zero unless the edited rule already starts
 * at zero. No other rule may share the same minimum weight in ounces.
 */
package unnamed

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import com.google.android.material.snackbar.Snackbar
import com.gallelor.luci.api.models.store.WeightBasedShippingRule
import com.gallelor.luci.parsePrice
import com.gallelor.luci.utils.getTextValue
import com.gallelor.wayroo.R

class WeightRuleSaveListener(
    private val poundsField: EditText,
    private val ouncesField: EditText,
    private val costField: EditText,
    private val view: View,
    private val rule: WeightBasedShippingRule?,
    private val currentRules: List<WeightBasedShippingRule>,
    private val block: (Int?, Int?, Double) -> Unit
) : DialogInterface.OnClickListener {
    override fun onClick(
        dialog: DialogInterface,
        which: Int
    ) {
        // Empty or non-numeric text gives null, which the weight sum below treats as 0.
        val pounds = poundsField.getTextValue().toIntOrNull()
        val ounces = ouncesField.getTextValue().toIntOrNull()
        val cost = costField.getTextValue().parsePrice()
        // A null, 0.0 or negative cost, such as -2.0, falls to the zero cost error.
        if (cost != null && !(cost <= 0.0)) {
            // Weight in ounces, e.g. 2 lb 4 oz gives 2*16+4 = 36; both empty gives 0.
            val minWeight = (pounds ?: 0) * 16 + (ounces ?: 0)
            // Zero weight passes only when editing a rule whose minimum is already zero; a new
            // rule (rule null) at 0 is rejected.
            if (rule?.isMinimumWeightZero() == true || minWeight != 0) {
                val overlap = currentRules.find { it.minimumWeightInOunces == minWeight }
                // A new rule clashes with any match. An edited rule clashes only with a match of a
                // different id, so re-saving at its own weight passes.
                if ((rule == null && overlap != null) || (overlap != null && rule?.ruleId != overlap.ruleId)) {
                    Snackbar.make(
                        view,
                        view.context.getString(R.string.duplicate_weight_error),
                        Snackbar.LENGTH_SHORT
                    ).apply {
                        addCallback(SnackbarDismissListener(this, 3))
                    }.show()
                } else {
                    // block receives the nullable raw pounds and ounces, not minWeight, so it must
                    // handle nulls itself.
                    block(pounds, ounces, cost)
                }
            } else {
                Snackbar.make(
                    view,
                    view.context.getString(R.string.weight_non_zero),
                    Snackbar.LENGTH_SHORT
                ).apply {
                    addCallback(SnackbarDismissListener(this, 4))
                }.show()
            }
        } else {
            Snackbar.make(
                view,
                view.context.getString(R.string.zero_cost_error),
                Snackbar.LENGTH_SHORT
            ).apply {
                addCallback(SnackbarDismissListener(this, 5))
            }.show()
        }
    }
}
