package com.valnetia.roamreaderunifiedapi.emvreaders;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses Track 2 data and creates an object to represent its properties
 */
final class Track2Parser extends Track1Data
{
    /**
     * Group 2 is the account number, group 3 the four digits after D, group 4 the three digits
     * after those, and group 5 the rest.
     */
    public static final Pattern track2Pattern = Pattern.compile("(([0-9]{1,19})D([0-9]{4})([0-9]{3})(.*))");

    public Track2Parser(String track2Data,Matcher track2) {
        super(track2Data);

        // The matcher's match state is used here, so a Matcher with a different pattern gives
        // different groups.
        if (track2.matches()) {

            holderName = "";
            accountNumber = groupOrNull(track2,2);
            expirationDate = groupOrNull(track2,3);
            // discretionaryData is filled from group 5, and expirationDate from the four-digit
            // group 3.
            discretionaryData = groupOrNull(track2,5);
            String serviceCode = groupOrNull(track2,4);
        } else {
            // When the data does not match, every field is set to an empty string.
            holderName = "";
            accountNumber = "";
            expirationDate = "";
            discretionaryData = "";
        }
    }
}
