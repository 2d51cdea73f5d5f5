/*
 * Translates values between the public controller types and the internal DeviceCommander types,
 * with one static method for each pair. The enum converters switch on the incoming constant and
 * return the constant of the same name, with one exception in toTransactionResult. Null input
 * returns null, and so does any constant a switch does not list. toCapk and toCapkRecord copy the
 * same fields in opposite directions, and convertResultTable walks a two-level Hashtable of device
 * results, calling toTerminalSettingStatus for each TagStatus it finds. No state is kept between
 * calls, so the methods can be used in any order.
 */
package com.bbpos.bbdevice;

import java.util.Hashtable;
import java.util.List;

import unnamed.LogAndHashHelpers;

/**
 * Final and holds no fields; callers use its static methods without creating an instance.
 */
final class TypeConverter {
    /**
     * Used by convertResultTable for every TagStatus value it finds, at both table levels. A null
     * status returns null before the switch is reached.
     */
    public static BBDeviceController.TerminalSettingStatus toTerminalSettingStatus(DeviceCommander.TagStatus param) {
        if (param == null) {
            return null;
        }
        BBDeviceController.TerminalSettingStatus result = null;
        // CHECKSTYLE:OFF
        switch (param) {
            case SUCCESS:
                result = BBDeviceController.TerminalSettingStatus.SUCCESS;
                break;
            case TAG_NOT_FOUND:
                result = BBDeviceController.TerminalSettingStatus.TAG_NOT_FOUND;
                break;
            case LENGTH_INCORRECT:
                result = BBDeviceController.TerminalSettingStatus.LENGTH_INCORRECT;
                break;
            case TLV_INCORRECT:
                result = BBDeviceController.TerminalSettingStatus.TLV_INCORRECT;
                break;
            case BOOTLOADER_NOT_SUPPORT:
                result = BBDeviceController.TerminalSettingStatus.BOOTLOADER_NOT_SUPPORT;
                break;
            case TAG_NOT_ALLOWED_TO_ACCESS:
                result = BBDeviceController.TerminalSettingStatus.TAG_NOT_ALLOWED_TO_ACCESS;
                break;
            case USER_DEFINED_DATA_NOT_ENALBLED:
                result = BBDeviceController.TerminalSettingStatus.USER_DEFINED_DATA_NOT_ENALBLED;
                break;
            case TAG_NOT_WRITTEN_CORRECTLY:
                result = BBDeviceController.TerminalSettingStatus.TAG_NOT_WRITTEN_CORRECTLY;
                break;
            case INVALID_VALUE:
                result = BBDeviceController.TerminalSettingStatus.INVALID_VALUE;
                break;
            case TAG_NOT_UPDATED:
                result = BBDeviceController.TerminalSettingStatus.TAG_NOT_UPDATED;
                break;
            case UNKNOWN:
                result = BBDeviceController.TerminalSettingStatus.UNKNOWN;
                break;
            // Reached only by a TagStatus constant not listed above, in which case null is
            // returned.
            default:
                break;
        }
        // CHECKSTYLE:ON
        return result;
    }
    /**
     * Converts an internal EMV outcome into the public transaction result. Every listed constant
     * keeps its name except DEVICE_ERROR, and null or unlisted input returns null.
     */
    public static BBDeviceController.TransactionResult toTransactionResult(DeviceCommander.EmvResult param) {
        if (param == null) {
            return null;
        }
        BBDeviceController.TransactionResult result = null;
        // CHECKSTYLE:OFF
        switch (param) {
            case APPROVED:
                result = BBDeviceController.TransactionResult.APPROVED;
                break;
            case TERMINATED:
                result = BBDeviceController.TransactionResult.TERMINATED;
                break;
            case DECLINED:
                result = BBDeviceController.TransactionResult.DECLINED;
                break;
            case CANCELED_OR_TIMEOUT:
                result = BBDeviceController.TransactionResult.CANCELED_OR_TIMEOUT;
                break;
            case CAPK_FAIL:
                result = BBDeviceController.TransactionResult.CAPK_FAIL;
                break;
            case NOT_ICC:
                result = BBDeviceController.TransactionResult.NOT_ICC;
                break;
            case CARD_BLOCKED:
                result = BBDeviceController.TransactionResult.CARD_BLOCKED;
                break;
            // DEVICE_ERROR has no same-named public result in this switch and is returned as
            // DECLINED. Callers therefore see a device error and a card decline as the same value.
            case DEVICE_ERROR:
                result = BBDeviceController.TransactionResult.DECLINED;
                break;
            case CARD_NOT_SUPPORTED:
                result = BBDeviceController.TransactionResult.CARD_NOT_SUPPORTED;
                break;
            case MISSING_MANDATORY_DATA:
                result = BBDeviceController.TransactionResult.MISSING_MANDATORY_DATA;
                break;
            case NO_EMV_APPS:
                result = BBDeviceController.TransactionResult.NO_EMV_APPS;
                break;
            case INVALID_ICC_DATA:
                result = BBDeviceController.TransactionResult.INVALID_ICC_DATA;
                break;
            case CONDITION_NOT_SATISFIED:
                result = BBDeviceController.TransactionResult.CONDITION_NOT_SATISFIED;
                break;
            case APPLICATION_BLOCKED:
                result = BBDeviceController.TransactionResult.APPLICATION_BLOCKED;
                break;
            case ICC_CARD_REMOVED:
                result = BBDeviceController.TransactionResult.ICC_CARD_REMOVED;
                break;
            case CANCELED:
                result = BBDeviceController.TransactionResult.CANCELED;
                break;
            case TIMEOUT:
                result = BBDeviceController.TransactionResult.TIMEOUT;
                break;
            // Any EmvResult constant not listed above lands here and the method returns null.
            default:
                break;
        }
        // CHECKSTYLE:ON
        return result;
    }
    /**
     * Builds a new CAPK by assigning the seven fields of the record one by one; null input returns
     * null instead of an empty object.
     */
    public static CAPK toCapk(CapkRecord param) {
        if (param == null) {
            return null;
        }
        CAPK result = new CAPK();
        result.checksum = param.checksum;
        result.exponent = param.exponent;
        result.index = param.index;
        result.location = param.location;
        result.modulus = param.modulus;
        result.rid = param.rid;
        result.size = param.size;
        return result;
    }
    /**
     * Mirror of toCapk, assigning the same seven fields in the other direction. A field added to
     * both classes has to be added to both methods, or a round trip through them silently drops
     * it.
     */
    public static CapkRecord toCapkRecord(CAPK param) {
        if (param == null) {
            return null;
        }
        CapkRecord result = new CapkRecord();
        result.checksum = param.checksum;
        result.exponent = param.exponent;
        result.index = param.index;
        result.location = param.location;
        result.modulus = param.modulus;
        result.rid = param.rid;
        result.size = param.size;
        return result;
    }
    /**
     * Converts in the opposite direction to the result converters, from the public check-card mode
     * to the internal one. Each listed mode keeps its name, and an unlisted or null mode gives
     * null.
     */
    public static DeviceCommander.CheckCardMode toInternalCheckCardMode(BBDeviceController.CheckCardMode param) {
        if (param == null) {
            return null;
        }
        DeviceCommander.CheckCardMode result = null;
        // CHECKSTYLE:OFF
        switch (param) {
            case INSERT:
                result = DeviceCommander.CheckCardMode.INSERT;
                break;
            case SWIPE:
                result = DeviceCommander.CheckCardMode.SWIPE;
                break;
            case SWIPE_OR_INSERT:
                result = DeviceCommander.CheckCardMode.SWIPE_OR_INSERT;
                break;
            case TAP:
                result = DeviceCommander.CheckCardMode.TAP;
                break;
            case SWIPE_OR_TAP:
                result = DeviceCommander.CheckCardMode.SWIPE_OR_TAP;
                break;
            case INSERT_OR_TAP:
                result = DeviceCommander.CheckCardMode.INSERT_OR_TAP;
                break;
            case SWIPE_OR_INSERT_OR_TAP:
                result = DeviceCommander.CheckCardMode.SWIPE_OR_INSERT_OR_TAP;
                break;
            case MANUAL_PAN_ENTRY:
                result = DeviceCommander.CheckCardMode.MANUAL_PAN_ENTRY;
                break;
            case QR_CODE:
                result = DeviceCommander.CheckCardMode.QR_CODE;
                break;
            default:
                break;
        }
        // CHECKSTYLE:ON
        return result;
    }
    /**
     * The public and internal enums here have different type names but matching constant names,
     * and each public source becomes the internal derivation mode of the same name. Null or
     * unlisted input returns null.
     */
    public static DeviceCommander.KeyDerivationMode toInternalKeySource(BBDeviceController.EncryptionKeySource param) {
        if (param == null) {
            return null;
        }
        DeviceCommander.KeyDerivationMode result = null;
        // CHECKSTYLE:OFF
        switch (param) {
            case BOTH:
                result = DeviceCommander.KeyDerivationMode.BOTH;
                break;
            case BY_DEVICE_8_BYTES_RANDOM_NUMBER:
                result = DeviceCommander.KeyDerivationMode.BY_DEVICE_8_BYTES_RANDOM_NUMBER;
                break;
            case BY_DEVICE_16_BYTES_RANDOM_NUMBER:
                result = DeviceCommander.KeyDerivationMode.BY_DEVICE_16_BYTES_RANDOM_NUMBER;
                break;
            case BY_SERVER_8_BYTES_WORKING_KEY:
                result = DeviceCommander.KeyDerivationMode.BY_SERVER_8_BYTES_WORKING_KEY;
                break;
            case BY_SERVER_16_BYTES_WORKING_KEY:
                result = DeviceCommander.KeyDerivationMode.BY_SERVER_16_BYTES_WORKING_KEY;
                break;
            case STORED_IN_DEVICE_16_BYTES_KEY:
                result = DeviceCommander.KeyDerivationMode.STORED_IN_DEVICE_16_BYTES_KEY;
                break;
            default:
                break;
        }
        // CHECKSTYLE:ON
        return result;
    }
    /**
     * Maps each public encryption or MAC method to the internal cipher mode of the same name. Null
     * or unlisted input gives null, which the caller then passes on as the mode.
     */
    public static DeviceCommander.CipherMode toInternalEncryptionMethod(BBDeviceController.EncryptionMethod param) {
        if (param == null) {
            return null;
        }
        DeviceCommander.CipherMode result = null;
        // CHECKSTYLE:OFF
        switch (param) {
            case TDES_CBC:
                result = DeviceCommander.CipherMode.TDES_CBC;
                break;
            case TDES_ECB:
                result = DeviceCommander.CipherMode.TDES_ECB;
                break;
            case AES_CBC:
                result = DeviceCommander.CipherMode.AES_CBC;
                break;
            case AES_ECB:
                result = DeviceCommander.CipherMode.AES_ECB;
                break;
            case MAC_ANSI_X9_19:
                result = DeviceCommander.CipherMode.MAC_ANSI_X9_19;
                break;
            case MAC_ANSI_X9_9:
                result = DeviceCommander.CipherMode.MAC_ANSI_X9_9;
                break;
            case AES_CMAC:
                result = DeviceCommander.CipherMode.AES_CMAC;
                break;
            case MAC_METHOD_1:
                result = DeviceCommander.CipherMode.MAC_METHOD_1;
                break;
            case MAC_METHOD_2:
                result = DeviceCommander.CipherMode.MAC_METHOD_2;
                break;
            default:
                break;
        }
        // CHECKSTYLE:ON
        return result;
    }
    /**
     * Public transaction types map onto the internal TransactionType2 constants of the same name.
     * Null or unlisted input returns null.
     */
    public static DeviceCommander.TransactionType2 toInternalTransactionType(BBDeviceController.TransactionType param) {
        if (param == null) {
            return null;
        }
        DeviceCommander.TransactionType2 result = null;
        // CHECKSTYLE:OFF
        switch (param) {
            case GOODS:
                result = DeviceCommander.TransactionType2.GOODS;
                break;
            case SERVICES:
                result = DeviceCommander.TransactionType2.SERVICES;
                break;
            case CASH:
                result = DeviceCommander.TransactionType2.CASH;
                break;
            case CASHBACK:
                result = DeviceCommander.TransactionType2.CASHBACK;
                break;
            case INQUIRY:
                result = DeviceCommander.TransactionType2.INQUIRY;
                break;
            case TRANSFER:
                result = DeviceCommander.TransactionType2.TRANSFER;
                break;
            case PAYMENT:
                result = DeviceCommander.TransactionType2.PAYMENT;
                break;
            case REFUND:
                result = DeviceCommander.TransactionType2.REFUND;
                break;
            default:
                break;
        }
        // CHECKSTYLE:ON
        return result;
    }
    // Converts internal tag statuses to public terminal setting statuses, one nested table level deep.
    public static Hashtable convertResultTable(Hashtable items) {
        // Results go into a new table; the shown code only reads from items and never changes it.
        Hashtable results = new Hashtable();
        // Keys come from LogAndHashHelpers.sortedKeys, and values are visited in that key order.
        List<String> sortedKeyList = LogAndHashHelpers.sortedKeys(items);
        // For example, {A: TagStatus.SUCCESS, B: {x: TagStatus.TAG_NOT_FOUND, y: "text"}} becomes
        // {A: TerminalSettingStatus.SUCCESS, B: {x: TerminalSettingStatus.TAG_NOT_FOUND, y:
        // "text"}}.
        for (String key : sortedKeyList) {
            // String values are copied across unchanged.
            if (items.get(key) instanceof String) {
                results.put(key, items.get(key));
            }
            else if (items.get(key) instanceof DeviceCommander.TagStatus) {
                results.put(key, TypeConverter.toTerminalSettingStatus((DeviceCommander.TagStatus) items.get(key)));
            }
            else if (items.get(key) instanceof BBDeviceController.TerminalSettingStatus) {
                results.put(key, items.get(key));
            }
            else {
                // Any value that is not a string or a status is taken to be a nested table. A
                // value of another type makes this cast throw ClassCastException.
                Hashtable tempTable = (Hashtable) items.get(key);
                Hashtable tempResults = new Hashtable();
                // The inner table is handled like the outer one: keys in sorted order, strings
                // copied, internal statuses converted, public statuses passed through.
                List<String> sortedInnerKeyList = LogAndHashHelpers.sortedKeys(tempTable);
                for (String innerKey : sortedInnerKeyList) {
                    if (tempTable.get(innerKey) instanceof String) {
                        tempResults.put(innerKey, tempTable.get(innerKey));
                    }
                    else if (tempTable.get(innerKey) instanceof DeviceCommander.TagStatus) {
                        tempResults.put(innerKey, TypeConverter.toTerminalSettingStatus((DeviceCommander.TagStatus) tempTable.get(innerKey)));
                    }
                    else if (tempTable.get(innerKey) instanceof BBDeviceController.TerminalSettingStatus) {
                        tempResults.put(innerKey, tempTable.get(innerKey));
                    }
                    else {
                        tempResults.put(innerKey, tempTable.get(innerKey));
                    }
                }
                // The converted inner table replaces the original under the same outer key, so
                // both levels of the result keep the key layout of the input.
                results.put(key, tempResults);
            }
        }
        return results;
    }
}
