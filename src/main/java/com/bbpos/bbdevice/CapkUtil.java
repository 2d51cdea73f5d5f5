/*
 * Static helpers that translate values between the DeviceCommander and CharacterSet enum families,
 * turn loosely typed values into strings, build a CapkRecord from request fields and check that a
 * CAPK field map holds hex strings of the expected byte lengths. The only shared state is
 * codeTypes, a lookup table filled once by the static block when the class loads and not changed
 * by any method here. convertTlvMap depends on toTagStatus for its status values. Both
 * convertTlvMap and isValidCapk walk their input through LogAndHashHelpers.sortedKeys, so each
 * call reads the whole map and keeps nothing between calls.
 */
package com.bbpos.bbdevice;

import java.util.Hashtable;

import unnamed.LogAndHashHelpers;

/**
 * Conversion helpers between enum types, CAPK record copying and CAPK validation.
 */
final class CapkUtil
{
    // Numeric currency codes mapped to their number of decimal digits
    public static final Hashtable codeTypes = new Hashtable();

    /**
     * Keys are four-character digit strings padded with a leading zero, and values are autoboxed
     * Integer objects of 0, 2 or 3, so callers must look up the padded form: codeTypes.get("0840")
     * gives 2, while an unpadded "840" or any unlisted code gets null from Hashtable.get, which
     * the caller has to handle.
     */
    static
    {
        codeTypes.put("0108", 0);
        codeTypes.put("0152", 0);
        codeTypes.put("0174", 0);
        codeTypes.put("0218", 0);
        codeTypes.put("0262", 0);
        codeTypes.put("0324", 0);
        codeTypes.put("0352", 0);
        codeTypes.put("0392", 0);
        codeTypes.put("0410", 0);
        codeTypes.put("0548", 0);
        codeTypes.put("0600", 0);
        codeTypes.put("0646", 0);
        codeTypes.put("0704", 0);
        codeTypes.put("0800", 0);
        codeTypes.put("0940", 0);
        codeTypes.put("0950", 0);
        codeTypes.put("0952", 0);
        codeTypes.put("0953", 0);
        codeTypes.put("0974", 0);
        codeTypes.put("0990", 0);

        codeTypes.put("0008", 2);
        codeTypes.put("0012", 2);
        codeTypes.put("0032", 2);
        codeTypes.put("0036", 2);
        codeTypes.put("0044", 2);
        codeTypes.put("0050", 2);
        codeTypes.put("0051", 2);
        codeTypes.put("0052", 2);
        codeTypes.put("0060", 2);
        codeTypes.put("0064", 2);
        codeTypes.put("0068", 2);
        codeTypes.put("0072", 2);
        codeTypes.put("0084", 2);
        codeTypes.put("0090", 2);
        codeTypes.put("0096", 2);
        codeTypes.put("0104", 2);
        codeTypes.put("0116", 2);
        codeTypes.put("0124", 2);
        codeTypes.put("0132", 2);
        codeTypes.put("0136", 2);
        codeTypes.put("0144", 2);
        codeTypes.put("0156", 2);
        codeTypes.put("0170", 2);
        codeTypes.put("0188", 2);
        codeTypes.put("0191", 2);
        codeTypes.put("0192", 2);
        codeTypes.put("0203", 2);
        codeTypes.put("0208", 2);
        codeTypes.put("0214", 2);
        codeTypes.put("0222", 2);
        codeTypes.put("0230", 2);
        codeTypes.put("0232", 2);
        codeTypes.put("0238", 2);
        codeTypes.put("0242", 2);
        codeTypes.put("0270", 2);
        codeTypes.put("0292", 2);
        codeTypes.put("0320", 2);
        codeTypes.put("0328", 2);
        codeTypes.put("0332", 2);
        codeTypes.put("0340", 2);
        codeTypes.put("0344", 2);
        codeTypes.put("0348", 2);
        codeTypes.put("0356", 2);
        codeTypes.put("0360", 2);
        codeTypes.put("0364", 2);
        codeTypes.put("0376", 2);
        codeTypes.put("0388", 2);
        codeTypes.put("0398", 2);
        codeTypes.put("0404", 2);
        codeTypes.put("0408", 2);
        codeTypes.put("0417", 2);
        codeTypes.put("0418", 2);
        codeTypes.put("0422", 2);
        codeTypes.put("0426", 2);
        codeTypes.put("0428", 2);
        codeTypes.put("0430", 2);
        codeTypes.put("0440", 2);
        codeTypes.put("0446", 2);
        codeTypes.put("0454", 2);
        codeTypes.put("0458", 2);
        codeTypes.put("0462", 2);
        codeTypes.put("0478", 2);
        codeTypes.put("0480", 2);
        codeTypes.put("0484", 2);
        codeTypes.put("0496", 2);
        codeTypes.put("0498", 2);
        codeTypes.put("0504", 2);
        codeTypes.put("0516", 2);
        codeTypes.put("0524", 2);
        codeTypes.put("0532", 2);
        codeTypes.put("0533", 2);
        codeTypes.put("0554", 2);
        codeTypes.put("0558", 2);
        codeTypes.put("0566", 2);
        codeTypes.put("0578", 2);
        codeTypes.put("0586", 2);
        codeTypes.put("0590", 2);
        codeTypes.put("0598", 2);
        codeTypes.put("0604", 2);
        codeTypes.put("0608", 2);
        codeTypes.put("0634", 2);
        codeTypes.put("0643", 2);
        codeTypes.put("0654", 2);
        codeTypes.put("0678", 2);
        codeTypes.put("0682", 2);
        codeTypes.put("0690", 2);
        codeTypes.put("0694", 2);
        codeTypes.put("0702", 2);
        codeTypes.put("0706", 2);
        codeTypes.put("0710", 2);
        codeTypes.put("0728", 2);
        codeTypes.put("0748", 2);
        codeTypes.put("0752", 2);
        codeTypes.put("0756", 2);
        codeTypes.put("0760", 2);
        codeTypes.put("0764", 2);
        codeTypes.put("0776", 2);
        codeTypes.put("0780", 2);
        codeTypes.put("0784", 2);
        codeTypes.put("0807", 2);
        codeTypes.put("0818", 2);
        codeTypes.put("0826", 2);
        codeTypes.put("0834", 2);
        codeTypes.put("0840", 2);
        codeTypes.put("0858", 2);
        codeTypes.put("0860", 2);
        codeTypes.put("0882", 2);
        codeTypes.put("0886", 2);
        codeTypes.put("0901", 2);
        codeTypes.put("0928", 2);
        codeTypes.put("0931", 2);
        codeTypes.put("0932", 2);
        codeTypes.put("0934", 2);
        codeTypes.put("0936", 2);
        codeTypes.put("0937", 2);
        codeTypes.put("0938", 2);
        codeTypes.put("0941", 2);
        codeTypes.put("0943", 2);
        codeTypes.put("0944", 2);
        codeTypes.put("0946", 2);
        codeTypes.put("0947", 2);
        codeTypes.put("0948", 2);
        codeTypes.put("0949", 2);
        codeTypes.put("0951", 2);
        codeTypes.put("0967", 2);
        codeTypes.put("0968", 2);
        codeTypes.put("0969", 2);
        codeTypes.put("0970", 2);
        codeTypes.put("0971", 2);
        codeTypes.put("0972", 2);
        codeTypes.put("0973", 2);
        codeTypes.put("0975", 2);
        codeTypes.put("0976", 2);
        codeTypes.put("0977", 2);
        codeTypes.put("0978", 2);
        codeTypes.put("0979", 2);
        codeTypes.put("0980", 2);
        codeTypes.put("0981", 2);
        codeTypes.put("0984", 2);
        codeTypes.put("0985", 2);
        codeTypes.put("0986", 2);
        codeTypes.put("0997", 2);
        codeTypes.put("0998", 2);
        // Placed after the rest of its group, but Hashtable keeps no insertion order, so where a
        // put appears in this block has no effect on lookups.
        codeTypes.put("0933", 2);


        codeTypes.put("0048", 3);
        codeTypes.put("0368", 3);
        codeTypes.put("0400", 3);
        codeTypes.put("0414", 3);
        codeTypes.put("0434", 3);
        codeTypes.put("0512", 3);
        codeTypes.put("0788", 3);
    }

