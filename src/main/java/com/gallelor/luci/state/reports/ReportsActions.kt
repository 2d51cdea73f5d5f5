/*
 * Defines the events that drive the reports state machine: loading taxes owed, opening a month
 * with its first pages of personal-use and cash-or-check taxes, appending later pages, marking
 * taxes paid and going back.
 */
package com.gallelor.luci.state.reports

import com.gallelor.luci.api.models.common.PagedData
import com.gallelor.luci.api.models.taxes.CashOrCheckTaxes
import com.gallelor.luci.api.models.taxes.PersonalUseTaxes
import com.gallelor.luci.api.models.taxes.MonthlyTaxOwed
import com.gallelor.luci.api.models.taxes.TaxesOwedResponse
import com.gallelor.luci.state.interfaces.Actions

internal sealed class ReportsActions : Actions {
  internal class Back : ReportsActions()
  internal class LoadTaxes(val taxes: TaxesOwedResponse) : ReportsActions()
  internal class SelectTaxMonth(
    val monthlyTaxData: MonthlyTaxOwed,
    val personalUseTaxes: PagedData<PersonalUseTaxes>,
    val ordersTaxes: PagedData<CashOrCheckTaxes>
  ) : ReportsActions()

  internal class DismissPaidState : ReportsActions()
  internal class OnTaxPaid : ReportsActions()
  /**
   * Carries only the next page, and ReportsState appends its records to the ones already held.
   */
  internal class LoadMorePersonalTaxes(val taxes: PagedData<PersonalUseTaxes>) : ReportsActions()
  internal class LoadMoreOrderedTaxes(val taxes: PagedData<CashOrCheckTaxes>) : ReportsActions()
}
