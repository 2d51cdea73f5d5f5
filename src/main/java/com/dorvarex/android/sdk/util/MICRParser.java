/*
 * Splits a check's MICR line into the fields of a MICR model and validates them, where A, U and T
 * are the amount, on-us and transit symbols. parseMicrString finds the symbol positions, cuts out
 * each field's substring and passes it to one parse method that fills the model. Aux on-us must be
 * parsed before on-us, because parseOnUs reads auxOnUs. validateParsedMICR runs last, and it, like
 * each parse step, throws a plain Exception describing the first problem found.
 */
package com.dorvarex.android.sdk.util;

import com.dorvarex.android.sdk.Logger;
import com.dorvarex.android.sdk.models.MICR;

public class MICRParser {

    private static String AMOUNT_SYMBOL = "A";
    private static String ONUS_SYMBOL = "U";
    private static String TRANSIT_SYMBOL = "T";

    public static MICR parseMicrString(String micrString) throws Exception {
        MICR micr = new MICR();

        // A U at index 0 to 10 starts an aux on-us field, as in
        // U12345UT123456780T9876543U0012A0000012500A. A later U, or none, means the line begins
        // with the transit field.
        int auxOnUsSymbolLocation = micrString.indexOf(ONUS_SYMBOL);

        //check for validity of aux on us location
        if(auxOnUsSymbolLocation < 0 || auxOnUsSymbolLocation > 10) {
            //no aux on us.  parse transit
            int transitSymbolIndex = micrString.indexOf(TRANSIT_SYMBOL);
            // The transit field is taken as the T plus the next 10 characters, that is the opening
            // T, nine digits and the closing T, for example T123456780T.
            parseTransit(micr, micrString.substring(transitSymbolIndex, transitSymbolIndex + 11));
        } else {
            //the transit symbol after the aux on-us symbol ends the aux on-us field
            int transitSymbolIndex = micrString.indexOf(TRANSIT_SYMBOL, auxOnUsSymbolLocation);

            //get the aux, and parse it.
            parseAuxOnUs(micr, micrString.substring(0, transitSymbolIndex));

            //now get transit string
            parseTransit(micr, micrString.substring(transitSymbolIndex, transitSymbolIndex + 11));
        }

        // The last T is the closing transit symbol, so the on-us field starts right after it. In
        // the example line above the field is 9876543U0012.
        int onUsSymbolLocation = micrString.lastIndexOf(TRANSIT_SYMBOL);

        //for on us, use the first occurrence of the amount symbol as the ending
        int amountSymbolIndex = micrString.indexOf(AMOUNT_SYMBOL);
        if(onUsSymbolLocation >= 0 && amountSymbolIndex >= 0) {
            parseOnUs(micr, micrString.substring(onUsSymbolLocation + 1, amountSymbolIndex));
        } else if(onUsSymbolLocation >= 0 && amountSymbolIndex < 0) {
            //no amount symbol
            parseOnUs(micr, micrString.substring(onUsSymbolLocation + 1));
        }

        // The amount string starts at the first A and runs to the end of the line, for example
        // A0000012500A.
        if (amountSymbolIndex != -1) {
            parseAmount(micr, micrString.substring(amountSymbolIndex));
        }

        validateParsedMICR(micr);

        return micr;
    }

    private static void parseAmount(MICR micr, String amountString) throws Exception {
        String symbol = AMOUNT_SYMBOL;
        int startIndex = amountString.indexOf(symbol);
        int endIndex = amountString.lastIndexOf(symbol);

        // Both A symbols are required. With only one, the first and last index coincide and an
        // Exception is thrown. From A0000012500A the amount is the ten characters between the two
        // symbols.
        if(startIndex == -1 && endIndex != -1 || startIndex == endIndex) {
            throw new Exception("No closing amount symbol:  " + amountString);
        }

        String amount = amountString.substring(startIndex + 1, endIndex);
        if(amount == null || amount.length() == 0) {
            throw new Exception("Error in parsing amount:  " + amountString);
        }
        micr.amount = amount;
    }

    private static void parseAuxOnUs(MICR micr, String auxOnUsString) throws Exception {
        String symbol = ONUS_SYMBOL;
        int beginIndex = auxOnUsString.indexOf(symbol);
        // The aux field ends at the next U after the first one, so U12345U yields 12345.
        int endIndex = auxOnUsString.indexOf(symbol, beginIndex + 1);

        if(beginIndex < 0 || endIndex < 0) {
            throw new Exception("Could not find opening or closing on-us symbols in aux-on-us:  " + auxOnUsString);
        }

        micr.auxOnUs = auxOnUsString.substring(beginIndex + 1, endIndex);
    }