    /**
     * Maps each DeviceCommander check-card mode to the CharacterSet entry mode of the same name.
     * The null guard is needed because a switch on a null enum reference throws
     * NullPointerException. A constant with no case here falls through to the trailing null, so a
     * mode added to one enum without a case here yields null rather than an error.
     */
    public static CharacterSet.EntryMode toEntryMode(DeviceCommander.CheckCardMode checkCardMode)
    {
        if (checkCardMode == null) {
            return null;
        }
        switch (checkCardMode) {
            case INSERT:
                return CharacterSet.EntryMode.INSERT;
            case INSERT_OR_TAP:
                return CharacterSet.EntryMode.INSERT_OR_TAP;
            case SWIPE:
                return CharacterSet.EntryMode.SWIPE;
            case SWIPE_OR_INSERT:
                return CharacterSet.EntryMode.SWIPE_OR_INSERT;
            case SWIPE_OR_INSERT_OR_TAP:
                return CharacterSet.EntryMode.SWIPE_OR_INSERT_OR_TAP;
            case SWIPE_OR_TAP:
                return CharacterSet.EntryMode.SWIPE_OR_TAP;
            case TAP:
                return CharacterSet.EntryMode.TAP;
            case MANUAL_PAN_ENTRY:
                return CharacterSet.EntryMode.MANUAL_PAN_ENTRY;
            case QR_CODE:
                return CharacterSet.EntryMode.QR_CODE;
        }
        return null;
    }

