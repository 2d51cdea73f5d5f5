/*
 * Models the reports screen as immutable states: applyAction returns a new state for a
 * ReportsActions event and passes any unmatched action to the State default. Loading becomes
 * loaded once taxes arrive, and from there a month can be selected or the taxes marked paid. Each
 * later state keeps the state that created it, so Back returns there, while dismissing the paid
 * state starts loading again with no history.
 */
package com.gallelor.luci.state.reports

import com.gallelor.luci.api.models.common.PagedData
import com.gallelor.luci.api.models.taxes.CashOrCheckTaxes
import com.gallelor.luci.api.models.taxes.PersonalUseTaxes
import com.gallelor.luci.api.models.taxes.MonthlyTaxOwed
import com.gallelor.luci.api.models.taxes.TaxesOwedResponse
import com.gallelor.luci.state.interfaces.Actions
import com.gallelor.luci.state.interfaces.State

internal sealed class ReportsState : State {
  internal class TaxesLoadingState : ReportsState() {
    override fun applyAction(action: Actions): State {
      return when (action) {
        is ReportsActions.LoadTaxes -> TaxesLoadedState(action.taxes, this)
        else -> super.applyAction(action)
      }
    }
  }

  internal class TaxesLoadedState(val taxes: TaxesOwedResponse, val previousState: State) : ReportsState() {
    override fun applyAction(action: Actions): State {
      return when (action) {
        is ReportsActions.Back -> previousState
        is ReportsActions.OnTaxPaid -> TaxesPaidState(this)
        is ReportsActions.LoadTaxes -> TaxesLoadedState(action.taxes, this)
        is ReportsActions.SelectTaxMonth -> SelectedTaxMonthState(
          action.monthlyTaxData,
          action.personalUseTaxes,
          action.ordersTaxes,
          this
        )
        else -> super.applyAction(action)
      }
    }
  }

  internal class TaxesPaidState(val previousState: State) : ReportsState() {
    override fun applyAction(action: Actions): State {
      return when (action) {
        is ReportsActions.DismissPaidState -> TaxesLoadingState()
        is ReportsActions.LoadTaxes -> TaxesLoadedState(action.taxes, this)
        is ReportsActions.Back -> previousState
        else -> super.applyAction(action)
      }
    }
  }

  internal class SelectedTaxMonthState(
    val monthlyTaxData: MonthlyTaxOwed,
    val personalUseTaxes: PagedData<PersonalUseTaxes>,
    val ordersTaxes: PagedData<CashOrCheckTaxes>,
    val previousState: State
  ) : ReportsState() {
    override fun applyAction(action: Actions): State {
      return when (action) {
        is ReportsActions.Back -> previousState
        is ReportsActions.LoadMorePersonalTaxes -> SelectedTaxMonthState(
          monthlyTaxData,
          PagedData.withRecords(personalUseTaxes, ArrayList(personalUseTaxes.records + action.taxes.records)),
          ordersTaxes,
          previousState
        )
        is ReportsActions.LoadMoreOrderedTaxes -> SelectedTaxMonthState(
          monthlyTaxData,
          personalUseTaxes,
          PagedData.withRecords(ordersTaxes, ArrayList(ordersTaxes.records + action.taxes.records)),
          previousState
        )
        else -> super.applyAction(action)
      }
    }
  }
}
