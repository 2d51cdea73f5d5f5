/*
 * Holds the monetary parts of an order: subtotal, cashback, a raw taxes list, tip, surcharge and
 * dual pricing. All six fields are public and have setters, and equality, hashing and toString use
 * all six in the same order.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * A detailed breakdown of additional fees, taxes, cashback, etc.
 */
@ApiModel(description = "A detailed breakdown of additional fees, taxes, cashback, etc.")
public class OrderBreakdown implements ModelInterface {

    /**
     * BigDecimal.equals counts scale, so 1.0 and 1.00 make two breakdowns unequal.
     */
    public BigDecimal subtotalAmount;

    public BigDecimal cashbackAmount;

	/**
	 * Raw List with no element type. List equality compares elements in order.
	 */
	public List taxes = null;

	/**
	 * Tip, Surcharge and DualPricing take part in equality through their own equals methods.
	 */
	public Tip tip;

	public Surcharge surcharge;

	public DualPricing dualPricing;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OrderBreakdown orderBreakdown = (OrderBreakdown) o;
        // Each field is compared null-safely. A field that is null on both sides counts as equal.
        return Objects.equals(this.subtotalAmount, orderBreakdown.subtotalAmount)
        		&& Objects.equals(this.cashbackAmount, orderBreakdown.cashbackAmount)
        		&& Objects.equals(this.taxes, orderBreakdown.taxes)
        		&& Objects.equals(this.tip, orderBreakdown.tip)
        		&& Objects.equals(this.surcharge, orderBreakdown.surcharge)
        		&& Objects.equals(this.dualPricing, orderBreakdown.dualPricing);
    }

    @Override
    public final int hashCode() {
        // The fields are hashed in the same order that equals compares them. Changing a field or
        // the taxes list afterwards changes the hash.
        return Objects.hash(new Object[]{this.subtotalAmount, this.cashbackAmount, this.taxes, this.tip, this.surcharge, this.dualPricing});
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class OrderBreakdown {\n");
        sb.append("    subtotalAmount: ").append(toIndentedString(this.subtotalAmount)).append("\n");
        sb.append("    cashbackAmount: ").append(toIndentedString(this.cashbackAmount)).append("\n");
        // The list prints through its own toString, with any newlines inside it indented.
        sb.append("    taxes: ").append(toIndentedString(this.taxes)).append("\n");
        sb.append("    tip: ").append(toIndentedString(this.tip)).append("\n");
        sb.append("    surcharge: ").append(toIndentedString(this.surcharge)).append("\n");
        sb.append("    dualPricing: ").append(toIndentedString(this.dualPricing)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    public final String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    @Override
    public final void onDate(Date d) {}

	/**
	 * The setters assign the value passed in directly, with no validation, so null is accepted.
	 */
	public void setSubtotalAmount(BigDecimal subtotalAmount) { this.subtotalAmount = subtotalAmount; }
	public void setTaxes(List taxes) { this.taxes = taxes; }
	/**
	 * Returns the stored list itself. Changes made through it alter this object's equality and
	 * hash.
	 */
	public List getTaxes() { return taxes; }
	public void setTip(Tip tip) { this.tip = tip; }
	public void setCashbackAmount(BigDecimal cashbackAmount) { this.cashbackAmount = cashbackAmount; }
	public void setSurcharge(Surcharge surcharge) { this.surcharge = surcharge; }
	public void setDualPricing(DualPricing dualPricing) { this.dualPricing = dualPricing; }
	public BigDecimal getSubtotalAmount() { return subtotalAmount; }
	public Tip getTip() { return tip; }
	public BigDecimal getCashbackAmount() { return cashbackAmount; }
}
