/*
 * Static helpers for BBPOS readers and their printer. appendTLV puts a hex tag-length-value item
 * in front of an existing hex string. genReceipt builds one byte stream of printer commands and
 * text for a receipt. getCurrencyCharacters turns a three-letter currency code into the library's
 * CurrencyCharacter sequence. The methods share no state except the static command arrays, and
 * only genReceipt writes those into its stream. genReceipt depends on the order of its writes,
 * because each format command stays in effect for the text after it until another command changes
 * it.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import android.content.Context;
import android.graphics.Bitmap;

import com.bbpos.bbdevice.BBDeviceController;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class BBPosDeviceHelper
{
    /**
     * Fixed command byte sequences that genReceipt copies into the receipt stream; the arrays are
     * static and not final, so changing any element would alter every receipt built afterwards.
     */
    private static byte[] INIT = new byte[]{0x1B, 0x40};
    private static byte[] POWER_ON = new byte[]{0x1B, 0x3D, 0x01};
    private static byte[] POWER_OFF = new byte[]{0x1B, 0x3D, 0x02};
    private static byte[] NEW_LINE = new byte[]{0x0A};
    private static byte[] ALIGN_LEFT = new byte[]{0x1B, 0x61, 0x00};
    private static byte[] ALIGN_CENTER = new byte[]{0x1B, 0x61, 0x01};
    private static byte[] ALIGN_RIGHT = new byte[]{0x1B, 0x61, 0x02};
    private static byte[] EMPHASIZE_ON = new byte[]{0x1B, 0x45, 0x01};
    private static byte[] EMPHASIZE_OFF = new byte[]{0x1B, 0x45, 0x00};
    private static byte[] FONT_5X8 = new byte[]{0x1B, 0x4D, 0x00};
    private static byte[] FONT_5X12 = new byte[]{0x1B, 0x4D, 0x01};
    private static byte[] FONT_8X12 = new byte[]{0x1B, 0x4D, 0x02};
    private static byte[] FONT_10X18 = new byte[]{0x1B, 0x4D, 0x03};
    private static byte[] FONT_SIZE_0 = new byte[]{0x1D, 0x21, 0x00};
    private static byte[] FONT_SIZE_1 = new byte[]{0x1D, 0x21, 0x11};
    private static byte[] CHAR_SPACING_0 = new byte[]{0x1B, 0x20, 0x00};
    private static byte[] CHAR_SPACING_1 = new byte[]{0x1B, 0x20, 0x01};
    private static byte[] KANJI_FONT_24X24 = new byte[]{0x1C, 0x28, 0x41, 0x02, 0x00, 0x30, 0x00};
    private static byte[] KANJI_FONT_16X16 = new byte[]{0x1C, 0x28, 0x41, 0x02, 0x00, 0x30, 0x01};

    /**
     * Builds a TLV from the tag and value and puts it in front of the data string.
     *
     * @param data  data placed after the built TLV
     * @param tag   tag of the TLV
     * @param tlv   hex value of the TLV
     * @return tag, length, value and data joined
     */
    public static String appendTLV(String data, String tag, String tlv)
    {
        // The length counts bytes, not hex digits, so the value's length is halved and written in
        // lowercase hex: 12 digits give 6, and 52 digits give 26, which becomes "1a"; an odd digit
        // count rounds down.
        StringBuilder llsb = new StringBuilder(Integer.toHexString(tlv.length() / 2));
        // A single hex digit is left-padded to two, so 6 becomes "06"; lengths of 256 bytes or
        // more give three or more digits, which are kept as they are.
        if (llsb.length() < 2)
        {
            llsb.insert(0, '0');
        }
        // The order is tag, length, value, then the old data, so repeated calls build the string
        // back to front: appendTLV("AABB", "9F02", "000000001000") returns
        // "9F0206000000001000AABB".
        data = llsb.insert(0, tag).append(tlv).append(data).toString();
        return data;
    }

    /**
     * Writes a whole receipt as one command stream: start-up commands, the logo, a fixed header,
     * each body line, a footer caption, a barcode, a caption under it, line feeds and the
     * power-off command. Returns the bytes for the caller to send, or null if any step throws, for
     * example when logo or receiptBody is null.
     */
    public static byte[] genReceipt(Context context, Bitmap logo, String receiptBody)
    {
        String dashes = "";
        for (int counter = 0; counter < 48; counter++)
        {
            dashes += "-";
        }
        String equals = "";
        for (int counter = 0; counter < 48; counter++)
        {
            equals += "=";
        }
        try
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // INIT and POWER_ON lead the stream, ahead of every format command, and POWER_OFF is
            // the last thing written.
            bos.write(INIT);
            bos.write(POWER_ON);
            bos.write(NEW_LINE);
            // Centre alignment set here is never switched back, so the logo, the header and every
            // body line print centred; ALIGN_LEFT and ALIGN_RIGHT are not written anywhere in the
            // stream.
            bos.write(ALIGN_CENTER);
            // The logo is scaled to 384 pixels wide and its height by the same factor, rounded: a
            // 200x100 logo becomes 384x192, and so does a 500x250 one; the final false turns
            // filtering off.
            Bitmap rcptLogo = Bitmap.createScaledBitmap(logo, 384, (int)Math.round(((double)384 / (double)logo.getWidth()) * (double)logo.getHeight()), false);
            // The library turns the scaled bitmap into its own image command bytes; 150 is passed
            // through unchanged as the second argument.
            byte[] rcptLogoBytes = BBDeviceController.getImageCommand(rcptLogo, 150);
            bos.write(rcptLogoBytes, 0, rcptLogoBytes.length);
            bos.write(NEW_LINE);
            // The header starts with zero character spacing, FONT_SIZE_0, emphasis on and
            // FONT_5X12, and these stay in force for the two header lines below.
            bos.write(CHAR_SPACING_0);
            bos.write(FONT_SIZE_0);
            bos.write(EMPHASIZE_ON);
            bos.write(FONT_5X12);
            // getBytes() encodes with the platform default charset, here and in every other text
            // write in this method.
            bos.write("WorldNet TPS".getBytes());
            bos.write(NEW_LINE);
            bos.write("Cherrywood 18".getBytes());
            bos.write(NEW_LINE);
            // FONT_SIZE_1 is not reset before the body loop, so the title and all body lines print
            // at this size; FONT_5X12 is written again although it is already active.
            bos.write(FONT_SIZE_1);
            bos.write(FONT_5X12);
            bos.write("OFFICIAL RECEIPT".getBytes());
            bos.write(NEW_LINE);
            // Splitting on a newline together with the whitespace around it drops indentation and
            // trailing spaces at line breaks, and merges blank lines between text into one break:
            // "Total: 10.00 \n\n  Tip: 1.00" gives "Total: 10.00" and "Tip: 1.00". Whitespace
            // before the first line or after the last is kept, and an empty body yields one empty
            // string, which prints as a blank line.
            List<String> bodyLines = Arrays.asList(receiptBody.split("\\s*\n\\s*"));
            for (String bodyLine : bodyLines)
            {
                // The header left emphasis on, so EMPHASIZE_OFF is sent before each line and body
                // lines print without emphasis.
                bos.write(EMPHASIZE_OFF);
                bos.write(bodyLine.getBytes());
                bos.write(NEW_LINE);
            }

            // Footer formatting is set again after the body: centred, FONT_SIZE_1, emphasis on and
            // FONT_8X12 for the copy caption, then three line feeds before the barcode.
            bos.write(ALIGN_CENTER);
            bos.write(FONT_SIZE_1);
            bos.write(EMPHASIZE_ON);
            bos.write(FONT_8X12);
            bos.write("CARDHOLDER'S COPY".getBytes());
            bos.write(NEW_LINE);
            bos.write(NEW_LINE);
            bos.write(NEW_LINE);

            // Barcode settings go to the library as string values in a Hashtable under the key
            // names it reads; the command bytes it returns are written as one block.
            Hashtable<String, String> barcodeParams = new Hashtable<>();
            barcodeParams.put("barcodeDataString", "WORLDNET");
            barcodeParams.put("barcodeHeight", "50");
            barcodeParams.put("barcodeType", "128");
            byte[] barcode = BBDeviceController.getBarcodeCommand(barcodeParams);
            bos.write(barcode);

            // Emphasis and FONT_10X18 are set after the barcode, and a line feed comes before the
            // caption text.
            bos.write(EMPHASIZE_ON);
            bos.write(FONT_10X18);
            bos.write(NEW_LINE);
            bos.write("WORLDNET".getBytes());

            // Four line feeds add space after the caption before POWER_OFF ends the stream.
            bos.write(NEW_LINE);
            bos.write(NEW_LINE);
            bos.write(NEW_LINE);
            bos.write(NEW_LINE);
            bos.write(POWER_OFF);

            // toByteArray returns a copy of everything written, in write order.
            return bos.toByteArray();
        }
        catch (Exception exception)
        {
            // Any exception is printed and swallowed, including a NullPointerException from a null
            // logo or body or an exception from the library calls, and the caller gets null
            // instead of a partial stream.
            exception.printStackTrace();
        }

        return null;
    }

    /**
     * Given an ISO currency code, return the encoded characters that represent it.
     */
    public static BBDeviceController.CurrencyCharacter[] getCurrencyCharacters(String currencyCode)
    {
        // Matching is exact and case-sensitive, so "usd" or " EUR" falls to the default, and a
        // null code makes the string switch throw NullPointerException; each call returns a new
        // array.
        switch(currencyCode)
        {
            // Only USD, EUR and GBP map to one symbol character (DOLLAR, EURO, POUND); every other
            // listed code is spelled out as its three letters in order.
            case "USD": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.DOLLAR };
            case "AED": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.A, BBDeviceController.CurrencyCharacter.E, BBDeviceController.CurrencyCharacter.D };
            case "ANG": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.A, BBDeviceController.CurrencyCharacter.N, BBDeviceController.CurrencyCharacter.G };
            case "ARS": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.A, BBDeviceController.CurrencyCharacter.R, BBDeviceController.CurrencyCharacter.S };
            case "AUD": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.A, BBDeviceController.CurrencyCharacter.U, BBDeviceController.CurrencyCharacter.D };
            case "AWG": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.A, BBDeviceController.CurrencyCharacter.W, BBDeviceController.CurrencyCharacter.G };
            // A repeated letter gives repeated entries, so BBD yields B, B, D.
            case "BBD": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.B, BBDeviceController.CurrencyCharacter.B, BBDeviceController.CurrencyCharacter.D };
            case "BDT": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.B, BBDeviceController.CurrencyCharacter.D, BBDeviceController.CurrencyCharacter.T };
            case "BHD": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.B, BBDeviceController.CurrencyCharacter.H, BBDeviceController.CurrencyCharacter.D };
            case "BMD": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.B, BBDeviceController.CurrencyCharacter.M, BBDeviceController.CurrencyCharacter.D };
            case "BRL": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.B, BBDeviceController.CurrencyCharacter.R, BBDeviceController.CurrencyCharacter.L };
            case "BSD": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.B, BBDeviceController.CurrencyCharacter.S, BBDeviceController.CurrencyCharacter.D };
            case "CAD": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.C, BBDeviceController.CurrencyCharacter.A, BBDeviceController.CurrencyCharacter.D };
            case "CHF": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.C, BBDeviceController.CurrencyCharacter.H, BBDeviceController.CurrencyCharacter.F };
            case "CNY": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.C, BBDeviceController.CurrencyCharacter.N, BBDeviceController.CurrencyCharacter.Y };
            case "COP": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.C, BBDeviceController.CurrencyCharacter.O, BBDeviceController.CurrencyCharacter.P };
            case "CZK": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.C, BBDeviceController.CurrencyCharacter.Z, BBDeviceController.CurrencyCharacter.K };
            case "DKK": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.D, BBDeviceController.CurrencyCharacter.K, BBDeviceController.CurrencyCharacter.K };
            case "EUR": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.EURO };
            case "GBP": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.POUND };
            case "HKD": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.H, BBDeviceController.CurrencyCharacter.K, BBDeviceController.CurrencyCharacter.D };
            case "HUF": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.H, BBDeviceController.CurrencyCharacter.U, BBDeviceController.CurrencyCharacter.F };
            case "ILS": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.I, BBDeviceController.CurrencyCharacter.L, BBDeviceController.CurrencyCharacter.S };
            case "INR": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.I, BBDeviceController.CurrencyCharacter.N, BBDeviceController.CurrencyCharacter.R };
            case "ISK": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.I, BBDeviceController.CurrencyCharacter.S, BBDeviceController.CurrencyCharacter.K };
            case "JMD": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.J, BBDeviceController.CurrencyCharacter.M, BBDeviceController.CurrencyCharacter.D };
            case "JPY": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.J, BBDeviceController.CurrencyCharacter.P, BBDeviceController.CurrencyCharacter.Y };
            case "KES": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.K, BBDeviceController.CurrencyCharacter.E, BBDeviceController.CurrencyCharacter.S };
            case "KRW": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.K, BBDeviceController.CurrencyCharacter.R, BBDeviceController.CurrencyCharacter.W };
            case "KWD": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.K, BBDeviceController.CurrencyCharacter.W, BBDeviceController.CurrencyCharacter.D };
            case "KYD": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.K, BBDeviceController.CurrencyCharacter.Y, BBDeviceController.CurrencyCharacter.D };
            case "LVL": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.L, BBDeviceController.CurrencyCharacter.V, BBDeviceController.CurrencyCharacter.L };
            case "MAD": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.M, BBDeviceController.CurrencyCharacter.A, BBDeviceController.CurrencyCharacter.D };
            case "MXN": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.M, BBDeviceController.CurrencyCharacter.X, BBDeviceController.CurrencyCharacter.N };
            case "MYR": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.M, BBDeviceController.CurrencyCharacter.Y, BBDeviceController.CurrencyCharacter.R };
            case "NOK": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.N, BBDeviceController.CurrencyCharacter.O, BBDeviceController.CurrencyCharacter.K };
            case "NZD": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.N, BBDeviceController.CurrencyCharacter.Z, BBDeviceController.CurrencyCharacter.D };
            case "OMR": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.O, BBDeviceController.CurrencyCharacter.M, BBDeviceController.CurrencyCharacter.R };
            case "PAB": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.P, BBDeviceController.CurrencyCharacter.A, BBDeviceController.CurrencyCharacter.B };
            case "PLN": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.P, BBDeviceController.CurrencyCharacter.L, BBDeviceController.CurrencyCharacter.N };
            case "QAR": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.Q, BBDeviceController.CurrencyCharacter.A, BBDeviceController.CurrencyCharacter.R };
            case "RON": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.R, BBDeviceController.CurrencyCharacter.O, BBDeviceController.CurrencyCharacter.N };
            case "RUB": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.R, BBDeviceController.CurrencyCharacter.U, BBDeviceController.CurrencyCharacter.B };
            case "SAR": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.S, BBDeviceController.CurrencyCharacter.A, BBDeviceController.CurrencyCharacter.R };
            case "SEK": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.S, BBDeviceController.CurrencyCharacter.E, BBDeviceController.CurrencyCharacter.K };
            case "SGD": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.S, BBDeviceController.CurrencyCharacter.G, BBDeviceController.CurrencyCharacter.D };
            case "THB": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.T, BBDeviceController.CurrencyCharacter.H, BBDeviceController.CurrencyCharacter.B };
            case "TRY": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.T, BBDeviceController.CurrencyCharacter.R, BBDeviceController.CurrencyCharacter.Y };
            case "TTD": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.T, BBDeviceController.CurrencyCharacter.T, BBDeviceController.CurrencyCharacter.D };
            case "TWD": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.T, BBDeviceController.CurrencyCharacter.W, BBDeviceController.CurrencyCharacter.D };
            case "UAH": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.U, BBDeviceController.CurrencyCharacter.A, BBDeviceController.CurrencyCharacter.H };
            case "VEF": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.V, BBDeviceController.CurrencyCharacter.E, BBDeviceController.CurrencyCharacter.F };
            case "XCD": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.X, BBDeviceController.CurrencyCharacter.C, BBDeviceController.CurrencyCharacter.D };
            case "ZAR": return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.Z, BBDeviceController.CurrencyCharacter.A, BBDeviceController.CurrencyCharacter.R };
            // Any unlisted code, for example "XYZ", returns DOLLAR, the same content as USD.
            default: return new BBDeviceController.CurrencyCharacter[]{ BBDeviceController.CurrencyCharacter.DOLLAR }; // Defaults to dollar (currency code is not supported)
        }
    }
}
