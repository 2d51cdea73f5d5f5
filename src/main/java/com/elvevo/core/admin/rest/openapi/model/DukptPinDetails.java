/*
 * Holds a PIN string and its KSN on top of PinDetails, and the constructor sets dataFormat to this
 * class's simple name. Equality and hashing combine pin and pinKsn with the PinDetails part
 * through super calls. toString nests the parent's text above the two fields.
 */
package com.elvevo.core.admin.rest.openapi.model;

import java.util.Objects;

public class DukptPinDetails extends PinDetails {

    public String pin;

    public String pinKsn;

    public DukptPinDetails() {
        dataFormat = getClass().getSimpleName();
    }

    @Override
    public final boolean equals(java.lang.Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        DukptPinDetails dukptPinDetails = (DukptPinDetails)o;
        return Objects.equals(this.pin, dukptPinDetails.pin) &&
                    Objects.equals(this.pinKsn, dukptPinDetails.pinKsn) &&
                    super.equals(o);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(pin, pinKsn, super.hashCode());
    }

    /**
     * Takes a String, so only pin, pinKsn and the parent text pass through it. Each line break
     * becomes a line break plus four spaces, and null becomes the word null.
     */
    private static String toIndentedString(String s) {
        if(s == null) return "null";
        return s.toString().replace("\n", "\n    ");
    }

    @Override
    public final String toString() {
        return "class DukptPinDetails {\n" +
                "    " +  toIndentedString(super.toString()) + "\n" +
                "    pin: " +  toIndentedString(pin) + "\n" +
                "    pinKsn: " +  toIndentedString(pinKsn) + "\n" +
                "}";
    }

    public void setPin(String pin) { this.pin = pin; }
    public void setPinKsn(String pinKsn) { this.pinKsn = pinKsn; }
}
