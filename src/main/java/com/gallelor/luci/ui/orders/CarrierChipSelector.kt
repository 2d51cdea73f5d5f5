/*
 * Builds a handler that checks the chip matching a carrier name, ignoring case, and then rechecks
 * whether saving should be allowed.
 */
package com.gallelor.luci.ui.orders

import com.google.android.material.chip.ChipGroup

import com.gallelor.wayroo.R

import java.util.Locale

private fun CarrierChipSelector(
    chipGroup: ChipGroup,
    checkSaveBtnState: () -> Unit,
): (String) -> Unit = { carrier ->
    when (carrier.lowercase(Locale.ROOT)) {
        "ups" -> chipGroup.check(R.id.carrier_ups_chip)
        "usps" -> chipGroup.check(R.id.carrier_usps_chip)
        "fedex" -> chipGroup.check(R.id.carrier_fedex_chip)
        else -> chipGroup.check(R.id.carrier_other_chip)
    }
    checkSaveBtnState()
}
