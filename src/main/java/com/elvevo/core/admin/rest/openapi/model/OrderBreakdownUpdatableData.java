/*
 * Holds only a Tip for updates after an order. Equality, hashing and toString depend on that
 * single field, and it can be set fluently through tip(Tip).
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;

import java.util.Date;
import java.util.Objects;

/**
 * It allows clients to perform a tip adjustment.
 */
@ApiModel(description = "It allows clients to perform a tip adjustment.")
public class OrderBreakdownUpdatableData implements ModelInterface {

	/**
	 * Starts null. It is set either directly or through the chaining tip method.
	 */
	public Tip tip;

	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		OrderBreakdownUpdatableData orderBreakdownUpdatableData = (OrderBreakdownUpdatableData) o;
		// Two instances are equal when both tips are null or when the Tip objects are equal.
		return Objects.equals(this.tip, orderBreakdownUpdatableData.tip);
	}

	@Override
	public final int hashCode() {
		// The hash is 31 plus the tip's hash, or exactly 31 when tip is null.
		return Objects.hash(new Object[]{this.tip});
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class OrderBreakdownUpdatableData {\n");
		sb.append("    tip: ").append(toIndentedString(this.tip)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	private final String toIndentedString(Object o) {
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}

	@Override
	public final void onDate(Date d) {}

	/**
	 * Returns this so calls can chain, for example new OrderBreakdownUpdatableData().tip(t).
	 */
	public OrderBreakdownUpdatableData tip(Tip tip) { this.tip = tip; return this; }
}
