/*
 * Renders the checkout step of the application flow: an order summary of fees, the shipping
 * address and a billing address section, all inside the shared setup scaffold. Every value is read
 * from the passed ApplicationCheckoutState, and every edit goes back out through the callbacks, so
 * the screen holds no state of its own beyond its scroll position. OrderEntry lays out each
 * summary row as a label and a value.
 */
package com.gallelor.luci.ui.propay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource

import com.gallelor.luci.api.models.common.Address
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.state.propay.ProPayState
import com.gallelor.luci.ui.propay.components.AddressComponent
import com.gallelor.luci.ui.setup.components.SetupScreenScaffold
import com.gallelor.luci.utils.formatCurrency
import com.gallelor.wayroo.R

@Composable
fun ApplicationCheckoutScreen(
  state: ProPayState.ApplicationCheckoutState,
  setBillingAddress: (address: Address) -> Unit,
  setBillingSameAsShipping: (sameAsShipping: Boolean) -> Unit,
  onNext: () -> Unit,
  onPrevious: () -> Unit
) {
  // One scroll state is passed to both the scaffold and AddressComponent, so they share the same
  // scroll position.
  val scrollState = rememberScrollState()
  val nextStr = stringResource(id = R.string.make_payment)
  val titleStr = stringResource(id = R.string.pay_for_order)

  val information = state.proPayInformation
  val shippingAddress = state.shippingAddress


  val setupFee = state.setupFee
  val cardReaderFee = state.cardReaderFee
  // The billing address only gates the button when card readers are ordered and billing differs
  // from shipping, and a null billing address counts as incomplete. For example, deviceQuantity 2
  // with sameAsShipping false and billingAddress null gives false, while deviceQuantity 0 gives
  // true whatever the billing address.
  val validated = when {
    information.deviceQuantity > 0 && !state.sameAsShipping -> state.billingAddress?.isComplete
      ?: false
    else -> true
  }

  // The scaffold's Next button (Make payment) opens the payment page once the billing address is
  // complete.
  SetupScreenScaffold(
    showPrevious = true,
    isEnabled = validated,
    currentStep = state.currentStep,
    totalSteps = state.totalSteps,
    subtitle = titleStr,
    onNextClick = onNext,
    onPreviousClick = onPrevious,
    nextLabel = nextStr,
    scrollState = scrollState
  ) {
    Text(
      text = stringResource(R.string.order_summary_header),
      style = MaterialTheme.typography.h5
    )
    Spacer(Modifier.requiredHeight(defaultDimensions().standardMargin))
    OrderEntry(
      stringResource(R.string.one_time_account_setup_fee),
      formatCurrency(setupFee)
    )
    Spacer(Modifier.requiredHeight(defaultDimensions().interposedMargin))
    // The card reader row shows only when at least one device is ordered, matching the condition
    // used for the total below.
    if (information.deviceQuantity > 0) {
      OrderEntry(
        stringResource(R.string.card_reader),
        formatCurrency(cardReaderFee)
      )
      Spacer(Modifier.requiredHeight(defaultDimensions().interposedMargin))
    }
    // Shipping and tax are fixed literals, not read from state, and neither is added into the
    // total.
    OrderEntry(
      stringResource(R.string.shipping_handling),
      "FREE"
    )
    Spacer(Modifier.requiredHeight(defaultDimensions().interposedMargin))
    OrderEntry(
      stringResource(R.string.tax),
      "$0.00"
    )
    Spacer(Modifier.requiredHeight(defaultDimensions().halfMargin))
    Divider()
    Spacer(Modifier.requiredHeight(defaultDimensions().halfMargin))
    OrderEntry(
      stringResource(R.string.order_total),
      formatCurrency(
        when {
          // The total adds cardReaderFee once, as given, when any device is ordered. For example,
          // setupFee 50 and cardReaderFee 30 give 80 with one or more devices, and 50 with none.
          information.deviceQuantity > 0 -> cardReaderFee + setupFee
          else -> setupFee
        }
      )
    )
    Text(
      text = stringResource(R.string.shipping_address_title),
      style = MaterialTheme.typography.h6
    )
    Spacer(Modifier.requiredHeight(defaultDimensions().interposedMargin))
    // A null shipping address shows as an empty label.
    Text(shippingAddress?.toMailingLabel() ?: "", style = MaterialTheme.typography.body1)
    Spacer(Modifier.requiredHeight(defaultDimensions().standardMargin))
    Text(
      text = stringResource(R.string.billing_address_title),
      style = MaterialTheme.typography.h6
    )
    Spacer(Modifier.requiredHeight(defaultDimensions().interposedMargin))
    Row(
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = Alignment.CenterVertically
    ) {
      Text(
        text = stringResource(R.string.shipping_address_ship),
        modifier = Modifier.weight(1f)
      )
      // The switch passes its new checked value to the callback, and what it shows changes only
      // once the state it reads changes.
      Switch(checked = state.sameAsShipping, onCheckedChange = setBillingSameAsShipping)
    }
    Spacer(Modifier.requiredHeight(defaultDimensions().interposedMargin))
    // With sameAsShipping on, billing shows the shipping label as plain text. Otherwise the
    // editable form starts from an empty Address() until a billing address is set.
    if (state.sameAsShipping)
      Text(shippingAddress?.toMailingLabel() ?: "", style = MaterialTheme.typography.body1)
    else
      AddressComponent(
        onAddressUpdate = setBillingAddress,
        address = state.billingAddress ?: Address(),
        scrollState = scrollState,
        focusManager = LocalFocusManager.current,
        poBoxAllowed = true
      )
  }
}

/**
 * The label takes the remaining width through weight(1f), which pushes the value to the row's end.
 */
@Composable
fun OrderEntry(label: String, value: String) {
  Row(
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.CenterVertically
  ) {
    Text(label, modifier = Modifier.weight(1f), style = MaterialTheme.typography.body1)
    Text(value, style = MaterialTheme.typography.body1)
  }
}