    /**
     * Same pattern as toEntryMode for transaction types: null in gives null out, each listed
     * constant maps to its same-named counterpart, and an unlisted one reaches the final return
     * null.
     */
    public static CharacterSet.TransactionType2 toTransactionType(DeviceCommander.TransactionType2 transactionType)
    {
        if (transactionType == null) {
            return null;
        }
        switch (transactionType) {
            case CASHBACK:
                return CharacterSet.TransactionType2.CASHBACK;
            case GOODS:
                return CharacterSet.TransactionType2.GOODS;
            case INQUIRY:
                return CharacterSet.TransactionType2.INQUIRY;
            case PAYMENT:
                return CharacterSet.TransactionType2.PAYMENT;
            case REFUND:
                return CharacterSet.TransactionType2.REFUND;
            case CASH:
                return CharacterSet.TransactionType2.CASH;
            case SERVICES:
                return CharacterSet.TransactionType2.SERVICES;
            case TRANSFER:
                return CharacterSet.TransactionType2.TRANSFER;
        }
        return null;
    }

    /**
     * Builds a new CapkRecord from the seven CAPK fields of a TransactionRequest, assigning each
     * one as it is with no conversion or validation. A null request gives null rather than an
     * empty record.
     */
    public static CapkRecord copyRecord(final TransactionRequest req)
    {
        if (req == null) {
            return null;
        }
        final CapkRecord ret = new CapkRecord();
        ret.size = req.size;
        ret.modulus = req.modulus;
        ret.exponent = req.exponent;
        ret.rid = req.rid;
        ret.checksum = req.checksum;
        ret.index = req.index;
        ret.location = req.location;
        return ret;
    }

    /**
     * Translates a CharacterSet TLV status to the DeviceCommander tag status with the identical
     * name across eleven cases, so renaming a constant on either side needs a matching change
     * here. Null input or an unlisted constant gives null.
     */
    public static DeviceCommander.TagStatus toTagStatus(CharacterSet.TlvStatus tlvStatus)
    {
        if (tlvStatus == null) {
            return null;
        }
        switch (tlvStatus) {
            case SUCCESS:
                return DeviceCommander.TagStatus.SUCCESS;
            case TAG_NOT_FOUND:
                return DeviceCommander.TagStatus.TAG_NOT_FOUND;
            case LENGTH_INCORRECT:
                return DeviceCommander.TagStatus.LENGTH_INCORRECT;
            case TLV_INCORRECT:
                return DeviceCommander.TagStatus.TLV_INCORRECT;
            case BOOTLOADER_NOT_SUPPORT:
                return DeviceCommander.TagStatus.BOOTLOADER_NOT_SUPPORT;
            case TAG_NOT_ALLOWED_TO_ACCESS:
                return DeviceCommander.TagStatus.TAG_NOT_ALLOWED_TO_ACCESS;
            case USER_DEFINED_DATA_NOT_ENALBLED:
                return DeviceCommander.TagStatus.USER_DEFINED_DATA_NOT_ENALBLED;
            case TAG_NOT_WRITTEN_CORRECTLY:
                return DeviceCommander.TagStatus.TAG_NOT_WRITTEN_CORRECTLY;
            case INVALID_VALUE:
                return DeviceCommander.TagStatus.INVALID_VALUE;
            case TAG_NOT_UPDATED:
                return DeviceCommander.TagStatus.TAG_NOT_UPDATED;
            case UNKNOWN:
                return DeviceCommander.TagStatus.UNKNOWN;
        }
        return null;
    }

