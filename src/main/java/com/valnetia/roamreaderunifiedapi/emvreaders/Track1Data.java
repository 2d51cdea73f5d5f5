/*
 * Holds parsed card track fields, with a fixed format code and settable account number, expiry,
 * holder name and discretionary data. It also offers static helpers for hex-pair substitution and
 * optional regex groups, and builds a masked account number.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.regex.Matcher;

abstract class Track1Data implements Serializable {
    public final String formatCode;
    public String accountNumber;
    public String expirationDate;
    public String holderName;
    public String discretionaryData;

    public Track1Data(String formatCode) {
        this.formatCode = formatCode;
    }

    /**
     * Walks the string two characters at a time, and a trailing odd character is dropped. For
     * example, "41003" with "X" gives "41X", while null or empty input gives null.
     */
    public static String replaceZeroPairs(String source, String replacement) {
        if (TextUtils.isEmpty(source))
            return null;

        StringBuilder sb = new StringBuilder();

        for (int i = 0, length = source.length() - 1; i < length; i += 2) {
            String pair = source.substring(i, i + 2);
            if (pair.equals("00"))
                sb.append(replacement);
            else
                sb.append(pair);
        }

        return sb.toString();
    }

    /**
     * Returns the group only when groupCount is at least groupId; the group itself can still be
     * null if it did not take part in the match.
     */
    public static String groupOrNull(Matcher matcher, int groupId) {
        String result = null;
        if (matcher.groupCount() > groupId - 1)
            result = matcher.group(groupId);

        return result;
    }

    /**
     * Accounts of 10 or fewer characters give an empty string. Otherwise the middle is starred, so
     * "1234567890123456" gives "123456******3456".
     */
    public final String getMaskedNumber() {
        String maskedNumber = "";

        if (accountNumber != null && accountNumber.length() > 10) {
            StringBuilder stringBuilder = new StringBuilder();
            final String prefix = accountNumber.substring(0, 6); // First 6
            final String suffix = accountNumber.substring(accountNumber.length() - 4); // Last 4

            stringBuilder.append(prefix);
            for (int i = 0, length = accountNumber.length() - 10; i < length; i++)
                stringBuilder.append("*");

            stringBuilder.append(suffix);

            maskedNumber = stringBuilder.toString();
        }

        return maskedNumber;
    }

    @Override
    public final String toString() {
        return "Track1Data:" + formatCode + ":" + holderName + ":" + expirationDate + ":"
                + accountNumber + ":" + discretionaryData;
    }
}
