package com.bbpos.bbdevice;

import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

/**
 * Text and tag helpers of the second engine's reply handlers.
 */
final class ByteUtils {
    /**
     * Names the AID settings are reported under, by tag.
     */
    public static final Hashtable<String, String> tagTable = new Hashtable<>();

    /**
     * The text the hex digits carry, one character a byte.
     */
    public static String decode(String hex) {
        // ISO-8859-1 maps each byte 0 to 255 to the character of the same value, so no byte is
        // lost or replaced; "4142" gives "AB".
        return new String(HexUtil.hexToBytes(hex), StandardCharsets.ISO_8859_1);
    }

    /**
     * The name tagTable gives the tag, or the tag itself.
     */
    public static String toAidTagName(String tag) {
        String name = tagTable.get(tag);
        return name != null ? name : tag;
    }

    /**
     * The value of the tag within the hex TLV text, null when it is not there.
     */
    public static String extractValue(String tlv, String tag) {
        // A missing tag gives null rather than an exception, because find returns an empty
        // element.
        return TlvParser.find(tag, TlvParser.parse(tlv)).value;
    }
}
