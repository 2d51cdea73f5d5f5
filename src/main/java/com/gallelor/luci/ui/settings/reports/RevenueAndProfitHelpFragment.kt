/*
 * Shows a scrollable help page that explains the terms used in the revenue and profit report. In
 * onAttach, the fragment injects the store configuration manager. In onCreateView, it turns the
 * manager's config flow into a tax-reimbursement flag and passes that flow to the Compose page.
 * The page collects the flag and, when it is true, swaps in alternate wording for several entries.
 * Each header and body pair is drawn through HelpText, followed by a disclaimers heading and four
 * disclaimer paragraphs.
 */
package com.gallelor.luci.ui.settings.reports

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.fragment.app.Fragment
import com.google.android.material.composethemeadapter.MdcTheme
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.config.StoreConfigurationManager
import com.gallelor.luci.getAppComponent
import com.gallelor.wayroo.R
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class RevenueAndProfitHelpFragment : Fragment() {

  /**
   * This lateinit field is set only by the injection in onAttach, so reading it earlier throws.
   */
  @Inject lateinit var storeConfigurationManager: StoreConfigurationManager

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // onAttach runs before onCreateView, so the manager is already injected when the flow below is
    // built.
    getAppComponent().injectRevenueAndProfitHelpFragment(this)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View = ComposeView(requireContext()).apply {
    setContent {
      MdcTheme {
        // Each config emission is mapped to the flag, and a null orders section or null flag gives
        // false. Because the page collects this flow, a config change recomposes the page with the
        // matching texts.
        RevenueAndProfitHelpPage(
          isTaxReimbursement = storeConfigurationManager.configFlow
            .map { it.orders?.isTaxReimbursement ?: false },
        )
      }
    }
  }
}

@Composable
fun HelpText(
  header: String,
  body: String,
  modifier: Modifier = Modifier,
) {
  val text = buildAnnotatedString {
    // The header is bold and followed by a colon and space, then the body in normal weight, all in
    // one Text. For example, a header of "Profit" renders as "Profit: " plus the body.
    withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append("$header: ") }
    append(body)
  }

  return Text(
    text = text,
    modifier = modifier,
    style = MaterialTheme.typography.body1,
  )
}

@Composable
fun RevenueAndProfitHelpPage(isTaxReimbursement: Flow<Boolean>) {
  // The initial value of false means the standard texts show until the flow first emits, and the
  // page recomposes whenever the flag changes.
  val isReimbursement = isTaxReimbursement.collectAsState(false).value

  val revenueAndProfitHelpPageDimensions = defaultDimensions()
  // Remembered so the scroll position survives recompositions.
  val scrollState = rememberScrollState()

  // Padding comes before verticalScroll, so the outer margin stays fixed around the scrolling
  // content.
  Column(
    modifier = Modifier
      .padding(revenueAndProfitHelpPageDimensions.outerMargin)
      .verticalScroll(scrollState),
  ) {
    // Twelve header and body pairs in display order. When the flag is true, most bodies switch to
    // their reimbursement alternative. Sales tax also switches its header. Chargebacks, cost of
    // goods sold, give-aways, profit and profit margin never change.
    listOf(
      Pair(
        stringResource(R.string.help_text_cash_check_header),
        stringResource(
          if (isReimbursement) {
            R.string.help_text_cash_check_body_reimbursement_alt
          } else {
            R.string.help_text_cash_check_body
          },
        ),
      ),
      Pair(
        stringResource(R.string.help_text_credit_debit_header),
        stringResource(
          if (isReimbursement) {
            R.string.help_text_credit_debit_body_reimbursement_alt
          } else {
            R.string.help_text_credit_debit_body
          },
        ),
      ),
      Pair(
        stringResource(R.string.help_text_shipping_handling_header),
        stringResource(
          if (isReimbursement) {
            R.string.help_text_shipping_handling_body_reimbursement_alt
          } else {
            R.string.help_text_shipping_handling_body
          },
        ),
      ),
      Pair(
        stringResource(R.string.help_text_returns_header),
        stringResource(
          if (isReimbursement) {
            R.string.help_text_returns_body_reimbursement_alt
          } else {
            R.string.help_text_returns_body
          },
        ),
      ),
      Pair(
        stringResource(R.string.help_text_chargebacks_header),
        stringResource(R.string.help_text_chargebacks_body),
      ),
      Pair(
        stringResource(
          if (isReimbursement) {
            R.string.help_text_sales_tax_header_reimbursement_alt
          } else {
            R.string.help_text_sales_tax_header
          },
        ),
        stringResource(
          if (isReimbursement) {
            R.string.help_text_sales_tax_body_reimbursement_alt
          } else {
            R.string.help_text_sales_tax_body
          },
        ),
      ),
      Pair(
        stringResource(R.string.help_text_total_sales_header),
        stringResource(
          if (isReimbursement) {
            R.string.help_text_total_sales_body_reimbursement_alt
          } else {
            R.string.help_text_total_sales_body
          },
        ),
      ),
      Pair(
        stringResource(R.string.help_text_cost_goods_sold_header),
        stringResource(R.string.help_text_cost_goods_sold_body),
      ),
      Pair(
        stringResource(R.string.help_text_give_aways_header),
        stringResource(R.string.help_text_give_aways_body),
      ),
      Pair(
        stringResource(R.string.help_text_personal_use_header),
        stringResource(
          if (isReimbursement) {
            R.string.help_text_personal_use_body_reimbursement_alt
          } else {
            R.string.help_text_personal_use_body
          },
        ),
      ),
      Pair(
        stringResource(R.string.help_text_profit_header),
        stringResource(R.string.help_text_profit_body),
      ),
      Pair(
        stringResource(R.string.help_text_profit_margin_header),
        stringResource(R.string.help_text_profit_margin_body),
      ),
    )
      .forEach {
        // Every entry, including the first, gets interposedMargin above it.
        HelpText(
          header = it.first,
          body = it.second,
          modifier = Modifier.padding(top = revenueAndProfitHelpPageDimensions.interposedMargin),
        )
      }
    // The larger standardMargin sets the disclaimers heading apart from the help entries.
    Text(
      text = stringResource(id = R.string.disclaimers),
      modifier = Modifier.padding(top = revenueAndProfitHelpPageDimensions.standardMargin),
    )
    listOf(
      stringResource(R.string.revenue_and_profit_disclaimer_1),
      stringResource(R.string.revenue_and_profit_disclaimer_2),
      stringResource(R.string.revenue_and_profit_disclaimer_3),
      stringResource(R.string.revenue_and_profit_disclaimer_4),
    )
      .forEach {
        // The smaller body2 style keeps the disclaimers visually distinct from the body1 help
        // entries.
        Text(
          text = it,
          modifier = Modifier.padding(top = revenueAndProfitHelpPageDimensions.interposedMargin),
          style = MaterialTheme.typography.body2,
        )
      }
  }
}
