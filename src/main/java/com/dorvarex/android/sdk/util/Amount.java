/*
 * Wraps a BigDecimal amount with a display scale and with flags that mark it as a percentage or a
 * currency value, and offers arithmetic, comparison, conversion and locale formatting on it. Every
 * constructor goes through setValue. String input is scrubbed down to digits, dots and minus
 * signs, and it sets the two flags from its % or currency symbol. Arithmetic returns new Amounts
 * built from a BigDecimal, so a result has both flags false and a scale taken from the rounded
 * value. Null operands return this same instance unchanged.
 */
package com.dorvarex.android.sdk.util;

import android.text.TextUtils;

import com.dorvarex.android.sdk.Logger;
import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

@JsonAdapter( AmountJsonAdapter.class )
public class Amount implements Serializable
{
    /**
     * Null means no amount: arithmetic then returns this, comparisons return false, and convertTo
     * returns null.
     */
    BigDecimal value;

    /**
     * Scale used to round results and to format text. It can differ from value's own scale, which
     * setValue leaves as given.
     */
    int decimalPlaces = 2;
    boolean isPercentage = false;
    boolean isCurrency = false;

    public Amount(BigDecimal value)
    {
        setValue( value );
    }

    public Amount(double value)
    {
        setValue( value );
    }

    public Amount(String value)
    {
        setValue( value );
    }

    /**
     * Copies the value and its scale but not the percentage or currency flags; a null source or a
     * null value leaves this Amount null.
     */
    public Amount(Amount existingAmount) {
        if (existingAmount != null && existingAmount.value != null) {
            this.setValue( existingAmount.toDecimal() );
            this.setScale( existingAmount.decimalPlaces );
        }
    }

    public Amount addTo(String operand) {
        return addTo( new Amount(operand) );
    }

    public Amount addTo(BigDecimal operand) {
        return addTo( new Amount(operand) );
    }

    public Amount addTo(Amount operand) {
        if (operand != null && operand.value != null && this.value != null) {
            //to warn when comparing % to non-%, or vice-versa
            Logger.warnIf(this.isPercentage ^ operand.isPercentage, "Mismatched operation between percentage and non-percentage.  Are you sure this is right?");
            // Example: 1.25 plus 0.005 is 1.255, rounded HALF_UP to this 2-place scale as 1.26.
            // The new Amount takes its decimalPlaces from that scale.
            return new Amount( this.value.add( operand.value ).setScale(this.decimalPlaces, RoundingMode.HALF_UP) );
        } else {
            return this;
        }
    }

    public <T> T convertTo(Class<T> cls) {
        if (this.value == null)
            return null;

        if (cls == BigDecimal.class) {
            // Returns the internal BigDecimal itself; BigDecimal is immutable, so callers cannot
            // change this Amount through it.
            return (T)this.value;
        } else if (cls == Double.class || cls == double.class) {
            return (T)(new Double(this.value.doubleValue()));
        } else if (cls == Long.class || cls == long.class ) {
            // Integral conversions drop the fraction and, by BigDecimal's narrowing rules, keep
            // only the low-order bits when the value is out of range.
            return (T)(new Long( this.value.longValue() ) );
        } else if (cls == Short.class || cls == short.class ) {
            return (T)(new Short( this.value.shortValue() ) );
        } else if (cls == Integer.class || cls == int.class ) {
            return (T)(new Integer( this.value.intValue() ) );
        } else if (cls == Byte.class || cls == byte.class ) {
            return (T)(new Byte( this.value.byteValue() ) );
        } else if (cls == String.class) {
            // Only the String case rounds to decimalPlaces, e.g. 2.345 with 2 places gives "2.35";
            // toPlainString avoids exponent notation.
            return (T)this.value.setScale(this.decimalPlaces, RoundingMode.HALF_UP).toPlainString();
        } else {
            throw new IllegalArgumentException( "Unable to convert to specified class." );
        }
    }

    public Amount divideBy(Amount by)
    {
        if (by == null || by.value == null || this.value == null)
            return this;

        if (by.isPercentage) {
            // Dividing by a percentage divides by its fraction: 50 divided by 25% is 50*100/25 =
            // 200.00. A zero divisor throws ArithmeticException in both branches.
            return new Amount( this.value.multiply( new BigDecimal( 100 ) ).divide( by.value, decimalPlaces, RoundingMode.HALF_UP ).setScale( decimalPlaces, RoundingMode.HALF_UP ) );
        } else {
            return new Amount( this.value.divide( by.value, this.decimalPlaces, RoundingMode.HALF_UP ).setScale( this.decimalPlaces, RoundingMode.HALF_UP ) );
        }
    }

    public BigDecimal getValue()
    {
        return value;
    }

    public boolean isCurrency()
    {
        return isCurrency;
    }

    public boolean isEquivalentTo(String operand) {
        return this.isEquivalentTo( new Amount(operand) );
    }

    public boolean isEquivalentTo(BigDecimal operand) {
        return this.isEquivalentTo( new Amount(operand) );
    }

    public boolean isEquivalentTo(double operand) {
        return this.isEquivalentTo( new Amount(operand) );
    }

