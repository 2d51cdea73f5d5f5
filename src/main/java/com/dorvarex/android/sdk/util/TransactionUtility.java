package com.dorvarex.android.sdk.util;

import android.text.TextUtils;

import com.dorvarex.android.sdk.transactions.Transaction;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Transaction utility class
 */
public abstract class TransactionUtility
{
    //region   |   Static Methods   |

    /**
     * Return a decimal converted from a string of the value, and restricted to two decimal places.
     * Empty or null will return 0.00.
     *
     * @param amount A string formatted number, with or without the $ sign.
     * @return A decimal representation of the converted value, with two decimal places.
     */
    public static BigDecimal ConvertToDecimal(String amount)
    {
        // The amount is first rounded as a double to two places, so the later HALF_EVEN scale only
        // fixes the scale; "12.345" becomes 12.35 here, not 12.34.
        double convertedAmount = ConvertToDouble(amount);
        BigDecimal convertedDecimal = BigDecimal.valueOf(convertedAmount);
        convertedDecimal = convertedDecimal.setScale(2, RoundingMode.HALF_EVEN);

        return convertedDecimal;
    }

    /**
     * Convert a string value to a double.
     *
     * @param amount The value to convert to a double. Empty or null will return 0.0.
     * @return A double representation of the converted value.
     */
    public static double ConvertToDouble(String amount)
    {
        return ConvertToDouble(amount, 2);
    }

    /**
     * Round an amount to two decimal places.
     *
     * @param amount The amount to round.
     * @param decimalplaces Not used; the amount is always rounded to two decimal places.
     * @return Returns a string value of the rounded amount.
     */
    public static String RoundAmount(Double amount, int decimalplaces)
    {
        //Round the Amount to two decimal point
        BigDecimal bigDecimal = BigDecimal.valueOf(amount);
        bigDecimal = bigDecimal.setScale(2, RoundingMode.HALF_EVEN);

        return bigDecimal.toString();
    }

    /**
     * Calculate the percentage of an amount.
     *
     * @param baseAmount The amount to base the percentage on.
     * @param rate The percentage rate to apply.
     * @param decimalPlaces Passed on to the rounding methods, which always round to two decimal places.
     * @return Returns a string of the calculated value, without any formatting.
     */
    public static String calculatePercentageAmount(String baseAmount, String rate, int decimalPlaces)
    {
        // Both strings go through ConvertToDouble first, so the rate is already rounded to two
        // places before it is applied.
        double amount = calculatePercentageAmount(ConvertToDouble(baseAmount), ConvertToDouble(rate), decimalPlaces);
        return RoundAmount(amount, decimalPlaces);
    }

    /**
     * Deserialize a string array into a transaction of the given type.
     *
     * @param value A string array of field name and field value pairs.
     * @param transactionClass The class of transaction to create.
     * @return A generic object of the deserialized transaction class, or null on any failure.
     */
    public static Object deserialize(String[][] value, Class transactionClass)
    {
        try
        {
            // This looks up the public no-argument constructor; the fields are then set below.
            Constructor ctor = transactionClass.getConstructor();
            Transaction transaction = (Transaction)ctor.newInstance();

            for (int i = 0; i < value.length; i++)
            {
                // Names with no matching field are skipped, so unknown entries are ignored.
                Field field = ObjectTools.getField(transactionClass, value[i][0]);
                if (field != null)
                {
                    String v = value[i][1];
                    // A null value parses as false for booleans, and throws for the numeric and
                    // enum types, which ends the whole call with null.
                    if (field.getType() == String.class)
                    {
                        field.set(transaction, v);
                    }
                    else if ((field.getType() == Boolean.class) || (field.getType() == boolean.class))
                    {
                        boolean bv = Boolean.parseBoolean(v);
                        field.set(transaction, bv);
                    }
                    else if ((field.getType() == Integer.class) || (field.getType() == int.class))
                    {
                        int iv = Integer.parseInt(v);
                        field.set(transaction, iv);
                    }
                    else if ((field.getType() == Long.class) || (field.getType() == long.class))
                    {
                        long iv = Long.parseLong(v);
                        field.set(transaction, iv);
                    }
                    else if ((field.getType() == Double.class) || (field.getType() == double.class))
                    {
                        double dv = Double.parseDouble(v);
                        field.set(transaction, dv);
                    }
                    else if (field.getType().isEnum())
                    {
                        field.set(transaction, Enum.valueOf((Class<Enum>) field.getType(), v));
                    }

                    //TODO: what other types may need support?

                }
            }

            return transaction;
        }
        catch (Throwable t)
        {
        }

        return null;
    }

    /**
     * Format a PCI OK masked PAN value for display to the user.  If it's already in PCI-OK format
     * (e.g. "xxxxxxxxxxxx1111") it will be returned as-is.  Otherwise, a masked format
     * "xxxx xxxx xxxx 1111" will be produced from the last 4 characters.
     * @param maskedPan PCI OK masked PAN.
     * @return Formatted masked PAN.
     */
    public static String formatMaskedPANForDisplay(String maskedPan)
    {
        if (maskedPan == null)
        {
            return null;
        }
        // An empty string throws StringIndexOutOfBoundsException here.
        if (maskedPan.charAt(0) == 'x' || maskedPan.charAt(0) == 'X')
        {
            return maskedPan;
        }
        // Input shorter than 4 characters throws here.
        return "xxxx xxxx xxxx " + maskedPan.substring(maskedPan.length() - 4);
    }

