/*
 * Renders the second setup step, where a store sets up free shipping and a list of weight-tiered
 * shipping costs. It reads current settings from StoreInfoManager's live data and writes every
 * edit back through that manager. The screen shows a free-shipping switch with a minimum-order
 * field, then the weight rules sorted by minimum weight, each drawn by ShippingWeightCell. Adding
 * a rule or editing a rule's weight opens showAddWeightDialog, a View-based Material dialog whose
 * positive button hands pounds, ounces and cost to a callback that turns them into total ounces
 * and dispatches a Create or Update action. Deletes and inline price edits dispatch Delete and
 * Update directly from the cell callbacks.
 */
package com.gallelor.luci.ui.setup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.gallelor.luci.api.models.store.WeightBasedShippingRule
import com.gallelor.luci.compose.components.CurrencyMaskedTextField
import com.gallelor.luci.compose.components.ErrorScaffold
import com.gallelor.luci.compose.theme.colorOnPrimaryDark
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.compose.theme.textFieldColors
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.makeGone
import com.gallelor.luci.model.shipping.WeightBasedShippingActions
import com.gallelor.luci.parsePrice
import com.gallelor.luci.state.setup.SetupState
import com.gallelor.luci.ui.setup.components.SetupScreenScaffold
import com.gallelor.luci.utils.CurrencyMaskTextWatcher
import com.gallelor.luci.utils.formatCurrency
import com.gallelor.luci.utils.debounce
import com.gallelor.luci.utils.setTextIfChanged
import com.gallelor.wayroo.R
import java.util.Locale

/**
 * Builds the step from storeInfo alone, so any change that StoreInfoManager publishes recomposes
 * the whole list; state only supplies the parameter type.
 */