    public boolean isEquivalentTo(Amount operand) {
        if (operand != null && operand.value != null && this.value != null) {
            //to warn when comparing % to non-%, or vice-versa
            Logger.warnIf(this.isPercentage ^ operand.isPercentage, "Mismatched comparison between percentage and non-percentage.  Are you sure this is right?");
            // Compares as doubles, so 1.0 and 1.00 match, unlike BigDecimal.equals, which also
            // compares scale. A null on either side gives false.
            return (this.value.doubleValue() == operand.value.doubleValue());
        }
        return false;
    }

    public boolean isGreaterThan(String operand) {
        return this.isGreaterThan( new Amount(operand) );
    }

    public boolean isGreaterThan(BigDecimal operand) {
        return this.isGreaterThan( new Amount(operand) );
    }

    public boolean isGreaterThan(double operand) {
        return this.isGreaterThan( new Amount(operand) );
    }

    /**
     * As with isLessThan, a null on either side gives false, so false here does not imply less or
     * equal.
     */
    public boolean isGreaterThan(Amount operand) {
        if (operand != null && operand.value != null && this.value != null) {
            //to warn when comparing % to non-%, or vice-versa
            Logger.warnIf(this.isPercentage ^ operand.isPercentage, "Mismatched comparison between percentage and non-percentage.  Are you sure this is right?");
            return (this.value.doubleValue() > operand.value.doubleValue());
        }
        return false;
    }

    public boolean isLessThan(String operand) {
        return this.isLessThan( new Amount(operand) );
    }

    public boolean isLessThan(BigDecimal operand) {
        return this.isLessThan( new Amount(operand) );
    }

    public boolean isLessThan(double operand) {
        return this.isLessThan( new Amount(operand) );
    }

    public boolean isLessThan(Amount operand) {
        if (operand != null && operand.value != null && this.value != null) {
            //to warn when comparing % to non-%, or vice-versa
            Logger.warnIf(this.isPercentage ^ operand.isPercentage, "Mismatched comparison between percentage and non-percentage.  Are you sure this is right?");
            return (this.value.doubleValue() < operand.value.doubleValue());
        }
        return false;
    }

    public boolean isNull()
    {
        return this.value == null;
    }

    public boolean isPercentageType()
    {
        return isPercentage;
    }

    public Amount multiplyBy(String operand) {
        return this.multiplyBy( new Amount(operand) );
    }

    public Amount multiplyBy(BigDecimal operand) {
        return this.multiplyBy( new Amount(operand) );
    }

    public Amount multiplyBy(Amount operand) {
        if (operand == null || operand.value == null || this.value == null)
            return this;

        if (operand.isPercentage) {
            // A percentage operand is taken as a fraction of 100: 200.00 times 15% is 3000.00/100
            // = 30.00. Dividing by 100 always terminates, so the exact divide cannot throw.
            return new Amount( this.value.multiply( operand.value ).divide( new BigDecimal( 100 ) ).setScale( decimalPlaces, RoundingMode.HALF_UP ) );
        } else {
            return new Amount( this.value.multiply( operand.value ).setScale( decimalPlaces, RoundingMode.HALF_UP ) );
        }
    }

    public void setIsCurrency(boolean isCurrency)
    {
        this.isCurrency = isCurrency;
    }

    /**
     * Mutates and returns this. The value must be non-null, which is why toCents checks isNull
     * first.
     */
    public Amount setScale(int newScale) {
        this.decimalPlaces = newScale;
        this.value = this.value.setScale( newScale, RoundingMode.HALF_UP );
        return this;
    }

    public void setValue(BigDecimal value)
    {
        if (value != null) {
            this.value = value;
            //ensure that we are using 2 decimal places unless someone has set this to
            //something else.  Don't set to BigDecimal's default of 0 in that case!
            decimalPlaces = value.scale();
            if (decimalPlaces == 0) decimalPlaces = 2;
            // Example: 1E+3 has scale -3 and gets 0 places, while new BigDecimal("100") has scale
            // 0 and gets 2.
            if (decimalPlaces < 0) decimalPlaces = 0;
        }
    }

    public void setValue(double value) {
        // BigDecimal.valueOf uses the double's string form, so 100 becomes 100.0 with scale 1 and
        // therefore 1 decimal place, not 2.
        setValue( BigDecimal.valueOf(value) );
    }

    public void setValue(String value)
    {
        // Empty input returns without touching the value or the flags, so an Amount built from ""
        // stays null.
        if (TextUtils.isEmpty(value)) return;
        isPercentage = value.contains( "%" );
        //use default currency symbol from device
        isCurrency = value.contains(((DecimalFormat)DecimalFormat.getCurrencyInstance()).getDecimalFormatSymbols().getCurrencySymbol());

        //TODO: wouldn't be a bad idea to check locale before assuming . is the decimal separator
        //TODO: also, need to check for negative possibly -(nn)
        String scrub = "";
        // Keeps only digits, dots and minus signs: "$1,234.50" becomes 1234.50. Leftovers that are
        // not a number, such as "1.2.3" or a lone "-", make the BigDecimal constructor throw
        // NumberFormatException.
        for (Character c : value.toCharArray()) {
            if (Character.isDigit( c ) || c == '.' || c == '-')
                scrub += c;
        }

        // Text with no kept characters at all, such as "%", becomes zero.
        if (TextUtils.isEmpty( scrub )) scrub="0.00";

        this.value = new BigDecimal(scrub);
        //ensure that we are using 2 decimal places unless someone has set this to
        //something else.  Don't set to BigDecimal's default of 0 in that case!
        decimalPlaces = this.value.scale();
        if (decimalPlaces == 0) decimalPlaces = 2;
        if (decimalPlaces < 0) decimalPlaces = 0;
    }

