/*
 * Shows one row per month of sales tax records in a RecyclerView and passes the record of a tapped
 * row to the caller's callback. Each bind fills four views: a month-and-year header, a subtitle of
 * order counts, the collected tax as currency, and a status line. The status line turns red when
 * payment is due and uses the layout's own colour otherwise.
 */
package com.gallelor.luci.ui.reports

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.gallelor.luci.api.models.taxes.MonthlyTaxOwed
import com.gallelor.luci.api.models.taxes.SalesTaxStatus
import com.gallelor.luci.utils.formatCurrency
import com.gallelor.wayroo.R

/**
 * onItemClick receives the record that is bound to the tapped row at the moment of the tap.
 */
class MainMonthlyTaxAdapter(
    val context: Context,
    val onItemClick: (unit: MonthlyTaxOwed) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<MonthlyTaxOwed> = emptyList()

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates MonthlyTaxesViewHolder.
        val vh = (holder as MonthlyTaxesViewHolder)
        vh.taxOwed = items[position]

        // Saves the layout's original colour once per holder, before any red is applied, so
        // recycled rows can be set back to it.
        if (vh.defaultTextColor == null) {
            vh.defaultTextColor = vh.paymentDueSubtitle.currentTextColor
        }

        val monthYear = vh.resources.getString(
            R.string.two_string_template,
            vh.taxOwed.month,
            vh.taxOwed.year.toString()
        )
        vh.header.text = monthYear
        // Joins the non-zero counts with commas; for example 3 cash/check orders, 0 personal-use
        // orders and 2 returns give "3 Orders, 2 Returns", and all zeros leave the subtitle empty.
        val subtitle = StringBuilder()
        if (vh.taxOwed.cashCheckOrdersCount > 0)
            subtitle.append("${vh.taxOwed.cashCheckOrdersCount} Orders")
        if (vh.taxOwed.cashCheckOrdersCount > 0 && vh.taxOwed.personalUseOrdersCount > 0)
            subtitle.append(", ")
        if (vh.taxOwed.personalUseOrdersCount > 0)
            subtitle.append("${vh.taxOwed.personalUseOrdersCount} Personal Use")
        if ((vh.taxOwed.cashCheckOrdersCount > 0 || vh.taxOwed.personalUseOrdersCount > 0) && vh.taxOwed.returnOrdersCount > 0)
            subtitle.append(", ")
        if (vh.taxOwed.returnOrdersCount > 0)
            subtitle.append("${vh.taxOwed.returnOrdersCount} Returns")
        vh.subtitle.text = subtitle.toString()
        vh.amount.text = formatCurrency(vh.taxOwed.collectedTaxTotal)

        vh.paymentDueSubtitle.setTextColor(
            when (vh.taxOwed.salesTaxStatus) {
                // Every other status restores the saved default, so a recycled row that was red
                // does not stay red.
                SalesTaxStatus.PaymentDue -> ContextCompat.getColor(context, R.color.status_red)
                else -> vh.defaultTextColor!!
            }
        )
        vh.paymentDueSubtitle.text = vh.taxOwed.status
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.main_monthly_taxes_item, parent, false
        )
        return MonthlyTaxesViewHolder(view)
    }


    inner class MonthlyTaxesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Set on every bind before any click on the row can read it.
         */
        lateinit var taxOwed: MonthlyTaxOwed
        var defaultTextColor: Int? = null
        val header: TextView
        val subtitle: TextView
        val amount: TextView
        val paymentDueSubtitle: TextView
        val resources: Resources

        init {
            // The listener is attached once per holder and reads whichever record is bound when
            // the click happens.
            view.setOnClickListener {
                onItemClick(taxOwed)
            }
            header = view.findViewById<TextView>(R.id.monthHeader)
            subtitle = view.findViewById<TextView>(R.id.monthSubtitle)
            amount = view.findViewById<TextView>(R.id.taxAmount)
            paymentDueSubtitle = view.findViewById(R.id.paymentDueSubtitle)
            resources = view.resources
        }
    }
}
