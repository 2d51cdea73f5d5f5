/*
 * Tip model in which type says whether amount is a fixed amount or a percentage. TypeEnum maps
 * both wire values and TipType names to its constants.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Tip of an order: a fixed amount or a percentage.
 */
public class Tip implements ModelInterface {
    public TypeEnum type;
    public BigDecimal amount;

    public enum TypeEnum {
        AMOUNT("AMOUNT", "FIXED_AMOUNT"),
        PERCENT("PERCENT", "PERCENTAGE");

        public final String value;
        public final String tipType;

        TypeEnum(String value, String tipType) {
            this.value = value;
            this.tipType = tipType;
        }

        /**
         * Accepts the wire value or the name of the matching TipType.
         */
        public static TypeEnum fromValue(String value) {
            // Scans the constants in order and compares case-sensitively. "FIXED_AMOUNT" and
            // "AMOUNT" both give AMOUNT and "PERCENTAGE" gives PERCENT, while "amount" matches
            // nothing.
            for (TypeEnum b : TypeEnum.values()) {
                if (b.value.equals(value) || b.tipType.equals(value)) {
                    return b;
                }
            }
            // A value with no match ends here, null included, since equals(null) is false; the
            // message quotes the input, for example 'null'.
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }
    }

    @Override
    public void onDate(Date date) {}

    public TypeEnum getType() { return type; }
    public void setType(TypeEnum type) { this.type = type; }
    public void setAmount(BigDecimal amount) { this.amount = amount; }

    public BigDecimal getAmount() { return amount; }
}
