package com.bbpos.bbdevice;

import com.bbpos.bbdevice.CharacterSet.EmvMode;
import com.bbpos.bbdevice.CharacterSet.ErrorCode;
import com.bbpos.bbdevice.CharacterSet.TagStatus;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * Routes the reply to a settings write, picking the callback from the session mode and the tags in
 * the reply.
 */
class TerminalSettingsUpdateHandler extends BaseCommandHandler {
    public final void handleResponse(ArrayList arrayList, boolean z) {
        TagStatus tagStatus;
        TagStatus tagStatus3;
        // DF55 holds a single status code, E0 a container answering a single-tag write, and E1 a
        // container answering a multi-tag write.
        TLV findTag = TlvParser.find("DF55", arrayList);
        TLV findTag2 = TlvParser.find("DE", arrayList);
        TLV findTag3 = TlvParser.find("E0", arrayList);
        TLV findTag4 = TlvParser.find("E1", arrayList);
        String str = findTag.value;
        TagStatus tagStatus4 = TagStatus.UNKNOWN;
        TagStatus tagStatus5 = TagStatus.TAG_NOT_UPDATED;
        TagStatus tagStatus6 = TagStatus.INVALID_VALUE;
        TagStatus tagStatus7 = TagStatus.TAG_NOT_WRITTEN_CORRECTLY;
        TagStatus tagStatus8 = TagStatus.USER_DEFINED_DATA_NOT_ENALBLED;
        TagStatus tagStatus9 = TagStatus.TAG_NOT_ALLOWED_TO_ACCESS;
        TagStatus tagStatus10 = TagStatus.BOOTLOADER_NOT_SUPPORTED;
        TagStatus tagStatus11 = TagStatus.INVALID_TLV_FORMAT;
        TagStatus tagStatus12 = TagStatus.INVALID_LENGTH;
        TagStatus tagStatus13 = TagStatus.TAG_NOT_FOUND;
        TagStatus tagStatus14 = TagStatus.SUCCESS;
        ErrorCode errorCode24 = ErrorCode.UNKNOWN;
        CharacterSet characterSet = this.session;
        // A present DF55 wins over DE, E0 and E1 and yields only a single tag status.
        if (str == null) {
            String str2 = findTag2.value;
            EmvMode emvMode = EmvMode.WIFI;
            // Without DE no result flag can be formed, so E0 and E1 are never examined.
            if (str2 == null) {
                characterSet.reportError(errorCode24, "");
            } else if (findTag3.value != null) {
                Hashtable parseTlvMap = TlvParser.parseTlvMap(findTag3.value);
                try {
                    int parseInt = Integer.parseInt(str2, 16);
                    boolean z2 = true;
                    // DE 0 means overall success and 1 means failure; anything else is an unknown
                    // error with no per-tag report.
                    if (parseInt != 0) {
                        if (parseInt == 1) {
                            z2 = false;
                        } else {
                            characterSet.reportError(errorCode24, "");
                            return;
                        }
                    }
                    Hashtable hashtable = new Hashtable();
                    Object[] array = parseTlvMap.keySet().toArray();
                    Arrays.sort(array);
                    // An empty E0 container produces no callback at all, neither result nor error.
                    if (array.length > 0) {
                        // only the first tag (in sorted order) is reported
                        Object obj = array[0];
                        // Status codes map 0..9 onto fixed statuses; any other number becomes
                        // UNKNOWN. For example, 0x09 gives TAG_NOT_UPDATED.
                        int parseInt2 = Integer.parseInt((String) parseTlvMap.get(obj), 16);
                        if (parseInt2 == 0) {
                            tagStatus3 = tagStatus14;
                        } else if (parseInt2 == 1) {
                            tagStatus3 = tagStatus13;
                        } else if (parseInt2 == 2) {
                            tagStatus3 = tagStatus12;
                        } else if (parseInt2 == 3) {
                            tagStatus3 = tagStatus11;
                        } else if (parseInt2 == 4) {
                            tagStatus3 = tagStatus10;
                        } else if (parseInt2 == 5) {
                            tagStatus3 = tagStatus9;
                        } else if (parseInt2 == 6) {
                            tagStatus3 = tagStatus8;
                        } else if (parseInt2 == 7) {
                            tagStatus3 = tagStatus7;
                        } else if (parseInt2 == 8) {
                            tagStatus3 = tagStatus6;
                        } else if (parseInt2 == 9) {
                            tagStatus3 = tagStatus5;
                        } else {
                            tagStatus3 = tagStatus4;
                        }
                        CharacterSet.Listener listener = characterSet.listener;
                        EmvMode emvMode2 = characterSet.mode;
                        EmvMode emvMode3 = EmvMode.GPRS;
                        // In GPRS mode only DF8238 counts as the GPRS setting; any other tag falls
                        // through to the WiFi or plain tag-status checks.
                        if (emvMode2 == emvMode3 && obj.equals("DF8238")) {
                            hashtable.put("gprs", tagStatus3);
                            listener.onReturnUpdateGprsSettingsResult(z2, hashtable);
                        } else if (characterSet.mode != emvMode || (!obj.equals("DF8209") && !obj.equals("DF820A") && !obj.equals("DF8214") && !obj.equals("DF8212"))) {
                            listener.onReturnTagStatus(tagStatus3);
                        } else {
                            if (obj.equals("DF8209")) {
                                hashtable.put("ssid", tagStatus3);
                            } else if (obj.equals("DF820A")) {
                                hashtable.put("password", tagStatus3);
                            } else if (obj.equals("DF8214")) {
                                hashtable.put("url", tagStatus3);
                            } else if (obj.equals("DF8212")) {
                                hashtable.put("portNumber", tagStatus3);
                            }
                            listener.onReturnUpdateWiFiSettingsResult(z2, hashtable);
                        }
                    }
                } catch (Exception unused) {
                    characterSet.reportError(errorCode24, "");
                }
            } else if (findTag4.value != null) {
                Hashtable parseTlvMap = TlvParser.parseTlvMap(findTag4.value);
                try {
                    // A DE that fails to parse reaches the outer catch and is reported as an
                    // unknown error before any tag is processed.
                    int parseInt = Integer.parseInt(str2, 16);
                    boolean z2 = true;
                    if (parseInt != 0) {
                        if (parseInt == 1) {
                            z2 = false;
                        } else {
                            characterSet.reportError(errorCode24, "");
                            return;
                        }
                    }
                    Hashtable hashtable = new Hashtable();
                    Hashtable hashtable2 = new Hashtable();
                    Object[] array = parseTlvMap.keySet().toArray();
                    Arrays.sort(array);
                    EmvMode emvMode2 = EmvMode.AID;
                    for (Object obj : array) {
                        // a malformed entry is skipped; the remaining tags are still reported
                        try {
                            // EC wraps nested per-tag statuses that are kept in a separate table
                            // and sent under "dcpos".
                            if (obj.equals("EC")) {
                                Hashtable nestedMap = TlvParser.parseTlvMap((String) parseTlvMap.get(obj));
                                Object[] array2 = nestedMap.keySet().toArray();
                                Arrays.sort(array2);
                                for (Object obj2 : array2) {
                                    BBDeviceController.TerminalSettingStatus terminalSettingStatus;
                                    int parseInt2 = Integer.parseInt((String) nestedMap.get(obj2), 16);
                                    if (parseInt2 == 0) {
                                        terminalSettingStatus = BBDeviceController.TerminalSettingStatus.SUCCESS;
                                    } else if (parseInt2 == 1) {
                                        terminalSettingStatus = BBDeviceController.TerminalSettingStatus.TAG_NOT_FOUND;
                                    } else if (parseInt2 == 2) {
                                        terminalSettingStatus = BBDeviceController.TerminalSettingStatus.LENGTH_INCORRECT;
                                    } else if (parseInt2 == 3) {
                                        terminalSettingStatus = BBDeviceController.TerminalSettingStatus.TLV_INCORRECT;
                                    } else if (parseInt2 == 4) {
                                        terminalSettingStatus = BBDeviceController.TerminalSettingStatus.BOOTLOADER_NOT_SUPPORT;
                                    } else if (parseInt2 == 5) {
                                        terminalSettingStatus = BBDeviceController.TerminalSettingStatus.TAG_NOT_ALLOWED_TO_ACCESS;
                                    } else if (parseInt2 == 6) {
                                        terminalSettingStatus = BBDeviceController.TerminalSettingStatus.USER_DEFINED_DATA_NOT_ENALBLED;
                                    } else if (parseInt2 == 7) {
                                        terminalSettingStatus = BBDeviceController.TerminalSettingStatus.TAG_NOT_WRITTEN_CORRECTLY;
                                    } else if (parseInt2 == 8) {
                                        terminalSettingStatus = BBDeviceController.TerminalSettingStatus.INVALID_VALUE;
                                    } else if (parseInt2 == 9) {
                                        terminalSettingStatus = BBDeviceController.TerminalSettingStatus.TAG_NOT_UPDATED;
                                    } else {
                                        terminalSettingStatus = BBDeviceController.TerminalSettingStatus.UNKNOWN;
                                    }
                                    // Nested EC statuses are kept only in AID mode and are
                                    // otherwise dropped.
                                    if (characterSet.mode == emvMode2) {
                                        hashtable2.put((String) obj2, terminalSettingStatus);
                                    }
                                }
                            } else {
                                TagStatus tagStatus2;
                                int parseInt2 = Integer.parseInt((String) parseTlvMap.get(obj), 16);
                                if (parseInt2 == 0) {
                                    tagStatus2 = tagStatus14;
                                } else if (parseInt2 == 1) {
                                    tagStatus2 = tagStatus13;
                                } else if (parseInt2 == 2) {
                                    tagStatus2 = tagStatus12;
                                } else if (parseInt2 == 3) {
                                    tagStatus2 = tagStatus11;
                                } else if (parseInt2 == 4) {
                                    tagStatus2 = tagStatus10;
                                } else if (parseInt2 == 5) {
                                    tagStatus2 = tagStatus9;
                                } else if (parseInt2 == 6) {
                                    tagStatus2 = tagStatus8;
                                } else if (parseInt2 == 7) {
                                    tagStatus2 = tagStatus7;
                                } else if (parseInt2 == 8) {
                                    tagStatus2 = tagStatus6;
                                } else if (parseInt2 == 9) {
                                    tagStatus2 = tagStatus5;
                                } else {
                                    tagStatus2 = tagStatus4;
                                }
                                // This check is on the whole container, so in WiFi mode one WiFi
                                // tag makes every other tag in the reply go unreported.
                                if (characterSet.mode == emvMode && (parseTlvMap.containsKey("DF8209") || parseTlvMap.containsKey("DF8214") || parseTlvMap.containsKey("DF8212") || parseTlvMap.containsKey("DF820A"))) {
                                    if (obj.equals("DF8209")) {
                                        hashtable.put("ssid", tagStatus2);
                                    } else if (obj.equals("DF820A")) {
                                        hashtable.put("password", tagStatus2);
                                    } else if (obj.equals("DF8214")) {
                                        hashtable.put("url", tagStatus2);
                                    } else if (obj.equals("DF8212")) {
                                        hashtable.put("portNumber", tagStatus2);
                                    }
                                } else if (characterSet.mode == emvMode2) {
                                    // Direct AID updates report raw tag names; other AID update
                                    // modes report names converted by ByteUtils.toAidTagName.
                                    if (characterSet.commandState.aidRequest.updateMode == AidUpdateRequest.UpdateMode.UPDATE_AID_DIRECTLY) {
                                        hashtable.put((String) obj, tagStatus2);
                                    } else {
                                        hashtable.put(ByteUtils.toAidTagName((String) obj), tagStatus2);
                                    }
                                } else {
                                    hashtable.put((String) obj, tagStatus2);
                                }
                            }
                        } catch (Exception unused) {
                        }
                    }
                    CharacterSet.Listener listener = characterSet.listener;
                    // This repeats the per-tag routing test so the callback matches how the table
                    // was filled.
                    if (characterSet.mode == emvMode && (parseTlvMap.containsKey("DF8209") || parseTlvMap.containsKey("DF8214") || parseTlvMap.containsKey("DF8212") || parseTlvMap.containsKey("DF820A"))) {
                        listener.onReturnUpdateWiFiSettingsResult(z2, hashtable);
                    } else if (characterSet.mode == emvMode2) {
                        Hashtable tagTable = ByteUtils.tagTable;
                        Hashtable hashtable3 = new Hashtable();
                        // Entries are copied in sorted key order; the Hashtable does not keep that
                        // order, so the copy only merges in "dcpos".
                        Object[] array3 = hashtable.keySet().toArray();
                        Arrays.sort(array3);
                        for (Object obj3 : array3) {
                            hashtable3.put((String) obj3, hashtable.get(obj3));
                        }
                        // "dcpos" is added only when at least one nested EC status was collected.
                        if (hashtable2.size() > 0) {
                            hashtable3.put("dcpos", hashtable2);
                        }
                        listener.onReturnUpdateAIDResult(hashtable3);
                    } else {
                        listener.onReturnUpdateTerminalSettingsResult(hashtable);
                    }
                } catch (Exception unused) {
                    characterSet.reportError(errorCode24, "");
                }
            } else {
                characterSet.reportError(errorCode24, "");
            }
        } else {
            try {
                // A DF55 value that fails to parse is reported as an unknown error instead of a
                // tag status.
                int parseInt3 = Integer.parseInt(str, 16);
                if (parseInt3 == 0) {
                    tagStatus = tagStatus14;
                } else if (parseInt3 == 1) {
                    tagStatus = tagStatus13;
                } else if (parseInt3 == 2) {
                    tagStatus = tagStatus12;
                } else if (parseInt3 == 3) {
                    tagStatus = tagStatus11;
                } else if (parseInt3 == 4) {
                    tagStatus = tagStatus10;
                } else if (parseInt3 == 5) {
                    tagStatus = tagStatus9;
                } else if (parseInt3 == 6) {
                    tagStatus = tagStatus8;
                } else if (parseInt3 == 7) {
                    tagStatus = tagStatus7;
                } else if (parseInt3 == 8) {
                    tagStatus = tagStatus6;
                } else if (parseInt3 == 9) {
                    tagStatus = tagStatus5;
                } else {
                    tagStatus = tagStatus4;
                }
                characterSet.listener.onReturnTagStatus(tagStatus);
            } catch (Exception unused2) {
                characterSet.reportError(errorCode24, "");
            }
        }
    }

    protected TerminalSettingsUpdateHandler() {
        super(null, null, null);
    }
}
