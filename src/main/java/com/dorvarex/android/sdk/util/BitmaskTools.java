/*
 * Converts between hex byte strings, strings of 0/1 characters and java.util.BitSet, and tests hex
 * data against bit masks. Hex input goes through hexToBitSet, which uses
 * ByteArrayTools.hexToByteArray and BitSet.valueOf, so bit 0 of each byte is its least significant
 * bit. getBits and isMatch walk the hex two characters at a time and read each byte most
 * significant bit first. fromString and fromByteAlignedString instead map the i-th character
 * straight to bit i. No state is kept, and whitespace is stripped from each string input before it
 * is checked.
 */
package com.dorvarex.android.sdk.util;

import java.util.BitSet;

public class BitmaskTools {

    /**
     * BitSet.toByteArray is little-endian and stops at the highest set bit, so bits 0 and 9 give
     * bytes 01 02 and hex "0102", and an empty set gives an empty string.
     */
    static public String bitSetToHexString(BitSet bitSet) {
        return ByteArrayTools.byteArrayToHexString(bitSet.toByteArray());
    }

    static public BitSet fromByteAlignedString(String binaryString) {
        return fromByteAlignedString(binaryString, false);
    }

    /**
     * Character i becomes bit i, so the leftmost character is bit 0 and "10 1" sets bits 0 and 2;
     * unlike fromByteAlignedString, any length is accepted.
     */
    static public BitSet fromString(String binaryString) {
        if (binaryString == null) {
            throw new IllegalArgumentException("binaryString is null") ;
        }
        binaryString = binaryString.replaceAll("\\s", "");
        BitSet bitSet = new BitSet();
        for(int i=0;i<binaryString.length();i++){
            if (binaryString.charAt(i) == '1'){
                bitSet.set(i);
            }
            else if (binaryString.charAt(i) != '0'){
                throw new IllegalArgumentException("binaryString may only contain 0,1 or spaces");
            }
        }
        return bitSet;
    }

    /**
     * Given a hex-representation of byte data (2 characters per byte), and a start/end bit
     * (indexed starting at zero), return the bitmask represented by those bits in the data
     */
    static public String getBits(String hexString, int startBit, int endBit) {
        if(hexString == null) {
            throw new IllegalArgumentException("hexString is null");
        }
        if(startBit < 0) {
            throw new IllegalArgumentException("startBit cannot be negative");
        }
        if(endBit < 0) {
            throw new IllegalArgumentException("endBit cannot be negative");
        }
        if(endBit < startBit) {
            throw new IllegalArgumentException("endBit less than startBit");
        }

        // strip whitespace
        hexString = hexString.replaceAll("\\s", "");

        if (hexString.length() % 2 == 1) {
            throw new IllegalArgumentException("hexString must represent byte-data as hex value; 1 too many/few characters given");
        }

        // The whole input is expanded into one bit string and then cut with substring, whose end
        // is exclusive: getBits("A5", 0, 4) returns "1010", equal bits return an empty string, and
        // an endBit past eight bits per byte throws, because that substring call sits outside the
        // try.
        StringBuilder byteData = new StringBuilder();

        int i = 0;
        try {
            // for each existing byte
            while (i < hexString.length()) {

                // convert hex to bitset, then to string
                BitSet data = hexToBitSet(hexString.substring(i, i + 2));
                i += 2;

                StringBuilder buf = new StringBuilder();
                // Bits are prepended from bit 0 upward, so each byte is written most significant
                // bit first: "A5" becomes "10100101".
                for (int b = 0; b < 8; b++)
                    buf.insert(0, (data.get(b)) ? ("1") : ("0"));

                // append to bitstring
                byteData.append(buf.toString());
            }
        }
        catch(IndexOutOfBoundsException ex) {
            return null;
        }

        // return the matching bits
        return byteData.toString().substring(startBit, endBit);
    }

    static public BitSet fromByteAlignedString(String binaryString, boolean reverse) {
        if (binaryString == null) {
            throw new IllegalArgumentException("binaryString is null");
        }
        binaryString = binaryString.replaceAll("\\s", "");
        if(binaryString.length() % 8 != 0){
            // With 13 digits, 13 % 8 = 5, so the message reports 3 missing; an empty string passes
            // and yields an empty BitSet.
            throw new IllegalArgumentException("binaryString must represent byte data; "+ (8-binaryString.length() %8) +" digits missing");
        }

        // Reversal swaps whole 8-character groups, not the bits inside them: "00000001 11111111"
        // becomes "1111111100000001" before character i is mapped to bit i.
        if (reverse){
            String binaryReversed = new String();
            while (binaryString.length() >= 8){
                binaryReversed = binaryString.substring(0,8) + binaryReversed;
                binaryString = binaryString.substring(8);
            }
            binaryString = binaryReversed;
        }
        
        BitSet bitSet = new BitSet();
        for(int i=0;i<binaryString.length();i++){
            if (binaryString.charAt(i) == '1'){
                bitSet.set(i);
            }
            else if (binaryString.charAt(i) != '0'){
                throw new IllegalArgumentException("binaryString may only contain 0,1 or spaces");
            }
        }
        return bitSet;
    }

    /**
     * Converts a hex String to a BitSet
     * 2 hex characters generate 8 bits
     */
    static public BitSet hexToBitSet(String hexString) {

        // An odd trailing character is dropped by hexToByteArray, and a non-hex pair throws
        // NumberFormatException; "0100" sets only bit 0.
        byte[] bytes = ByteArrayTools.hexToByteArray(hexString);
        return BitSet.valueOf(bytes);
    }

    static public boolean isMatch(String hexString, String bitMask) {
        if(hexString == null) {
            throw new IllegalArgumentException("hexString is null");
        }
        if(bitMask == null) {
            throw new IllegalArgumentException("bitMask is null");
        }

        // strip whitespace
        hexString = hexString.replaceAll("\\s", "");

        if(hexString.length() % 2 == 1) {
            throw new IllegalArgumentException("hexString must represent byte-data as hex value; 1 too many/few characters given");
        }

        bitMask = bitMask.replaceAll("\\s", "");
        if(bitMask.length() != (hexString.length() / 2) * 8) {
            throw new IllegalArgumentException("Mask/Hex length mismatch");
        }

        int i = 0;
        while (i < hexString.length()) {

            // convert hex to bitset => boolean array
            BitSet ba = hexToBitSet(hexString.substring(i, i + 2));

            i+=2;

            // compare each bit
            // bit b of the byte is matched against mask character 7-b of that byte's mask
            // (the rightmost mask character is bit 0)
            for(int b = 0; b < 8; b++) {

                // get individual bit from bitset
                char bM = bitMask.charAt(((i - 2) * 4) + (7 - b));

                if(bM == 'x')
                    continue;

                // The first mismatching bit returns false at once, so an invalid mask character
                // after it is never reached and does not throw.
                if(bM == '0') {
                    if(ba.get(b))
                        return false;
                }
                else if(bM == '1') {
                    if(!ba.get(b))
                        return false;
                }
                else {
                    throw new IllegalArgumentException("bitMask allowed characters are only x,1,0");
                }
            }
        }

        // everything checks out, return true
        return true;
    }

}