@Composable
fun WeightBasedShippingScreen(
    state: SetupState.SetupWeightBasedShippingState,
    storeInfoManager: StoreInfoManager,
    onNext: () -> Unit,
    onPrevious: () -> Unit,
) {
    val localScrollState = rememberScrollState()
    val colors = textFieldColors()

    // This is null until the LiveData has emitted, so every read below falls back to false, 0.0 or
    // an empty list, and the first frame shows those defaults.
    val storeInfo = storeInfoManager.storeInfoLiveData.observeAsState().value

    // The switch goes through this debounce wrapper from utils, while the minimum-order field
    // further down calls changeFreeShippingRulesSettings directly on every keystroke.
    val setFreeShipping =
        debounce(storeInfoManager::changeFreeShippingRulesSettings)
    val freeShipping = storeInfo?.shippingRules?.freeShippingRule

    // remember has no keys, so this is seeded once from the first storeInfo seen; if storeInfo was
    // still null then, the switch starts off and later emissions do not reset it.
    var freeShippingEnabled by remember { mutableStateOf(freeShipping?.allowFreeShipping ?: false) }

    // Same one-time seeding as the switch: the minimum order total is formatted as currency, or
    // 0.0 when absent.
    var shippingAmountText by remember {
        mutableStateOf(formatCurrency(freeShipping?.minimumOrderTotal ?: 0.0))
    }

    var focusManager = LocalFocusManager.current

    // Next stays disabled until the shipping rules report hasValidFreeShipping, which is also
    // false while storeInfo is null.
    SetupScreenScaffold(
        fullScreenSurface = true,
        isEnabled = storeInfo?.shippingRules?.hasValidFreeShipping ?: false,
        showPrevious = true,
        currentStep = 2,
        subtitle = stringResource(id = R.string.weight_shipping_header),
        onNextClick = onNext,
        onPreviousClick = onPrevious,
        scrollState = localScrollState,
    ) {
        Text(
            text = stringResource(id = R.string.free_shipping_disclaimer),
            color = MaterialTheme.colors.colorOnPrimaryDark(),
            style = MaterialTheme.typography.body2
        )

        Spacer(Modifier.height(defaultDimensions().halfMargin))

        // Allow Free Shipping Switch
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.free_shipping_toggle_text),
                modifier = Modifier.weight(1f).alignByBaseline(),
                color = MaterialTheme.colors.colorOnPrimaryDark(),
                style = MaterialTheme.typography.body1
            )
            // Toggling sends null as the amount, leaving the existing minimum to
            // changeFreeShippingRulesSettings to handle; only the text field below sends a number.
            Switch(
                checked = freeShippingEnabled,
                onCheckedChange = {
                    freeShippingEnabled = it
                    setFreeShipping(freeShippingEnabled, null)
                },
                modifier = Modifier.alignByBaseline()
            )
        }

        // The minimum-order field exists only while the switch is on; each edit sends true plus
        // the parsed price, or 0.0 when parsePrice cannot read the text.
        if (freeShippingEnabled) {
            Spacer(Modifier.height(defaultDimensions().interposedMargin))
            CurrencyMaskedTextField(
                rawValue = shippingAmountText,
                label = { Text(text = stringResource(id = R.string.minimum_order_hint)) },
                onValueChange = {
                    shippingAmountText = it
                    storeInfoManager.changeFreeShippingRulesSettings(
                        true,
                        it.parsePrice() ?: 0.0
                    )
                },
                modifier = Modifier.fillMaxWidth(),
                focusManager = focusManager,
            )
        }

        Spacer(Modifier.height(defaultDimensions().interposedMargin))

        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = stringResource(id = R.string.order_weight),
                    style = MaterialTheme.typography.h6,
                    color = MaterialTheme.colors.colorOnPrimaryDark()
                )
                Text(
                    text = stringResource(id = R.string.equal_to_or_greater_than),
                    color = MaterialTheme.colors.colorOnPrimaryDark(),
                    style = MaterialTheme.typography.body1
                )
            }

            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = stringResource(id = R.string.shipping_cost),
                    style = MaterialTheme.typography.h6,
                    color = MaterialTheme.colors.colorOnPrimaryDark()
                )
                Text(
                    text = stringResource(id = R.string.for_order),
                    color = MaterialTheme.colors.colorOnPrimaryDark(),
                    style = MaterialTheme.typography.body1
                )
            }
        }

        Spacer(Modifier.height(defaultDimensions().interposedMargin))

        val context = LocalContext.current
        val view = LocalView.current
        // The dialogs receive the plain weightBasedShippingRules list, while the rows below come
        // from weightBasedRulesWithFallback, so the two lists can differ.
        val weightBasedShippingRules =
            storeInfo?.shippingRules?.weightBasedShippingRules ?: emptyList()

        (storeInfo?.shippingRules?.weightBasedRulesWithFallback ?: emptyList()).sortedBy {
            // Sorting ascending by minimum weight shows rules with minimums 40, 0 and 16 in the
            // order 0, 16, 40, whatever their stored order.
            it.minimumWeightInOunces
        }.forEach { rule ->
            ShippingWeightCell(
                rule,
                {
                    // Delete receives the rule the cell passes back, which is the same rule this
                    // row was built from.
                    storeInfoManager.changeWeightBasedShippingRules(
                        WeightBasedShippingActions.Delete(
                            it
                        )
                    )
                },
                { weightRule ->
                    showAddWeightDialog(
                        context,
                        view,
                        weightRule,
                        weightBasedShippingRules
                    ) { pounds, ounces, shippingAmount ->
                        storeInfoManager.changeWeightBasedShippingRules(
                            WeightBasedShippingActions.Update(
                                weightRule.copy(
                                    minimumWeightInOunces = (pounds ?: weightRule.pounds) * 16 +
                                        (ounces ?: weightRule.remainingOunces),
                                    shippingAmount = shippingAmount ?: weightRule.shippingAmount
                                )
                            )
                        )
                    }
                },
                {
                    // An inline price edit copies the rule captured by this forEach step, changing
                    // only shippingAmount and keeping its weight.
                    storeInfoManager.changeWeightBasedShippingRules(
                        WeightBasedShippingActions.Update(
                            rule.copy(shippingAmount = it)
                        )
                    )
                },
                focusManager,
            )
            Spacer(Modifier.height(defaultDimensions().interposedMargin))
        }

        // For a new rule, blank dialog fields count as zero: pounds 1 and ounces 8 give 1 * 16 + 8
        // = 24 ounces, and a blank cost creates the rule at 0.0.
        AddWeightButton(onClick = {
            showAddWeightDialog(
                context,
                view,
                null,
                weightBasedShippingRules,
            ) { pounds, ounces, shippingAmount ->
                // Total weight in ounces (16 ounces per pound)
                storeInfoManager.changeWeightBasedShippingRules(
                    WeightBasedShippingActions.Create(
                        shippingAmount ?: 0.0,
                        (((pounds ?: 0) * 16) + (ounces ?: 0))
                    )
                )
            }
        })
    }
}

/**
 * Inflates the ounces_fields layout against the root view only for layout params (attachToRoot is
 * false), so the view is attached solely through setView on the dialog. With a rule given, it
 * prefills pounds, remaining ounces and cost; with null, all fields start empty. When editing, a
 * blank weight field means "keep the current part": pounds 2 with ounces blank on a rule with 5
 * remaining ounces gives 2 * 16 + 5 = 37.
 */
