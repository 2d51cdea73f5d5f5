package com.dorvarex.android.sdk.util;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TLV {
    public String description;
    public String tag;
    public String length;
    public String value;
    public boolean isNested;

    public List<TLV> tlvList;

    public TLV(String tag, String length, String value) {
        this.tag = tag;
        this.length = length;
        this.value = value;
    }

    public TLV() {
    }

    /**
     * Creates a TLV string using a tag and value.  The length is calculated.
     */
    public static void createTLV(TLV tlv, StringBuilder buffer, ArrayList<String> aIDlist) {

        // The value is hex text, so two characters make one byte; for example "9F 02" becomes
        // "9F02", length 2.
        String value = tlv.value.replaceAll(" ", "");//remove spaces
        StringBuilder tagBuffer = new StringBuilder();

        // The length is a single hex byte up to 127 bytes, for example 127 bytes gives "7F"; above
        // that it switches to long-form encoding, for example 255 bytes gives "81FF".
        String hexLength = value.length() / 2 > 0x7F ? berLength(value.length() / 2) : Integer.toString(value.length() / 2, 16);

        // pad single-digit lengths to two hex characters
        if (value.length() / 2 <= 0xF) {
            hexLength = "0" + hexLength;
        }

        tagBuffer.append(hexLength.toUpperCase(Locale.ENGLISH)).append(value.toUpperCase(Locale.ENGLISH));
        tagBuffer.insert(0, tlv.tag);

        buffer.append(tagBuffer.toString());

        if (aIDlist != null) {
            // Fields tagged 8A are also added to aIDlist, in the same encoded form.
            if (tlv.tag.equals("8A")) {
                aIDlist.add(tagBuffer.toString());
            }
        }
    }

    public static String createTlvStringFrom(String tag, String value) {
        return createTlvStringFrom(tag, value, false);
    }

    public static String createTlvStringFrom(String tag, String value, boolean encode) {
        TLV tlv = singleTag(tag, value, encode);
        return tlv.tag + tlv.length + tlv.value;
    }

    public static TLV singleTag(String tag, String value) {
        return singleTag(tag, value, false);
    }

    public static TLV singleTag(String tag, String value, boolean encode) {

        TLV tlv = new TLV();
        tlv.tag = tag;
        // This "00" is always replaced below; a null value throws at tlv.value.length().
        if (value == null || value.length() == 0) {
            tlv.length = "00";
        }

        if (encode) {
            value = ByteArrayTools.stringToHex(value);
        }

        tlv.value = value;

        // Lengths of 128 or more use the long form, for example 200 gives "81C8".
        BigInteger integer = BigInteger.valueOf(tlv.value.length() / 2);
        byte[] lengthByte = integer.toByteArray();

        tlv.length = integer.intValue() > 0x7F ? berLength(integer.intValue()) : ByteArrayTools.byteArrayToHexString(lengthByte);

        tlv.tlvList = new ArrayList<>();
        tlv.tlvList.add(tlv);

        return tlv;
    }

    private static String berLength(int length) {
        String hex = Integer.toHexString(length);
        if (hex.length() % 2 != 0) {
            hex = "0" + hex;
        }
        return String.format(Locale.ENGLISH, "%02X", 0x80 | hex.length() / 2) + hex.toUpperCase(Locale.ENGLISH);
    }

    @Override
    public String toString() {
        return tag + length + value;
    }

}