    public Amount subtractBy(String operand) {
        return subtractBy( new Amount(operand));
    }

    public Amount subtractBy(BigDecimal operand) {
        return subtractBy( new Amount(operand));
    }

    public Amount subtractBy(Amount operand) {
        if (operand != null && operand.value != null && this.value != null) {
            //to warn when comparing % to non-%, or vice-versa
            Logger.warnIf(this.isPercentage ^ operand.isPercentage, "Mismatched operation between percentage and non-percentage.  Are you sure this is right?");
            return new Amount( this.value.subtract( operand.value ).setScale(decimalPlaces, RoundingMode.HALF_UP) );
        } else {
            return this;
        }
    }

    /**
     * Converts an amount to cents (assumes amount is in dollars)
     * @return The number of cents in the amount
     */
    public String toCents() {
        // Example: 12.345 (scale 3) times 100.0 is 1234.500, and setScale(0) rounds it HALF_UP to
        // 1235. The copy drops both flags, so the result is plain digits. A null value stays null
        // through multiplyBy, and toString then returns null.
        Amount centValue = new Amount(this.value).multiplyBy( new Amount( 100 ) );
        if (!centValue.isNull()) centValue.setScale( 0 );
        return centValue.toString();
    }

    public BigDecimal toDecimal()
    {
        return convertTo( BigDecimal.class );
    }

    public double toDouble()
    {
        // Requires a non-null value, because a null result from convertTo cannot be unboxed to
        // double.
        return convertTo( Double.class );
    }

    //Converts an amount to a display representation
    //It will automatically choose percentage or amount based on what
    //type was entered
    public String toDisplayString() {
        // Unlike toString, the currency case here keeps the currency symbol.
        if (this.isPercentage) {
            return toLocalizedPercentageString();
        } else if (this.isCurrency) {
            return toLocalizedCurrencyStringWithSymbols();
        } else {
            return convertTo( String.class );
        }

    }

    public String toLocalizedCurrencyString() {
        if (value == null) return null;
        NumberFormat fmt = NumberFormat.getCurrencyInstance();
        DecimalFormat df = (DecimalFormat)fmt;  //cast to decimal format to access symbols as these will work to construct the format mask and the returned format
        DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
        // Blanking the currency symbol keeps the locale's grouping and decimal separators but
        // prints no symbol.
        symbols.setCurrencySymbol( "" );
        df.setDecimalFormatSymbols( symbols );
        df.setDecimalSeparatorAlwaysShown( false );
        return fmt.format( value );
    }

    public String toLocalizedCurrencyStringWithSymbols() {
        if (value == null) return null;

        NumberFormat fmt = NumberFormat.getCurrencyInstance();
        DecimalFormat df = (DecimalFormat)fmt;  //cast to decimal format to access its formatting options
        df.setDecimalSeparatorAlwaysShown( true );
        return fmt.format( value );
    }

    public String toLocalizedPercentageString() {
        if (value == null) return null;

        NumberFormat fmt = NumberFormat.getPercentInstance();
        fmt.setMaximumFractionDigits( decimalPlaces );
        // The value holds percent units, so it is divided by 100 before the percent formatter
        // multiplies it back: 12.5 becomes 0.125 and prints as 12.5%. Dividing by 100 always
        // terminates.
        return fmt.format( value.divide( new BigDecimal( 100 ) ) );
    }

    /**
     * The parameter shadows the field and fixes both the minimum and the maximum fraction digits,
     * so 12 with 2 places prints with two trailing zeros.
     */
    public String toLocalizedPercentageString(int decimalPlaces) {
        if (value == null) return null;

        NumberFormat fmt = NumberFormat.getPercentInstance();
        fmt.setMaximumFractionDigits( decimalPlaces );
        fmt.setMinimumFractionDigits( decimalPlaces );
        return fmt.format( value.divide( new BigDecimal( 100 ) ) );
    }

    /**
     * Makes the same choice as toDisplayString, except that currency values print without the
     * symbol.
     */
    @Override
    public String toString()
    {

        //Note: Think about, when this might be more suitable if instead of always formatting the toString
        //for decimal places, we should just output the exact representation (value.toString())
        //this will then include repeating digits from certain operations though (which is sometimes desired?)

        if (isPercentage)
            return toLocalizedPercentageString();
        else if (isCurrency)
            return toLocalizedCurrencyString();
        else
            return convertTo( String.class );
    }
}