    /**
     * Format the percentage sign at the end of the value when its needed for display.
     *
     * @param percentage The value needing a percentage sign.
     * @return The string with a percentage sign at the end of the string value.
     */
    public static String formatPercentageForDisplay(String percentage)
    {
        //Remove the percentage sign if there is already one, so it is not doubled.
        percentage = percentage.replace("%", "");
        return percentage + "%";
    }

    /**
     * Generate a random transaction ID for the Worldnet terminal.
     *
     * @return A random 10 character string formatted to uppercase.
     */
    public static String generateTransactionIDForWorldnetTerminal()
    {
        return new RandomString(10).nextString().toUpperCase();
    }

    /**
     * Extract the last 4 digits of a string for display.
     *
     * @param source A string representing a PAN or MMT.
     * @return The last four digits of the string value, or the source itself if it is null or at most 4 characters long.
     */
    public static String getLastFourDigits(String source)
    {
        if (source != null && source.length() > 4)
        {
            return source.substring(source.length() - 4);
        }
        //Source is null or at most 4 characters long.
        return source;
    }

    /**
     * Generate a transaction ID from the current timestamp.
     *
     * @return A string representing the current timestamp.
     */
    public static String getNewTransactionID()
    {
        Long unixTime = System.currentTimeMillis();
        // The four S letters zero-pad milliseconds to four digits, so 123 ms prints as "0123". Two
        // calls within the same millisecond give the same ID.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSSS");

        String newTransactionId = format.format(unixTime);

        return newTransactionId;
    }

    /**
     * Serialize an object into a string array of field name and field value pairs.
     * Static and final fields are skipped.
     *
     * @param value A generic object of the transaction to serialize.
     * @return A string array of field name and field value pairs, or null on any failure.
     */
    public static String[][] serialize(Object value)
    {
        try
        {
            ArrayList<Field> fields = ObjectTools.getAllFields(value.getClass());
            // The result has one row per field. Rows for skipped static or final fields stay
            // {null, null}, so callers must allow for null names.
            String[][] result = (String[][]) Array.newInstance(String.class, fields.size(), 2);

            for (int i = 0; i < fields.size(); i++)
            {
                int modifier = fields.get(i).getModifiers();
                if (Modifier.isStatic(modifier) || Modifier.isFinal(modifier))
                {
                }
                else
                {
                    result[i][0] = fields.get(i).getName();
                    Object o = fields.get(i).get(value);
                    if (o != null)
                    {
                        result[i][1] = o.toString();
                    }
                }
            }

            return result;
        }
        catch (Throwable t)
        {
        }

        return null;
    }

    /**
     * Return a Date object for the date/time in ISO format (e.g. YYYY-MM-DD'T'HH:MM:SS).
     *
     * @param date A string representing the date/time to convert to a Date object.
     * @return A Date object, or null if the string is empty or cannot be parsed.
     */
    public static Date stringDateToDateObject(String date)
    {
        if (TextUtils.isEmpty(date))
        {
            return null;
        }
        // A trailing zone or fraction after the seconds is ignored, since parse reads only a
        // prefix of the text.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date startDate = null;
        try
        {
            startDate = df.parse(date);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return startDate;
    }

    /**
     * Convert a string value to a double.
     *
     * @param amount The value to convert to a double. Empty or null will return 0.0.
     * @param places The number of decimal places to round the returned value.
     * @return A double representation of the converted value.
     */
    public static double ConvertToDouble(String amount, int places)
    {
        if (amount == null || amount.length() == 0)
        {
            return 0.00;
        }
        // Every "$" and "%" is stripped before parsing; any other character, such as a comma
        // separator, makes parseDouble throw NumberFormatException.
        double roundedAmount = Double.parseDouble(amount.replace("$","").replace("%", ""));
        // With places = 2 the factor is 100, so 12.345 becomes round(1234.5) / 100 = 12.35.
        int shiftRightTwo = (int)Math.pow(10, places);

        // Math.round rounds halves up, unlike the HALF_EVEN scaling used elsewhere in this class.
        roundedAmount = (double) Math.round(roundedAmount * shiftRightTwo) / shiftRightTwo;
        return roundedAmount;
    }

    /**
     * Calculate the percentage of an amount.
     *
     * @param baseAmount The amount to base the percentage on.
     * @param rate The percentage rate to apply.
     * @param decimalPlaces Not used; the result is always rounded to two decimal places.
     * @return The calculated value, rounded to two decimal places.
     */
    public static double calculatePercentageAmount(double baseAmount, double rate, int decimalPlaces)
    {
        // The rate is a whole percentage, so a rate of 8.25 on 100.00 gives 8.25.
        double result = rate / 100.00 * baseAmount;
        // BigDecimal.valueOf uses the double's shortest string form, so HALF_EVEN acts on the
        // digits as printed.
        result = BigDecimal.valueOf(result).setScale(2, RoundingMode.HALF_EVEN).doubleValue();
        return result;
    }

    //endregion
}