fun showAddWeightDialog(
    context: Context,
    view: View,
    rule: WeightBasedShippingRule?,
    currentRules: List<WeightBasedShippingRule>,
    onAdd: ((pounds: Int?, ounces: Int?, shippingAmount: Double?) -> Unit)?
) {
    // Build dialog
    LayoutInflater.from(context).inflate(
        R.layout.ounces_fields,
        view.rootView as ViewGroup,
        false
    ).run {
        // Prefilled from the rule's remaining ounces, so editing a rule shows its weight split
        // into pounds and leftover ounces.
        val remainingOunces = findViewById<EditText>(R.id.textview_ounces).apply {
            rule?.also {
                setTextIfChanged(it.remainingOunces.toString())
            }
        }

        val pounds = findViewById<EditText>(R.id.textview_pounds).apply {
            rule?.also {
                setTextIfChanged(it.pounds.toString())
            }
        }

        val amount = findViewById<EditText>(R.id.textview_cost).apply {
            // The currency watcher is added before the prefill, so the "%.2f" text, for example
            // 7.5 shown as 7.50 in the default locale, passes through the mask like typed input.
            val textWatcher = CurrencyMaskTextWatcher(this, Locale.getDefault())
            addTextChangedListener(textWatcher)
            rule?.also {
                setTextIfChanged("%.2f".format(rule.shippingAmount))
            }
        }

        // hide the pounds and ounces fields when the minimum weight is zero
        if (rule?.isMinimumWeightZero() == true) {
            // The hidden fields still hold the values prefilled above, so on Add the Update path
            // rebuilds the weight from that text rather than from null.
            findViewById<View>(R.id.pounds_layout).makeGone()
            findViewById<View>(R.id.ounces_layout).makeGone()
        }

        // Cancel only dismisses and never calls onAdd. Add reads all three fields: toIntOrNull
        // returns null for blank or non-numeric weight text, and parsePrice supplies the nullable
        // cost.
        MaterialAlertDialogBuilder(context)
            .setTitle(R.string.add_weight)
            .setView(this)
            .setCancelable(true)
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(R.string.add) { _, _ ->
                onAdd?.invoke(
                    pounds.text.toString().toIntOrNull(),
                    remainingOunces.text.toString().toIntOrNull(),
                    amount.text.toString().parsePrice()
                )
            }.show()
    }
}

/**
 * Draws one rule row; every change leaves through the three callbacks, and the cell holds no state
 * that outlives a recomposition.
 */
@Composable
fun ShippingWeightCell(
    rule: WeightBasedShippingRule,
    onRemove: (weightRule: WeightBasedShippingRule) -> Unit,
    onClick: (weightRule: WeightBasedShippingRule) -> Unit,
    onUpdatePrice: (price: Double) -> Unit,
    focusManager: FocusManager
) {
    // A plain local rather than remembered state, so on each recomposition the field's value is
    // formatted again from rule.shippingAmount.
    var amountText = formatCurrency(rule.shippingAmount)

    // Tapping anywhere on the row passes the rule to onClick, which the screen uses to open the
    // edit dialog.
    Row(
        modifier = Modifier
            .clickable {
                onClick(rule)
            },
        verticalAlignment = Alignment.CenterVertically
    ) {

        // A rule with zero minimum weight gets a fixed 24dp gap instead of the remove icon, so it
        // offers no delete action in this row.
        if (rule.isMinimumWeightZero()) {
            Spacer(Modifier.width(24.dp))
        } else {
            Image(
                modifier = Modifier.clickable {
                    onRemove(rule)
                }.alignByBaseline(),
                colorFilter = ColorFilter.tint(MaterialTheme.colors.colorOnPrimaryDark()),
                painter = painterResource(id = R.drawable.ic_remove_circle_outline),
                contentDescription = null
            )
        }

        Spacer(modifier = Modifier.width(defaultDimensions().interposedMargin))
        Text(
            text = stringResource(id = R.string.ounces_template, rule.minimumWeightInOunces),
            color = MaterialTheme.colors.colorOnPrimaryDark(),
            modifier = Modifier.weight(1f).alignByBaseline(),
        )

        Spacer(Modifier.width(defaultDimensions().interposedMargin))

        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start
        ) {
            // The error shows whenever the stored amount is zero or below, such as a rule created
            // from the dialog with a blank cost; the scaffold's flag is passed on as hasError.
            ErrorScaffold(
                visible = rule.shippingAmount <= 0,
                errorMessage = stringResource(R.string.shipping_amount_error)
            ) { isValid ->

                CurrencyMaskedTextField(
                    rawValue = amountText,
                    label = { Text(text = stringResource(id = R.string.minimum_order_hint)) },
                    onValueChange = {
                        amountText = it
                        onUpdatePrice(it.toDoubleOrNull() ?: 0.0)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    focusManager = focusManager,
                    hasError = isValid
                )
            }
        }
    }
}

/**
 * A full-width row whose whole area is the tap target; with the default argument, a tap does
 * nothing.
 */
@Composable
fun AddWeightButton(onClick: () -> Unit = {}) {
    return Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = defaultDimensions().interposedMargin)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            colorFilter = ColorFilter.tint(MaterialTheme.colors.colorOnPrimaryDark()),
            painter = painterResource(id = R.drawable.ic_add_circle_outline),
            contentDescription = null
        )
        Spacer(Modifier.width(defaultDimensions().interposedMargin))
        Text(
            text = stringResource(id = R.string.add_weight),
            color = MaterialTheme.colors.colorOnPrimaryDark()
        )
    }
}
