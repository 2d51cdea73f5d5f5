package com.bbpos.bbdevice;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * BER-TLV parsing of the hex text the reader exchanges.
 */
final class TlvParser {
    /**
     * Names under which the reader's own tags are also reported: C0 carries the key serial number
     * of the online message and C4 the masked PAN.
     */
    private static final String[][] TAG_NAMES = {{"C0", "onlineMessageKsn"}, {"C4", "maskedPAN"}};

    /**
     * Decodes the elements at the top level of the hex text; the elements of a constructed tag
     * (bit 6 of its first byte set) go into its children. Parsing stops at the first element
     * that runs past the end of the text.
     */
    public static ArrayList<TLV> parse(String hex) {
        ArrayList<TLV> list = new ArrayList<>();
        int pos = 0;
        // An element needs at least a one-byte tag and a one-byte length, four hex digits, to
        // start.
        while (pos + 4 <= hex.length()) {
            int tagStart = pos;
            // Text that is not hex makes parseInt throw NumberFormatException.
            int first = Integer.parseInt(hex.substring(pos, pos + 2), 16);
            pos += 2;
            // A low-bits value of 0x1F starts a multi-byte tag, continued while bit 8 is set
            if ((first & 0x1F) == 0x1F) {
                while (pos + 2 <= hex.length()) {
                    int next = Integer.parseInt(hex.substring(pos, pos + 2), 16);
                    pos += 2;
                    if ((next & 0x80) == 0) {
                        break;
                    }
                }
            }
            // A tag that ends the text has no length byte, so parsing stops there.
            if (pos + 2 > hex.length()) {
                break;
            }
            int lengthStart = pos;
            int length = Integer.parseInt(hex.substring(pos, pos + 2), 16);
            pos += 2;
            // 0x81 and 0x82 announce one or two following length bytes
            if ((length & 0x80) != 0) {
                int count = length & 0x7F;
                if (pos + count * 2 > hex.length()) {
                    break;
                }
                // A lone 0x80 gives length 0; "820100" gives 256 and "81FF" gives 255.
                length = count == 0 ? 0 : Integer.parseInt(hex.substring(pos, pos + count * 2), 16);
                pos += count * 2;
            }
            // Parsing stops at a value that runs past the end; the elements before it are still
            // returned.
            if (pos + length * 2 > hex.length()) {
                break;
            }
            TLV tlv = new TLV();
            // Tag and length keep their raw hex: for "9F020600…" the tag is "9F02" (9F has low
            // bits 1F, 02 has bit 8 clear) and the length is "06".
            tlv.tag = hex.substring(tagStart, lengthStart);
            tlv.length = hex.substring(lengthStart, pos);
            tlv.value = hex.substring(pos, pos + length * 2);
            // Bit 6 (0x20) of the first tag byte marks a constructed tag; 70 and E1 both have it
            // set.
            if ((first & 0x20) != 0) {
                tlv.children = parse(tlv.value);
            }
            pos += length * 2;
            list.add(tlv);
        }
        return list;
    }

    /**
     * The element with the tag (in either case) among the elements and, depth first, their
     * children; an element with no value when the tag is not there.
     */
    public static TLV find(String tag, ArrayList<TLV> list) {
        for (TLV tlv : list) {
            if (tlv.tag.equalsIgnoreCase(tag)) {
                return tlv;
            }
            if (tlv.children != null) {
                TLV found = find(tag, tlv.children);
                // A miss comes back as an empty TLV with a null value, so a null value means the
                // search goes on.
                if (found.value != null) {
                    return found;
                }
            }
        }
        return new TLV();
    }

    /**
     * The elements at the top level of the hex text, tag to value, constructed tags unopened.
     */
    public static Hashtable<String, String> parseTlvMap(String hex) {
        Hashtable<String, String> table = new Hashtable<>();
        for (TLV tlv : parse(hex)) {
            // A repeated tag keeps its last value.
            table.put(tlv.tag, tlv.value);
        }
        return table;
    }

    /**
     * Every tag, constructed ones flattened into their elements, mapped to its value, plus the
     * named copies listed in TAG_NAMES. Tags keep the case they have in the text.
     */
    public static Hashtable<String, String> parseToHashtable(String hex) {
        Hashtable<String, String> table = new Hashtable<>();
        if (hex != null) {
            putAll(table, parse(hex));
        }
        return table;
    }

    private static void putAll(Hashtable<String, String> table, ArrayList<TLV> list) {
        for (TLV tlv : list) {
            // A constructed tag with elements is replaced by them; an empty constructed tag is
            // stored under its own tag with its raw value.
            if (tlv.children != null && tlv.children.size() > 0) {
                putAll(table, tlv.children);
                continue;
            }
            table.put(tlv.tag, tlv.value);
            for (String[] name : TAG_NAMES) {
                // So C4 is stored both as "C4" and as "maskedPAN", each with the same value.
                if (name[0].equalsIgnoreCase(tlv.tag)) {
                    table.put(name[1], tlv.value);
                }
            }
        }
    }
}
