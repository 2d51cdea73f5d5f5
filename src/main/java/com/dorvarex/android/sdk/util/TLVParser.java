/*
 * Decodes a hex string of BER-TLV data into TLV objects. parse converts the hex to bytes,
 * getTLVList walks them one tag, length and value at a time, and toHexString turns each part back
 * into lowercase hex. Constructed tags are parsed again into their own tlvList. Any exception
 * during parsing makes parse return null instead of a partial list.
 */
package com.dorvarex.android.sdk.util;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class TLVParser {

    private static int getLengthInt(byte[] lenBytes) {
        int lengthInt = 0;
        int lenBytesLength = 1;
        // In the long form, the low seven bits count the length bytes that follow, so 81 C8 gives
        // 200 and 82 01 00 gives 256. Otherwise the single byte is itself the length.
        if ((lenBytes[0] & 0x80) == 0x80) {
            lenBytesLength = (lenBytes[0] & 0x7F) + 1;
            for (int j = 1; j < lenBytesLength; j++) {
                lengthInt = ((int) lengthInt << 8) | (int) (lenBytes[j] & 0xFF);
            }
        } else {
            lengthInt = (int) (lenBytes[0] & 0xFF);
        }

        return lengthInt;
    }

    private static List<TLV> getTLVList(byte[] data) {

        int pos = 0;
        List<TLV> dataMap = new ArrayList<TLV>();

        while (pos < data.length) {
            byte[] tagBytes;
            byte[] lenBytes;
            byte[] valBytes;
            int lengthInt;
            int tagBytesLength = 1;
            int lenBytesLength = 1;
            int valBytesLength;
            boolean isNested;

            // Bit 0x20 of the first tag byte marks a constructed tag, whose value holds nested
            // TLVs.
            if ((data[pos] & 0x20) == 0x20) {
                isNested = true;
            } else {
                isNested = false;
            }

            // When the low five bits are all set, more tag bytes follow, continuing while each one
            // has its high bit set. For 9F 02 the tag is 9f02.
            if ((data[pos] & 0x1F) == 0x1F) {
                tagBytesLength = 1;
                while ((data[++pos] & 0x80) == 0x80) {
                    tagBytesLength++;
                }
                tagBytesLength++;
                tagBytes = new byte[tagBytesLength];
                System.arraycopy(data, pos - tagBytesLength + 1, tagBytes, 0, tagBytesLength);
                // move past the last tag byte
                pos++;
            } else {
                tagBytes = new byte[tagBytesLength];
                System.arraycopy(data, pos, tagBytes, 0, tagBytesLength);
                pos++;
                // A zero tag byte is read as padding and ends this level, returning the items
                // parsed so far.
                if (tagBytes[0] == 0) // padding
                {
                    return dataMap;
                }
            }

            if ((data[pos] & 0x80) == 0x80) {
                lenBytesLength = (data[pos] & 0x7F) + 1;
            }

            lenBytes = new byte[lenBytesLength];
            System.arraycopy(data, pos, lenBytes, 0, lenBytesLength);
            pos = pos + lenBytesLength;
            lengthInt = getLengthInt(lenBytes);
            valBytesLength = (int) lengthInt;
            valBytes = new byte[valBytesLength];

            System.arraycopy(data, pos, valBytes, 0, valBytesLength);
            pos = pos + valBytesLength;

            TLV tlv = new TLV();
            tlv.tag = toHexString(tagBytes);
            // length keeps the raw length bytes as hex, such as 81c8, not the decoded count.
            tlv.length = toHexString(lenBytes);
            tlv.value = toHexString(valBytes);
            tlv.isNested = isNested;

            if (tlv.isNested) {
                tlv.tlvList = getTLVList(valBytes);
            }

            dataMap.add(tlv);
        }

        return dataMap;
    }

    public static byte[] hexToByteArray(String string) {
        if (string == null) string = "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The loop stops before a lone final character, so "ABC" yields the single byte 0xAB, and
        // null is treated as empty.
        for (int i = 0; i < string.length() - 1; i += 2) {
            //grab the hex in pairs
            String output = string.substring(i, (i + 2));
            //convert hex to decimal
            int decimal = Integer.parseInt(output, 16);
            //write the byte
            baos.write(decimal);
        }

        return baos.toByteArray();
    }

    public static List<TLV> parse(String hexString) {

        byte[] bytes = null;
        try {
            bytes = hexToByteArray(hexString);
            return getTLVList(bytes);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toHexString(byte[] bytes) {

        String output = "";
        for (int i = 0; i < bytes.length; i++) {
            // Adding 0x100 and dropping the leading digit pads each byte to two hex digits, so
            // 0x0A becomes 10a and then 0a.
            String bString = Integer.toString((bytes[i] & 0xFF) + 0x100, 16).substring(1);
            output += bString;
        }

        return output;
    }
}
