/*
 * Static helpers for an EMV card-payment client: building query strings with a parallel signature,
 * telling the card brand from an EMV application ID or from a card number's first six digits, and
 * building hex TLV configuration strings per application ID. appendTLV is the shared building
 * block for contactlessTlvFromApplicationID and tlvFromApplicationID, and it prepends, so the last
 * tag added ends up first in the result. cardTypeBasedOnBin reads the shared, publicly writable
 * customBinRanges before its fixed prefix rules. The nested TLVParser turns hex back into a tree
 * of TLV records, and Validator carries the outcome of a parameter check.
 */
package com.dorvarex.android.sdk.endpoints.worldnet.models;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import unnamed.ComposeHelpers;

public class CoreUtil {
    /**
     * Shared logger; in the shown code only cardTypeBasedOnAid writes to it, once per call at INFO
     * level.
     */
    private final static Logger log = Logger.getLogger("");
    public final static String CUSTOM_DEBIT_BINRANGES = "regionalDebitBinRanges";
    /**
     * Brand labels returned by the lookup methods; callers compare against these exact uppercase
     * strings, and getVersionBasedOnBrand switches on the same spellings.
     */
    private static final String VISA = "VISA", VISA_DEBIT = "VISA DEBIT", MASTERCARD = "MASTERCARD", DISCOVER = "DISCOVER",
            AMEX = "AMEX",  JCB = "JCB", DINERS = "DINERS", MAESTRO = "MAESTRO", SWITCH = "SWITCH",
            SOLO = "SOLO", LASER = "LASER", UNIONPAY = "UNIONPAY";
    protected static final String LINX = "LINX", JETS_DEBIT="JETS DEBIT", NCB_DEBIT="NCB DEBIT";
    /**
     * Entries of the form "binPrefix|brand", read on every cardTypeBasedOnBin call; null skips the
     * custom check entirely, and being static it is shared by all callers in the process.
     */
    public static String[] customBinRanges;

    /**
     * Maps an AID prefix to a brand label; it is wrapped as unmodifiable after the static block,
     * so lookups never change it, and its keys are uppercase, which is why cardTypeBasedOnAid
     * uppercases its input.
     */
    private static final Map<String, String> aidCardTypes;
    static {
        // Keys are matched as prefixes, not exact AIDs; the only key that is a prefix of another
        // is the short Visa entry under the longer V Pay entry, and cardTypeBasedOnAid resolves
        // that pair itself, so HashMap iteration order cannot change its answer.
        Map<String, String> cardTypeMap = new HashMap<String, String>() {{
            put("A000000003", VISA); //VisaCredit
            put("A000000098", VISA_DEBIT);
            put("A000000003101002", VISA_DEBIT); //V Pay AID
            put("A000000004", MASTERCARD);
            put("A0000000050001", MAESTRO);
            put("A0000001570021", MAESTRO);
            put("A0000001570022", MAESTRO);
            put("A000000152", DISCOVER);
            put("A000000324", DISCOVER);
            put("A0000001574443", DINERS);
            put("A0000001884443", DINERS);
            put("A000000025", AMEX); //AmericanExpress
            put("A00000006510", JCB);
            put("A0000001570040", JCB);
        }};
        aidCardTypes = Collections.unmodifiableMap(cardTypeMap);
    }

    /**
     * Adds one key/value to a query string being built in params and, when signature is non-null,
     * records the value alone in signature; call order therefore fixes both the query order and
     * the signature order.
     */
    public static void appendParam(StringBuilder params, StringBuilder signature, String key, String value) {
        // The separator is chosen by scanning all of params for a '?', so the first call opens the
        // query and every later call uses '&'; a '?' already present anywhere in params also
        // forces '&'.
        if(!params.toString().contains("?")){
            params.append("?");
        }else{
            params.append("&");
        }
        // Only the value goes into the signature, each prefixed by ':', e.g. values "10" then
        // "EUR" give ":10:EUR"; passing null skips signing for this parameter.
        if(signature != null){
            signature.append(":");
            signature.append(value);
        }
        ComposeHelpers.appendThreeStrings(params, key, "=", value);
    }

    /**
     * Returns tag + one-or-more-digit hex length + data, placed in front of hexData; e.g.
     * appendTLV("AB0100", "9F06", "112233") gives "9F0603112233AB0100". Callers chain calls, so
     * the TLV added last comes first in the final string.
     */
    public static String appendTLV(String hexData, String tag, String data) {
        // Length counts bytes, i.e. pairs of hex digits, so data must be hex; integer division
        // drops a trailing odd digit from the count, and Integer.toHexString writes lowercase
        // digits.
        StringBuilder lengthStr = new StringBuilder(Integer.toHexString(data.length()/2));
        // A one-digit length such as "3" is padded to "03"; longer lengths are left as produced.
        if (lengthStr.length() < 2) {
            lengthStr.insert(0,'0');
        }
        lengthStr.insert(0, tag);
        lengthStr.append(data);
        // hexData goes after the new element, which is what makes the chain of calls build its
        // output in reverse order.
        lengthStr.append(hexData);
        return lengthStr.toString();
    }

