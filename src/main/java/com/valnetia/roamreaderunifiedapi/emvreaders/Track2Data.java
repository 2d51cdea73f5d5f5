package com.valnetia.roamreaderunifiedapi.emvreaders;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses magnetic stripe track 2 and creates an object to represent its properties
 */
final class Track2Data extends Track1Data
{
    /**
     * ";<account>=<YYMM><service code><discretionary>?", sentinels optional: group 1 is the account
     * number, 2 the expiry, 3 the service code and 4 the rest.
     */
    public static final Pattern PATTERN = Pattern.compile(";?([0-9]{1,19})=([0-9]{4})([0-9]{3})([^?]*)\\??");

    public Track2Data(String pan, Matcher track2) {
        // Track 2 has no format code, so an empty one is passed.
        super("");

        // track 2 holds no name
        holderName = "";
        // A failed match leaves every field an empty string, never null.
        if (track2.matches()) {
            // The pan argument is stored instead of group 1, and the service code in group 3 is
            // dropped.
            accountNumber = pan;
            expirationDate = groupOrNull(track2, 2);
            discretionaryData = groupOrNull(track2, 4);
        } else {
            accountNumber = "";
            expirationDate = "";
            discretionaryData = "";
        }
    }
}