    private static void parseTransit(MICR micr, String transitString) throws Exception {
        String symbol = TRANSIT_SYMBOL;
        int beginIndex = transitString.indexOf(symbol);
        int endIndex = transitString.indexOf(symbol, beginIndex + 1);

        if(beginIndex < 0 || endIndex < 0) {
            throw new Exception("Could not find opening or closing transit symbols:  " + transitString);
        }

        micr.transit = transitString.substring(beginIndex + 1, endIndex);
    }

    private static void parseOnUs(MICR micr, String onUsString) throws Exception {

        int firstIndex = onUsString.indexOf(ONUS_SYMBOL);
        int lastIndex = onUsString.lastIndexOf(ONUS_SYMBOL);

        if(firstIndex == -1 || lastIndex == -1) {
            throw new Exception("Could not find opening or closing on-us symbols in aux-on-us:  " + onUsString);
        }

        //if we have just one symbol, chances are that it's on the "end".
        if(firstIndex == lastIndex && lastIndex > 4) {
            // With a single U, everything before it is the account number, provided more than four
            // characters precede it, so 9876543U0012 gives 9876543. A single U at index 4 or less
            // leaves accountNumber unset, because the next branch also needs a gap of more than 4.
            micr.accountNumber = onUsString.substring(0, lastIndex);
            //no on us serial number
        } else if(lastIndex - firstIndex > 4) {
            //this is a formatted on-us, the account number sits between the symbols
            micr.accountNumber = onUsString.substring(firstIndex + 1, lastIndex);
        }

        // When aux on-us was parsed, the serial number is copied from it, for example 12345.
        // Otherwise two U symbols put the serial before the first U, so 0012U9876543U gives 0012.
        // A single U puts the serial after it, and it is kept only if it is longer than one
        // character.
        if(micr.auxOnUs == null) {

            //no aux on-us: take the serial from the on-us field
            micr.onUs = onUsString;

            if(firstIndex != lastIndex) {
                micr.serialNumber = onUsString.substring(0, firstIndex);
            } else {
                //single symbol: anything after it is taken as the serial
                String serial = onUsString.substring(lastIndex + 1);
                if (serial != null && serial.length() > 1){
                    micr.serialNumber = serial;
                }
            }
        } else {

            //standard normal scheme
            micr.onUs = onUsString;
            micr.serialNumber = micr.auxOnUs;
        }

    }

    private static void validateParsedMICR(MICR micr) throws Exception {

        boolean valid;

        Logger.trace("MICRParser", "transit:" + micr.transit + " auxonus:" + micr.auxOnUs + " amount:" + micr.amount);

        //validate transit
        String t = micr.transit;
        valid = false;
        // Only a nine-character transit is checked, and null or any other length throws "Invalid
        // Transit".
        if(t != null && t.length() == 9) {
            int check = 0;
            try
            {
                // Each group of three digits is weighted 3, 7 and 1, and the total must be a
                // multiple of ten. For 123456780 the group sums are 20, 53 and 77, totalling 150,
                // so it passes. A non-digit makes parseInt throw, which counts as invalid.
                for (int i=0; i < 9; i += 3){

                    check += Integer.parseInt("" + t.charAt(i)) * 3;
                    check += Integer.parseInt("" + t.charAt(i+1)) * 7;
                    check += Integer.parseInt("" + t.charAt(i+2));
                }

                if (check % 10 == 0){
                    valid = true;
                }
            }
            catch (Exception e){
                valid = false;
            }

        }

        if(!valid) {
            throw new Exception("Invalid Transit");
        }

        //validate aux on us (account number and serial): at most 15 digits or dashes
        String auxOnUs = micr.auxOnUs;
        // An empty or missing aux on-us skips this check, and so does an empty or missing amount
        // below.
        if(auxOnUs != null && auxOnUs.length() > 0) {
            valid = auxOnUs.length() <= 15;
            for (int i = 0; valid && i < auxOnUs.length(); i++) {
                char c = auxOnUs.charAt(i);
                if (!Character.isDigit(c) && c != '-') {
                    valid = false;
                }
            }

            if(!valid) {
                throw new Exception("Invalid Aux On Us");
            }
        }

        //validate amount: exactly 10 digits
        String amount = micr.amount;
        if(amount != null && amount.length() > 0) {
            valid = amount.length() == 10;
            for (int i = 0; valid && i < 10; i++) {
                if (!Character.isDigit(amount.charAt(i))) {
                    valid = false;
                }
            }

            if(!valid) {
                throw new Exception("Invalid Amount");
            }
        }

    }

    public static class MICRValidator {

    }

}