    /**
     * Renders a String, Integer, Long, Double or Float as text and gives null for null or any
     * other type. For example, Integer 42 gives "42" and Double 1.5 gives "1.5", while a Short or
     * Boolean gives null. A String is returned as the same object.
     */
    public static String toStringAny(Object o)
    {
        if (o == null) {
            return null;
        }

        String ret = null;

        // Any exception is swallowed and ret stays null, so callers cannot tell a failure from an
        // unsupported type.
        try {
            if (o instanceof String) {
                ret = (String) o;
            } else if (o instanceof Integer) {
                ret = Integer.toString((Integer) o);
            } else if (o instanceof Long) {
                ret = Long.toString((Long) o);
            } else if (o instanceof Double) {
                ret = Double.toString((Double) o);
            } else if (o instanceof Float) {
                ret = Float.toString((Float) o);
            }
        } catch (Exception e) {
            // do nothing
        }
        return ret;
    }

    /**
     * Like toStringAny but accepts only String, Integer and Long, so a fractional value is
     * rejected rather than rendered: Long 7 gives "7", but Double 1.5 or Float 2.0 gives null.
     */
    public static String toStringIntegral(Object o)
    {
        if (o == null) {
            return null;
        }

        String ret = null;

        try {
            if (o instanceof String) {
                ret = (String)o;
            } else if (o instanceof Integer) {
                ret = Integer.toString((Integer) o);
            } else if (o instanceof Long) {
                ret = Long.toString((Long) o);
            }
        } catch (Exception e) {
            // do nothing
        }
        return ret;
    }

    /**
     * Builds a new Hashtable from a TLV result map and leaves input unchanged. String values are
     * kept as they are, CharacterSet.TlvStatus values are converted through toTagStatus, and
     * entries with any other value type are dropped. Keys must be Strings because each is cast
     * when stored. For example, {"k1": "00FF", "k2": TAG_NOT_FOUND} becomes "k1" with "00FF" and
     * "k2" with DeviceCommander.TagStatus.TAG_NOT_FOUND.
     */
    public static Hashtable convertTlvMap(Hashtable input) {
        Hashtable out = new Hashtable();
        for (Object k : LogAndHashHelpers.sortedKeys(input)) {
            if (input.get(k) instanceof String) {
                out.put((String) k, input.get(k));
            } else if (input.get(k) instanceof CharacterSet.TlvStatus) {
                out.put((String) k, toTagStatus((CharacterSet.TlvStatus) input.get(k)));
            }
        }
        return out;
    }

    /**
     * Returns false as soon as one known CAPK field fails, and true otherwise. Location, exponent
     * and index must each be 1 byte (2 hex characters), size 2 bytes (4), rid 5 bytes (10) and
     * checksum 20 bytes (40). Keys match case-insensitively, and every value must be a String
     * because it is cast before the key is examined. Unrecognized keys are ignored and no field is
     * required, so an empty map, or one holding only index "01", returns true.
     */
    public static boolean isValidCapk(Hashtable capk)
    {
        boolean check = false;
        // Starts at 1, but every path that reaches the length check sets it first.
        int len = 1;

        for (Object key : LogAndHashHelpers.sortedKeys(capk)) {
            String cap = (String) key;

            String val = (String) capk.get(cap);

            if (cap.equalsIgnoreCase("location")) {
                len = 1;
                check = true;
            } else if (cap.equalsIgnoreCase("rid")) {
                len = 5;
                check = true;
            } else if (cap.equalsIgnoreCase("exponent")) {
                len = 1;
                check = true;
            } else if (cap.equalsIgnoreCase("checksum")) {
                len = 20;
                check = true;
            } else if (cap.equalsIgnoreCase("size")) {
                len = 2;
                check = true;
            } else if (cap.equalsIgnoreCase("index")) {
                len = 1;
                check = true;
            } else if (cap.equalsIgnoreCase("modulus")) {
                // The modulus is checked for hex content only, with no length limit. Clearing
                // check then sends it to continue.
                if (!HexUtil.isHex(val)) {
                    return false;
                }
                check = false;
            }

            // check is reset here so it starts false for the next key. If it stayed true, an
            // unrecognized key after a known one would be measured against the stale len and could
            // fail the whole map.
            if (check) {
                check = false;
            } else {
                continue;
            }

            // Two hex characters per byte: rid "0102030405" has 10 characters, equal to 5 * 2, and
            // passes if HexUtil.isHex accepts it, while "01020304" fails on length alone.
            if ((val.length() != len * 2) || !HexUtil.isHex(val)) {
                return false;
            }
        }
        // Reached only when every recognized field passed its checks.
        return true;
    }
}