    //For EMV transactions.  Card type is never determined by bin
    public static String cardTypeBasedOnAid(String aid){
        // Scans the AID prefix table for the first prefix the uppercased AID starts with and falls
        // back to VISA when none matches; a null aid throws a NullPointerException when the table
        // has an entry to compare.
        String result = VISA; //Visa is also used for default cases
        Iterator it = aidCardTypes.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry pair = (Map.Entry) it.next();
            String aidValue = (String) pair.getKey();
            String cardType = (String) pair.getValue();
            // Uppercasing lets lowercase input match, e.g. "a0000000041010" starts with
            // "A000000004" and gives MASTERCARD.
            if(aid.toUpperCase().startsWith(aidValue)){
                // After a prefix hit, two longer AIDs override the broad brand: a Visa AID
                // starting with the V Pay prefix becomes VISA_DEBIT, and a Mastercard AID starting
                // with "A0000000043060" becomes MAESTRO even though that prefix is not in the
                // table.
                result = cardType;
                //Visa provides multiple AIDs for their cards.
                if(result.equals(VISA) && aid.toUpperCase().startsWith("A000000003101002")){
                    result = VISA_DEBIT;
                }
                else if(result.equals(MASTERCARD) && aid.toUpperCase().startsWith("A0000000043060")){
                    result = MAESTRO;
                }
                // Stops at the first hit; since no two table prefixes of different brands nest
                // except the Visa pair handled above, this gives the same result whatever the
                // iteration order.
                break;
            }
        }
        log.info("Card type is: " + result);
        return result;
    }

    /**
     * Classifies by the first six characters: custom ranges first, then a fixed chain of prefix
     * and numeric-range tests where the first true branch wins, then VISA. E.g. "622126..." hits
     * the Discover range before any later rule, "352800..." reaches the JCB range, and "411111..."
     * matches nothing and returns VISA.
     */
    public static String cardTypeBasedOnBin(String bin){
        // Input shorter than six characters throws StringIndexOutOfBoundsException; characters
        // past the sixth are never looked at.
        String cardBin = bin.substring(0, 6);
        // Custom ranges override every fixed rule below, so a configured prefix can reassign any
        // built-in brand.
        String customCheckResult = checkCustomBinRanges(cardBin);
        // Reordering these branches changes results, because several prefixes satisfy more than
        // one test; slice throws NumberFormatException if a non-digit sits in the digits it
        // parses.
        if(customCheckResult != null) return customCheckResult;
        else if (cardBin.startsWith("34") || cardBin.startsWith("37")) return AMEX;
        else if(cardBin.startsWith("6011") || cardBin.startsWith("65") ||
                (slice (cardBin, 6) >= 622126 && slice (cardBin, 6) <= 622925) ||
                (slice (cardBin, 3) >= 644 && slice (cardBin, 3) <= 649)) return DISCOVER;
        else if(cardBin.startsWith("4903") || cardBin.startsWith("4905") || cardBin.startsWith("4911") ||
                cardBin.startsWith("4936") || cardBin.startsWith("564182") || cardBin.startsWith("633110") ||
                cardBin.startsWith("6333") || cardBin.startsWith("6759")) return SWITCH;
        else if (cardBin.startsWith("6304") || cardBin.startsWith("6706") || cardBin.startsWith("6771") || cardBin.startsWith("6709")) return LASER;
        else if (cardBin.startsWith("6334") || cardBin.startsWith("6767")) return SOLO;
        else if ((slice(cardBin, 4) >= 3528) && slice(cardBin, 4) <= 3589) return JCB;
        else if ((slice(cardBin, 4) >= 2221 && slice(cardBin, 4) <= 2720) || (slice (cardBin, 2) >= 51 && slice (cardBin, 2) <= 55)) return MASTERCARD;
        else if (cardBin.startsWith("2014") || cardBin.startsWith("2149") || (cardBin.startsWith("309") || cardBin.startsWith("36") || cardBin.startsWith("38") ||
                cardBin.startsWith("39")) || cardBin.startsWith("54") || cardBin.startsWith("55") ||
                (slice (cardBin, 3) >= 300 && slice (cardBin, 3) <= 305)) return DINERS;
        else if (cardBin.startsWith("50") || (slice (cardBin, 2) >= 56 && slice (cardBin, 2) <= 69)) return MAESTRO;
        else if (cardBin.startsWith("62")) return UNIONPAY;
        // Reached when no rule matched, so unknown or unlisted prefixes are reported as Visa
        // rather than as an error.
        return VISA;
    }

    //Check custom bin ranges for debit card support.  These adhere to the cardBrand mapping
    private static String checkCustomBinRanges(String bin){
        // Returns the brand of the first configured entry whose prefix starts the bin, or null
        // when none matches or no ranges are set; earlier entries therefore win over later
        // overlapping ones.
        String result = null;
        if(customBinRanges != null){
            for(String binRange : customBinRanges){
                String binRangeCardBrandArr[] = binRange.split("\\|"); //Pipe is used as a separator.  The pipe is a regular expression, so it must be escaped
                String debitBin = binRangeCardBrandArr[0];
                // An entry with no pipe leaves only one element after split, so a matching entry
                // of that shape throws ArrayIndexOutOfBoundsException on the next line.
                if(bin.startsWith(debitBin)){
                    // The brand text is returned exactly as configured, not checked against the
                    // built-in labels.
                    result = binRangeCardBrandArr[1];
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Only the runtime type of coreEnum matters: it picks which enum to search, and the constant
     * whose name equals val ignoring case is returned; an unknown type, an unmatched name or a
     * null val returns null.
     */
    public static Object checkIfEnumExists(Object coreEnum, String val){
        if(coreEnum instanceof CoreMessage) {
            for (CoreMessage coreMessageEnum : CoreMessage.values()) {
                if (coreMessageEnum.name().equalsIgnoreCase(val)) {
                    return coreMessageEnum;
                }
            }
        }
        else if(coreEnum instanceof CoreDeviceError) {
            for (CoreDeviceError coreDeviceError : CoreDeviceError.values()) {
                if (coreDeviceError.name().equalsIgnoreCase(val)) {
                    return coreDeviceError;
                }
            }
        }
        return null;
    }

    //Builds the contactless TLV configuration for a known application ID; unknown IDs yield an empty string
    public static String contactlessTlvFromApplicationID(String applicationID){
        // Each known AID gets a fixed sequence of tags; because appendTLV prepends, the resulting
        // string lists them last-added first, e.g. the payment scheme element FFE4 leads every
        // non-empty result.
        String applicationTlv = "";
        // Matching is on the whole string, so AIDs with extra suffixes fall to the empty result; a
        // null applicationID makes the string switch throw a NullPointerException.
        switch (applicationID) {
            case "A00000002501":
                applicationTlv = appendTLV(applicationTlv, "FFE1", "01");
                applicationTlv = appendTLV(applicationTlv, "FFE2", "02");
                applicationTlv = appendTLV(applicationTlv, "FFE5", "10");
                applicationTlv = appendTLV(applicationTlv, "9F06", "A00000002501");
                applicationTlv = appendTLV(applicationTlv, "FFE4", "02"); //Payment Scheme ID
                break;
            case "A0000000041010":
                applicationTlv = appendTLV(applicationTlv, "FFE1", "01");
                applicationTlv = appendTLV(applicationTlv, "FFE2", "03");
                applicationTlv = appendTLV(applicationTlv, "FFE3", "74");
                applicationTlv = appendTLV(applicationTlv, "FFE5", "10");
                applicationTlv = appendTLV(applicationTlv, "FFEA", "02");
                applicationTlv = appendTLV(applicationTlv, "FFE9", "020001022001020101020901");
                applicationTlv = appendTLV(applicationTlv, "9F06", "A0000000041010");
                applicationTlv = appendTLV(applicationTlv, "FFE4", "01"); //Payment Scheme ID
                break;
            case "A0000000042010":
                applicationTlv = appendTLV(applicationTlv, "FFE1", "01");
                applicationTlv = appendTLV(applicationTlv, "FFE2", "03");
                applicationTlv = appendTLV(applicationTlv, "FFE3", "74");
                applicationTlv = appendTLV(applicationTlv, "FFE5", "10");
                applicationTlv = appendTLV(applicationTlv, "9F06", "A0000000042010");
                applicationTlv = appendTLV(applicationTlv, "FFE4", "01"); //Payment Scheme ID
                break;
            case "A0000000042203": //Discover
                applicationTlv = appendTLV(applicationTlv, "FFEA", "02");
                applicationTlv = appendTLV(applicationTlv, "FFE9", "020005022005020105020905");
                applicationTlv = appendTLV(applicationTlv, "FFE6", "00");
                applicationTlv = appendTLV(applicationTlv, "FFE5", "10");
                applicationTlv = appendTLV(applicationTlv, "FFE3", "74");
                applicationTlv = appendTLV(applicationTlv, "FFE1", "01");
                applicationTlv = appendTLV(applicationTlv, "9F06", "A0000001524010"); //Uses this element to set AID
                applicationTlv = appendTLV(applicationTlv, "FFE4", "05"); //Payment Scheme ID
                break;
            case "A0000000044010":
                applicationTlv = appendTLV(applicationTlv, "FFE1", "01");
                applicationTlv = appendTLV(applicationTlv, "FFE2", "03");
                applicationTlv = appendTLV(applicationTlv, "FFE3", "74");
                applicationTlv = appendTLV(applicationTlv, "FFE5", "10");
                applicationTlv = appendTLV(applicationTlv, "9F06", "A0000000044010");
                applicationTlv = appendTLV(applicationTlv, "FFE4", "01"); //Payment Scheme ID
                break;
            case "A0000000045010":
                applicationTlv = appendTLV(applicationTlv, "FFE1", "01");
                applicationTlv = appendTLV(applicationTlv, "FFE2", "03");
                applicationTlv = appendTLV(applicationTlv, "FFE3", "74");
                applicationTlv = appendTLV(applicationTlv, "FFE5", "10");
                applicationTlv = appendTLV(applicationTlv, "9F06", "A0000000045010");
                applicationTlv = appendTLV(applicationTlv, "FFE4", "01"); //Payment Scheme ID
                break;
            case "A0000000049999":
                applicationTlv = appendTLV(applicationTlv, "FFE1", "01");
                applicationTlv = appendTLV(applicationTlv, "FFE2", "03");
                applicationTlv = appendTLV(applicationTlv, "FFE3", "74");
                applicationTlv = appendTLV(applicationTlv, "FFE5", "10");
                applicationTlv = appendTLV(applicationTlv, "9F06", "A0000000049999");
                applicationTlv = appendTLV(applicationTlv, "FFE4", "01"); //Payment Scheme ID
                break;
            case "A000000025010901":
                applicationTlv = appendTLV(applicationTlv, "FFE2", "02");
                applicationTlv = appendTLV(applicationTlv, "9F06", "A000000025010901");
                applicationTlv = appendTLV(applicationTlv, "FFE4", "02");
                break;
            case "A0000000250104":
                applicationTlv = appendTLV(applicationTlv, "FFE2", "02");
                applicationTlv = appendTLV(applicationTlv, "9F06", "A0000000250104");
                applicationTlv = appendTLV(applicationTlv, "FFE4", "02");
                break;
            case "A000000003101001":
                applicationTlv = appendTLV(applicationTlv, "FFE1", "01");
                applicationTlv = appendTLV(applicationTlv, "FFE2", "06");
                applicationTlv = appendTLV(applicationTlv, "FFE3", "74");
                applicationTlv = appendTLV(applicationTlv, "FFE5", "10");
                applicationTlv = appendTLV(applicationTlv, "9F06", "A000000003101001");
                applicationTlv = appendTLV(applicationTlv, "FFE4", "00"); //Payment Scheme ID
                break;
            case "A000000003101002":
                applicationTlv = appendTLV(applicationTlv, "FFE1", "01");
                applicationTlv = appendTLV(applicationTlv, "FFE2", "06");
                applicationTlv = appendTLV(applicationTlv, "FFE3", "74");
                applicationTlv = appendTLV(applicationTlv, "FFE5", "10");
                applicationTlv = appendTLV(applicationTlv, "9F06", "A000000003101002");
                applicationTlv = appendTLV(applicationTlv, "FFE4", "00"); //Payment Scheme ID
                break;
            case "A0000000031010": //VisaCredit and Debit
                applicationTlv = appendTLV(applicationTlv, "FFE1", "01");
                applicationTlv = appendTLV(applicationTlv, "FFE2", "06");
                applicationTlv = appendTLV(applicationTlv, "FFE3", "74");
                applicationTlv = appendTLV(applicationTlv, "FFE5", "10");
                applicationTlv = appendTLV(applicationTlv, "9F06", "A0000000031010"); //Public ID: A000000003
                applicationTlv = appendTLV(applicationTlv, "FFE4", "00"); //Payment Scheme ID
                break;
            case "A0000000980840":
                applicationTlv = appendTLV(applicationTlv, "FFE5", "10");
                applicationTlv = appendTLV(applicationTlv, "FFE3", "74");
                applicationTlv = appendTLV(applicationTlv, "FFE2", "06");
                applicationTlv = appendTLV(applicationTlv, "FFE1", "01");
                applicationTlv = appendTLV(applicationTlv, "9F06", "A0000000980840");
                applicationTlv = appendTLV(applicationTlv, "FFE4", "00"); //Payment Scheme ID
                break;
            case "A0000000032010":
                applicationTlv = appendTLV(applicationTlv, "FFE1", "01");
                applicationTlv = appendTLV(applicationTlv, "FFE2", "06");
                applicationTlv = appendTLV(applicationTlv, "FFE3", "74");
                applicationTlv = appendTLV(applicationTlv, "FFE5", "10");
                applicationTlv = appendTLV(applicationTlv, "9F06", "A0000000032010"); //Public ID: A000000003
                applicationTlv = appendTLV(applicationTlv, "FFE4", "00"); //Payment Scheme ID
                break;
            case "A0000000033010":
                applicationTlv = appendTLV(applicationTlv, "FFE1", "01");
                applicationTlv = appendTLV(applicationTlv, "FFE2", "06");
                applicationTlv = appendTLV(applicationTlv, "FFE3", "74");
                applicationTlv = appendTLV(applicationTlv, "FFE5", "10");
                applicationTlv = appendTLV(applicationTlv, "9F06", "A0000000033010");
                applicationTlv = appendTLV(applicationTlv, "FFE4", "00"); //Payment Scheme ID
                break;
            case "A0000000034010":
                applicationTlv = appendTLV(applicationTlv, "FFE1", "01");
                applicationTlv = appendTLV(applicationTlv, "FFE2", "06");
                applicationTlv = appendTLV(applicationTlv, "FFE3", "74");
                applicationTlv = appendTLV(applicationTlv, "FFE5", "10");
                applicationTlv = appendTLV(applicationTlv, "9F06", "A0000000034010");
                applicationTlv = appendTLV(applicationTlv, "FFE4", "00"); //Payment Scheme ID
                break;
            case "A0000003241010": //Public ID for Diners/Discover and Discover
                applicationTlv = appendTLV(applicationTlv, "FFE3", "74");
                applicationTlv = appendTLV(applicationTlv, "FFE5", "10");
                applicationTlv = appendTLV(applicationTlv, "9F06", "A0000003241010");
                applicationTlv = appendTLV(applicationTlv, "FFE4", "03"); //Payment Scheme ID
                break;
            case "A0000001524010":
                applicationTlv = appendTLV(applicationTlv, "FFE1", "01");
                applicationTlv = appendTLV(applicationTlv, "FFE2", "0D");
                applicationTlv = appendTLV(applicationTlv, "FFE3", "74");
                applicationTlv = appendTLV(applicationTlv, "FFE5", "10");
                applicationTlv = appendTLV(applicationTlv, "9F06", "A0000001524010");
                applicationTlv = appendTLV(applicationTlv, "FFE4", "03"); //Payment Scheme ID
                break;
            case "A0000001523010":
                applicationTlv = appendTLV(applicationTlv, "FFE3", "74");
                applicationTlv = appendTLV(applicationTlv, "FFE5", "10");
                applicationTlv = appendTLV(applicationTlv, "9F06", "A0000001523010");
                applicationTlv = appendTLV(applicationTlv, "FFE4", "03"); //Payment Scheme ID
                break;
        }
        // Empty string for any AID without a case, so callers must treat "" as no configuration.
        return applicationTlv;
    }

    /**
     * Hex-encodes the string's bytes in the platform default charset, skipping zero bytes; %x adds
     * no leading zero, so "AB" gives "4142" but a byte below 0x10 yields a single digit.
     */
    public static String convertAsciiToHex(String str){
        byte[] byteArr = str.getBytes();
        StringBuilder sb = new StringBuilder();

        for(int n=0 ; n< byteArr.length ; n++)
        {
            byte b = byteArr[n];
            if(b != 0){
                sb.append(String.format("%x", b));
            }
        }
        return sb.toString();
    }

    /**
     * Reads two hex digits at a time into one char, e.g. "4142" gives "AB"; an odd length throws
     * StringIndexOutOfBoundsException on the final pair and a non-hex pair throws
     * NumberFormatException.
     */
    public static String fromHexString(String hex) {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < hex.length(); i+=2) {
            str.append((char) Integer.parseInt(hex.substring(i, i+2), 16));
        }
        return str.toString();
    }

    /**
     * Hashes the UTF-8 bytes of data and returns 64 lowercase hex digits; any exception, including
     * a null data, is swallowed and "" is returned instead.
     */
    public static String generateSha256(String data){
        try{
            StringBuilder sb = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(data.getBytes("UTF-8"));
            byte[] digest = md.digest();

            for (byte b : digest) {
                // Adding 0x100 before formatting guarantees three digits, then substring(1) keeps
                // the last two, so byte 0x0A becomes "10a" and then "0a"; this keeps leading zeros
                // that a plain conversion would drop.
                sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }
            return sb.toString();
        }catch(Exception e){

        }
        return "";
    }

    /**
     * Exact, case-sensitive match on a brand label; unlisted brands share the same default, and a
     * null brand throws a NullPointerException in the switch.
     */
    public static String getVersionBasedOnBrand(String brand){
        switch(brand){
            case "VISA":
                return "1.01";
            case "MASTERCARD":
                return "1.0";
            case "DISCOVER":
                return "1.01";
            case "MAESTRO":
                return "1.0";
        }
        return "1.0";
    }

    /**
     * Packs each pair of hex digits into one byte, high digit shifted left by four, e.g. "0AFF"
     * gives {0x0A, (byte) 0xFF}; an odd length throws StringIndexOutOfBoundsException on the last
     * pair.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

    /**
     * Whitespace-only strings count as empty, e.g. "  " returns true.
     */
    public static boolean isNullOrEmpty(String val){
        return val == null || val.trim().isEmpty();
    }

    /**
     * Walks the mask, not the card number: '#' copies the card character at the current position,
     * '*' emits '*' and skips one card character, and any other mask character is dropped without
     * advancing. E.g. card "4111111111111111" with mask "######******####" gives
     * "411111******1111".
     */
    public static String maskCardNumber(String cardNumber, String mask) {
        int index = 0;
        StringBuilder maskedNumber = new StringBuilder();
        for (int i = 0; i < mask.length(); i++) {
            char c = mask.charAt(i);
            if (c == '#') {
                // Positions past the end of the card number copy nothing, so a longer mask yields
                // a shorter output instead of throwing.
                if (cardNumber.length()-1 >= index ){
                    maskedNumber.append(cardNumber.charAt(index));
                }
                index++;
            } else if (c == '*') {
                maskedNumber.append(c);
                index++;
            }
        }
        return maskedNumber.toString();
    }

    /**
     * Parses the first length characters as a decimal int, e.g. slice("622126", 3) gives 622;
     * callers use it for numeric range tests on the bin.
     */
    private static int slice(String str, int length){
        String slicedString = str.substring(0,length);
        return Integer.parseInt(slicedString);
    }

    /**
     * Builds the common terminal tags first and then three per-AID tags, with all-zero values for
     * unknown AIDs, so the result is never empty; prepending means the per-AID tags lead the
     * string and the floor-limit tag ends it.
     */
    public static String tlvFromApplicationID(String applicationID, String version) {
        String transactionProperties = "";
        transactionProperties = appendTLV(transactionProperties, "9F1B", "00000000"); //Floor Limit
        transactionProperties = appendTLV(transactionProperties, "5F57", "00");  //Account Type
        transactionProperties = appendTLV(transactionProperties, "DF25", "9F3704");
        transactionProperties = appendTLV(transactionProperties, "DF28", "9F0802");
        transactionProperties = appendTLV(transactionProperties, "DFEE15", "01");
        transactionProperties = appendTLV(transactionProperties, "DF18", "00");
        transactionProperties = appendTLV(transactionProperties, "DF17", "00002710");
        transactionProperties = appendTLV(transactionProperties, "DF19", "00");
        transactionProperties = appendTLV(transactionProperties, "5F2A", "0840"); // The currency code of the country, hardcoded to USD
        transactionProperties = appendTLV(transactionProperties, "5F36", "02"); //The transaction currency exponent.
        // The version is encoded like any other data, so it must be hex digits; its length byte is
        // its character count divided by two.
        transactionProperties = appendTLV(transactionProperties, "9F09", version); // Application Version Number

        // Exact string match, so the longer AIDs listed below need their own cases; a null
        // applicationID throws a NullPointerException here after the common tags are built.
        switch (applicationID) {
            case "A0000000031010": //VisaCredit and Debit
                transactionProperties = appendTLV(transactionProperties, "DF13", "D84000A800");
                transactionProperties = appendTLV(transactionProperties, "DF14", "0010000000");
                transactionProperties = appendTLV(transactionProperties, "DF15","D84004F800");
                break;
            case "A0000000032010": //VisaCredit and Debit
                transactionProperties = appendTLV(transactionProperties, "DF13", "D84000A800");
                transactionProperties = appendTLV(transactionProperties, "DF14", "0010000000");
                transactionProperties = appendTLV(transactionProperties, "DF15", "D84004F800");
                break;
            case "A0000000033010":
                transactionProperties = appendTLV(transactionProperties, "DF13", "D84000A800");
                transactionProperties = appendTLV(transactionProperties, "DF14", "0010000000");
                transactionProperties = appendTLV(transactionProperties, "DF15", "D84000F800");
                break;
            case "A0000001523010":
                transactionProperties = appendTLV(transactionProperties, "DF13", "DC00002000");
                transactionProperties = appendTLV(transactionProperties, "DF14", "0010000000");
                transactionProperties = appendTLV(transactionProperties, "DF15", "FCE09CF800");
                break;
            case "A0000001524010":
                transactionProperties = appendTLV(transactionProperties, "DF13", "DC00002000");
                transactionProperties = appendTLV(transactionProperties, "DF14", "0010000000");
                transactionProperties = appendTLV(transactionProperties, "DF15", "FCE09CF800");
                break;
            case "A0000000042203":
                transactionProperties = appendTLV(transactionProperties, "DF13", "FC5080A000");
                transactionProperties = appendTLV(transactionProperties, "DF14", "0000000000");
                transactionProperties = appendTLV(transactionProperties, "DF15", "FC5080F800");
                break;
            case "A0000000043060":
                transactionProperties = appendTLV(transactionProperties, "DF13", "FC5080A000");
                transactionProperties = appendTLV(transactionProperties, "DF14", "0000000000");
                transactionProperties = appendTLV(transactionProperties, "DF15", "FC5080F800");
                break;
            case "A0000000041010":
                transactionProperties = appendTLV(transactionProperties, "DF13", "FC50ACA000");
                transactionProperties = appendTLV(transactionProperties, "DF14", "0000000000");
                transactionProperties = appendTLV(transactionProperties, "DF15","FC50ACF800");
                break;
            case "A0000000044010":
                transactionProperties = appendTLV(transactionProperties, "DF13", "FC5080A000");
                transactionProperties = appendTLV(transactionProperties, "DF14", "0000000000");
                transactionProperties = appendTLV(transactionProperties, "DF15","FC5080F800");
                break;
            case "A0000000980840":
                transactionProperties = appendTLV(transactionProperties, "DF13", "D84000A800");
                transactionProperties = appendTLV(transactionProperties, "DF14", "0010000000");
                transactionProperties = appendTLV(transactionProperties, "DF15", "D84000F800");
                break;
            case "A00000002501":
                transactionProperties = appendTLV(transactionProperties, "DF13", "C800000000");
                transactionProperties = appendTLV(transactionProperties, "DF14", "0000000000");
                transactionProperties = appendTLV(transactionProperties, "DF15", "C800000000");
                break;
            case "A0000003241010":
                transactionProperties = appendTLV(transactionProperties, "DF13", "DC00002000");
                transactionProperties = appendTLV(transactionProperties, "DF14", "0010000000");
                transactionProperties = appendTLV(transactionProperties, "DF15", "FCE09CF800");
                break;
            // These are whitelisted AIDs that map to the ids above
            case "A0000000041010D0562222": //Mastercard
                transactionProperties = appendTLV(transactionProperties, "DF13", "FC50ACA000");
                transactionProperties = appendTLV(transactionProperties, "DF14", "0000000000");
                transactionProperties = appendTLV(transactionProperties, "DF15","FC50ACF800");
                break;
            case "A0000000042203D0561111":
                transactionProperties = appendTLV(transactionProperties, "DF13", "FC5080A000");
                transactionProperties = appendTLV(transactionProperties, "DF14", "0000000000");
                transactionProperties = appendTLV(transactionProperties, "DF15","FC5080F800");
                break;
            case "A0000000042203D0562222":
                transactionProperties = appendTLV(transactionProperties, "DF13", "FC5080A000");
                transactionProperties = appendTLV(transactionProperties, "DF14", "0000000000");
                transactionProperties = appendTLV(transactionProperties, "DF15","FC5080F800");
                break;
            // Unlisted AIDs still receive all three tags, filled with zeros, rather than being
            // omitted.
            default:
                transactionProperties = appendTLV(transactionProperties, "DF13", "0000000000");
                transactionProperties = appendTLV(transactionProperties, "DF14", "0000000000");
                transactionProperties = appendTLV(transactionProperties, "DF15", "0000000000");
                break;
        }
        return transactionProperties;
    }

    /**
     * Uses the whole array; a null array throws a NullPointerException.
     */
    public static String toHexString(byte[] bytes){
        return toHexString(bytes, bytes.length);
    }
    /**
     * Encodes the first length bytes as two lowercase hex digits each using the same +0x100 trick
     * as generateSha256; a length larger than the array throws ArrayIndexOutOfBoundsException, and
     * zero gives "".
     */
    public static String toHexString(byte[] bytes, int length) {
        String hexString = "";
        for (int i = 0; i < length; i++) {
            hexString += Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1);
        }
        return hexString;
    }

    /**
     * Result of a parameter check: the flag alone, or the flag with the missing field name and the
     * error type to report.
     */
    public static class Validator{
        /**
         * Missing field for the CoreError specified
         */
        String missingField;
        /**
         *  Indicates whether the parameters validation throw a CoreError
         */
        boolean isError;
        /**
         * Stays null when the single-argument constructor is used, as does missingField, so
         * callers should read these only when isError is true.
         */
        CoreError errorType;

        public Validator(boolean isError){
            this.isError = isError;
        }

        public CoreError getErrorType(){ return errorType; }

        public String getMissingField() {
            return missingField;
        }

        public boolean isError() {
            return isError;
        }

        public Validator(String missingField, boolean isError, CoreError errorType) {
            this.missingField = missingField;
            this.isError = isError;
            this.errorType = errorType;
        }
    }

    /**
     * Converts a hex string of BER-style TLV data into a list of TLV records, recursing into
     * values whose tag marks them as nested.
     */
    public static class TLVParser{

        /**
         * One parsed element; tag, length and value hold lowercase hex of the raw bytes, so length
         * is the encoded length field, not a number.
         */
        public static class TLV
        {
            public String tag;
            public String length;
            public String value;
            public boolean isNested;
            /**
             * Filled only when isNested is true; otherwise it stays null rather than empty.
             */
            public List<TLV> tlvList;
        }

        /**
         * Returns null, not an empty list, when parsing fails for any reason, e.g. non-hex input
         * or data that ends inside an element; null or empty input gives an empty list.
         */
        public static ArrayList<TLV> parse(String rawData)
        {
            ArrayList<TLV> tlvList = null;
            try{
                // hexToByteArray maps null to an empty string, so a null rawData reaches
                // getTLVList as a zero-length array.
                byte[] rawTLV = hexToByteArray(rawData);

                tlvList = getTLVList(rawTLV);
            }catch(Exception e){

            }
            return tlvList;
        }

        /**
         * Reads tag, length and value repeatedly from the start of the array until it is used up
         * or a zero tag byte appears; every out-of-range read throws and is caught by parse.
         */
        private static ArrayList<TLV> getTLVList(byte[] rawTLV){
            ArrayList<TLV> tlvList = new ArrayList<>();

            int index = 0;
            while (index < rawTLV.length)
            {
                boolean isNested = false;
                // Bit 0x20 of the first tag byte marks a nested element, and low bits 0x1F all set
                // mark a multi-byte tag.
                byte firstTagByte = rawTLV[index];

                //Is the tag a nested tlv
                if ((firstTagByte & 0x20) == 0x20)
                    isNested = true;

                byte[] tagBytes;

                //Is the tag 2 bytes instead of 1
                if ((firstTagByte & 0x1f) == 0x1f) {
                    //Start at the second tag byte
                    int tagEnd = index + 1;

                    //Continue getting tag bytes until the first bit is a 0
                    while((rawTLV[tagEnd] & 0x80) == 0x80){
                        // Continuation bytes have the high bit set; the first byte without it is
                        // the last tag byte. E.g. DF 81 05 advances past 0x81 and stops at 0x05,
                        // giving tag "df8105".
                        tagEnd++;
                    }

                    //Add tag bytes to tag hex string
                    tagBytes = new byte[tagEnd - index + 1];
                    // tagEnd is inclusive, hence the + 1, so the closing byte is kept in the tag.
                    System.arraycopy(rawTLV, index, tagBytes, 0, tagBytes.length);

                    //Set the index to the next byte in the array
                    index += tagBytes.length;
                }
                else {
                    //Standard one byte tag
                    tagBytes = new byte[]{firstTagByte};
                    index++;
                    // A single zero tag byte ends the whole parse, so any bytes after it are
                    // ignored, which lets zero padding at the end of data pass.
                    if (firstTagByte == 0)
                    {
                        break;
                    }
                }

                // The length byte directly follows the tag; a tag at the very end of the array
                // throws here and parse returns null.
                byte firstLengthByte = rawTLV[index];
                byte[] lengthBytes;

                //Is the length 2 bytes instead of 1
                if ((firstLengthByte & 0x80) == 0x80) {
                    int numLengthByte = (firstLengthByte & ~0x80) + 1;

                    //Add length bytes to length hex string
                    lengthBytes = new byte[numLengthByte];
                    System.arraycopy(rawTLV, index, lengthBytes, 0, lengthBytes.length);
                    index += lengthBytes.length;
                }
                else {
                    //Standard one byte length
                    lengthBytes = new byte[]{firstLengthByte};
                    // Short form: a first length byte below 0x80 is the byte count itself.
                    index++;
                }

                // E.g. a single length byte 0x07 gives 7 value bytes.
                int length = getLengthInt(lengthBytes);

                //Add value  bytes to value hex string
                byte[] valueBytes = new byte[length];
                // A declared length longer than the remaining data throws here, so a truncated
                // element makes parse return null instead of a partial list.
                System.arraycopy(rawTLV, index, valueBytes, 0, valueBytes.length);
                index += valueBytes.length;

                TLV item = new  TLV();
                item.tag = toHexString(tagBytes);
                item.length = toHexString(lengthBytes);
                item.value = toHexString(valueBytes);
                item.isNested = isNested;
                // The value bytes are parsed again as their own TLV sequence, and the value hex
                // string is kept as well.
                if (isNested)
                    item.tlvList = getTLVList(valueBytes);

                tlvList.add(item);
            }
            return tlvList;
        }

        /**
         * Converts the raw length bytes into a value byte count; in the one-byte form the byte is
         * read unsigned.
         */
        private static int getLengthInt(byte[] lengthBytes)
        {
            int len = 0;

            if ((lengthBytes[0] & 0x80) == 0x80) {
                int numLengthBytes = lengthBytes[0] & ~0x80;
                for (int i = 1; i < (numLengthBytes + 1); i++)
                    len = (len << 8) | (int) (lengthBytes[i] & 0xFF);
            }
            else
                len = (int)lengthBytes[0] & 0xFF;
            return len;
        }

        /**
         * Decodes pairs of hex digits into bytes, upper or lower case; a trailing odd digit is
         * ignored because the loop needs two characters, e.g. "9F0" gives one byte.
         */
        private static byte[] hexToByteArray(String s){
            s = s == null ? "" : s;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            for(int i=0; i < s.length() - 1; i+=2){

                String output = s.substring(i, (i + 2));
                // A non-hex pair throws NumberFormatException, which parse catches and turns into
                // null.
                int decimal = Integer.parseInt(output, 16);
                baos.write(decimal);
            }
            return baos.toByteArray();
        }
    }
}
