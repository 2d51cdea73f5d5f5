package com.valnetia.roamreaderunifiedapi.emvreaders;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses magnetic stripe track 1 (format B) and creates an object to represent its properties
 */
final class Track1FormatBData extends Track1Data
{
    /**
     * "%B<account>^<name>^<YYMM><service code><discretionary>?", sentinels optional: group 1 is the
     * account number, 2 the name, 3 the expiry, 4 the service code and 5 the rest.
     */
    public static final Pattern PATTERN = Pattern.compile("%?B([0-9]{1,19})\\^([^^]*)\\^([0-9]{4})([0-9]{3})([^?]*)\\??");

    public Track1FormatBData(String pan, Matcher track1) {
        super("B");

        // matches() needs the whole input to fit PATTERN, so any extra leading or trailing text
        // gives all-empty fields.
        if (track1.matches()) {
            // The pan argument is stored, not group 1, so the account number can differ from the
            // track's; the service code in group 4 is not kept.
            accountNumber = pan;
            holderName = groupOrNull(track1, 2).trim();
            expirationDate = groupOrNull(track1, 3);
            discretionaryData = groupOrNull(track1, 5);
        } else {
            holderName = "";
            accountNumber = "";
            expirationDate = "";
            discretionaryData = "";
        }
    }
}
