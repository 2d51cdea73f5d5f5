/*
 * Interprets the device's reply to a terminal-setting write and reports per-tag statuses to the
 * session listener, choosing the callback from the session's mode. Three reply shapes are handled
 * in a fixed priority. A DF55 single status goes to onReturnTagStatus. DE plus an E0 TLV reports
 * only one tag, routed to the GPRS, WiFi or plain tag-status callback. DE plus an E1 TLV maps
 * every tag, with an EC entry holding nested statuses, then goes to the WiFi, AID or
 * terminal-settings callback. Hex codes 0 to 9 map to fixed statuses, any other code maps to
 * UNKNOWN, and parse failures become an UNKNOWN error.
 */
package com.bbpos.bbdevice;

import com.bbpos.bbdevice.CharacterSet.EmvMode;
import com.bbpos.bbdevice.CharacterSet.ErrorCode;
import com.bbpos.bbdevice.CharacterSet.TagStatus;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

class TerminalSettingsUpdateHandler extends BaseCommandHandler {
    public final void handleResponse(ArrayList vars, boolean fromPolling) {
        TagStatus tagStatus;
        TagStatus firstTagStatus;
        TLV singleStatusTag = TlvParser.find("DF55", vars);
        TLV resultTag = TlvParser.find("DE", vars);
        TLV singleTagReply = TlvParser.find("E0", vars);
        TLV multiTagReply = TlvParser.find("E1", vars);
        String singleStatusValue = singleStatusTag.value;
        // The statuses are held in locals so the three code-to-status ladders below share them;
        // codes 0 to 9 map in order from success to tagNotUpdated.
        TagStatus unknown = TagStatus.UNKNOWN;
        TagStatus tagNotUpdated = TagStatus.TAG_NOT_UPDATED;
        TagStatus invalidValue = TagStatus.INVALID_VALUE;
        TagStatus tagNotWrittenCorrectly = TagStatus.TAG_NOT_WRITTEN_CORRECTLY;
        TagStatus userDefinedDataNotEnabled = TagStatus.USER_DEFINED_DATA_NOT_ENALBLED;
        TagStatus tagNotAllowedToAccess = TagStatus.TAG_NOT_ALLOWED_TO_ACCESS;
        TagStatus bootloaderNotSupported = TagStatus.BOOTLOADER_NOT_SUPPORTED;
        TagStatus invalidTlvFormat = TagStatus.INVALID_TLV_FORMAT;
        TagStatus invalidLength = TagStatus.INVALID_LENGTH;
        TagStatus tagNotFound = TagStatus.TAG_NOT_FOUND;
        TagStatus success = TagStatus.SUCCESS;
        ErrorCode unknownError = ErrorCode.UNKNOWN;
        CharacterSet characterSet = this.session;
        // If DF55 is present, DE, E0 and E1 are ignored entirely.
        if (singleStatusValue == null) {
            String resultValue = resultTag.value;
            EmvMode wifiMode = EmvMode.WIFI;
            // Without DE there is no overall result, so even a present E0 or E1 is reported as an
            // UNKNOWN error.
            if (resultValue == null) {
                characterSet.reportError(unknownError, "");
            } else if (singleTagReply.value != null) {
                // E0's value is itself TLV-encoded and becomes a map from tag name to a hex status
                // string. This call sits before the try, so anything it throws leaves
                // handleResponse instead of becoming UNKNOWN.
                Hashtable container = TlvParser.parseTlvMap(singleTagReply.value);
                try {
                    int result = Integer.parseInt(resultValue, 16);
                    boolean succeeded = true;
                    // A result of 0 keeps succeeded true and 1 clears it. Any other value reports
                    // UNKNOWN and returns before any tag is examined.
                    if (result != 0) {
                        if (result == 1) {
                            succeeded = false;
                        } else {
                            characterSet.reportError(unknownError, "");
                            return;
                        }
                    }
                    Hashtable statuses = new Hashtable();
                    // The keys are sorted as strings, so with DF8209 and DF8214 both present,
                    // DF8209 is the one picked.
                    Object[] tags = container.keySet().toArray();
                    Arrays.sort(tags);
                    // An empty E0 map produces neither a callback nor an error.
                    if (tags.length > 0) {
                        // only the first tag (in sorted order) is reported
                        Object tag = tags[0];
                        // The tag's value is a hex status, so "0A" gives 10 and falls through to
                        // unknown.
                        int statusCode = Integer.parseInt((String) container.get(tag), 16);
                        if (statusCode == 0) {
                            firstTagStatus = success;
                        } else if (statusCode == 1) {
                            firstTagStatus = tagNotFound;
                        } else if (statusCode == 2) {
                            firstTagStatus = invalidLength;
                        } else if (statusCode == 3) {
                            firstTagStatus = invalidTlvFormat;
                        } else if (statusCode == 4) {
                            firstTagStatus = bootloaderNotSupported;
                        } else if (statusCode == 5) {
                            firstTagStatus = tagNotAllowedToAccess;
                        } else if (statusCode == 6) {
                            firstTagStatus = userDefinedDataNotEnabled;
                        } else if (statusCode == 7) {
                            firstTagStatus = tagNotWrittenCorrectly;
                        } else if (statusCode == 8) {
                            firstTagStatus = invalidValue;
                        } else if (statusCode == 9) {
                            firstTagStatus = tagNotUpdated;
                        } else {
                            firstTagStatus = unknown;
                        }
                        CharacterSet.Listener listener = characterSet.listener;
                        EmvMode currentMode = characterSet.mode;
                        EmvMode gprsMode = EmvMode.GPRS;
                        // GPRS mode with tag DF8238 yields a one-entry map under the key "gprs".
                        if (currentMode == gprsMode && tag.equals("DF8238")) {
                            statuses.put("gprs", firstTagStatus);
                            listener.onReturnUpdateGprsSettingsResult(succeeded, statuses);
                        } else if (characterSet.mode != wifiMode || (!tag.equals("DF8209") && !tag.equals("DF820A") && !tag.equals("DF8214") && !tag.equals("DF8212"))) {
                            listener.onReturnTagStatus(firstTagStatus);
                        } else {
                            // The four network tags are given readable keys, so the map passed on
                            // holds exactly one entry.
                            if (tag.equals("DF8209")) {
                                statuses.put("ssid", firstTagStatus);
                            } else if (tag.equals("DF820A")) {
                                statuses.put("password", firstTagStatus);
                            } else if (tag.equals("DF8214")) {
                                statuses.put("url", firstTagStatus);
                            } else if (tag.equals("DF8212")) {
                                statuses.put("portNumber", firstTagStatus);
                            }
                            listener.onReturnUpdateWiFiSettingsResult(succeeded, statuses);
                        }
                    }
                } catch (Exception unused) {
                    characterSet.reportError(unknownError, "");
                }
            } else if (multiTagReply.value != null) {
                // E1 is used only when E0 is absent; its value is parsed the same way as E0's.
                Hashtable container = TlvParser.parseTlvMap(multiTagReply.value);
                try {
                    int result = Integer.parseInt(resultValue, 16);
                    boolean succeeded = true;
                    if (result != 0) {
                        if (result == 1) {
                            succeeded = false;
                        } else {
                            characterSet.reportError(unknownError, "");
                            return;
                        }
                    }
                    // statuses collects the top-level tag results. nestedStatuses collects EC's
                    // inner results and is only filled in AID mode.
                    Hashtable statuses = new Hashtable();
                    Hashtable nestedStatuses = new Hashtable();
                    Object[] tags = container.keySet().toArray();
                    Arrays.sort(tags);
                    EmvMode aidMode = EmvMode.AID;
                    // Sorting fixes the order in which tags are processed, since Hashtable key
                    // order is unspecified.
                    for (Object tag : tags) {
                        // a malformed entry is skipped; the remaining tags are still reported
                        try {
                            // EC carries a nested TLV whose entries are mapped to
                            // TerminalSettingStatus rather than TagStatus, using the same 0 to 9
                            // numbering.
                            if (tag.equals("EC")) {
                                Hashtable nestedMap = TlvParser.parseTlvMap((String) container.get(tag));
                                Object[] nestedTags = nestedMap.keySet().toArray();
                                Arrays.sort(nestedTags);
                                for (Object nestedTag : nestedTags) {
                                    BBDeviceController.TerminalSettingStatus terminalSettingStatus;
                                    int statusCode = Integer.parseInt((String) nestedMap.get(nestedTag), 16);
                                    if (statusCode == 0) {
                                        terminalSettingStatus = BBDeviceController.TerminalSettingStatus.SUCCESS;
                                    } else if (statusCode == 1) {
                                        terminalSettingStatus = BBDeviceController.TerminalSettingStatus.TAG_NOT_FOUND;
                                    } else if (statusCode == 2) {
                                        terminalSettingStatus = BBDeviceController.TerminalSettingStatus.LENGTH_INCORRECT;
                                    } else if (statusCode == 3) {
                                        terminalSettingStatus = BBDeviceController.TerminalSettingStatus.TLV_INCORRECT;
                                    } else if (statusCode == 4) {
                                        terminalSettingStatus = BBDeviceController.TerminalSettingStatus.BOOTLOADER_NOT_SUPPORT;
                                    } else if (statusCode == 5) {
                                        terminalSettingStatus = BBDeviceController.TerminalSettingStatus.TAG_NOT_ALLOWED_TO_ACCESS;
                                    } else if (statusCode == 6) {
                                        terminalSettingStatus = BBDeviceController.TerminalSettingStatus.USER_DEFINED_DATA_NOT_ENALBLED;
                                    } else if (statusCode == 7) {
                                        terminalSettingStatus = BBDeviceController.TerminalSettingStatus.TAG_NOT_WRITTEN_CORRECTLY;
                                    } else if (statusCode == 8) {
                                        terminalSettingStatus = BBDeviceController.TerminalSettingStatus.INVALID_VALUE;
                                    } else if (statusCode == 9) {
                                        terminalSettingStatus = BBDeviceController.TerminalSettingStatus.TAG_NOT_UPDATED;
                                    } else {
                                        terminalSettingStatus = BBDeviceController.TerminalSettingStatus.UNKNOWN;
                                    }
                                    // Outside AID mode the nested statuses are still parsed, but
                                    // then discarded.
                                    if (characterSet.mode == aidMode) {
                                        nestedStatuses.put(nestedTag, terminalSettingStatus);
                                    }
                                }
                            } else {
                                TagStatus entryStatus;
                                // Entries other than EC use the TagStatus ladder.
                                int statusCode = Integer.parseInt((String) container.get(tag), 16);
                                if (statusCode == 0) {
                                    entryStatus = success;
                                } else if (statusCode == 1) {
                                    entryStatus = tagNotFound;
                                } else if (statusCode == 2) {
                                    entryStatus = invalidLength;
                                } else if (statusCode == 3) {
                                    entryStatus = invalidTlvFormat;
                                } else if (statusCode == 4) {
                                    entryStatus = bootloaderNotSupported;
                                } else if (statusCode == 5) {
                                    entryStatus = tagNotAllowedToAccess;
                                } else if (statusCode == 6) {
                                    entryStatus = userDefinedDataNotEnabled;
                                } else if (statusCode == 7) {
                                    entryStatus = tagNotWrittenCorrectly;
                                } else if (statusCode == 8) {
                                    entryStatus = invalidValue;
                                } else if (statusCode == 9) {
                                    entryStatus = tagNotUpdated;
                                } else {
                                    entryStatus = unknown;
                                }
                                // This tests whether the whole reply contains any network tag, not
                                // whether this tag is one. So in a WIFI reply holding DF8209 and
                                // 9F1A, only "ssid" gets an entry and 9F1A is left out.
                                if (characterSet.mode == wifiMode && (container.containsKey("DF8209") || container.containsKey("DF8214") || container.containsKey("DF8212") || container.containsKey("DF820A"))) {
                                    if (tag.equals("DF8209")) {
                                        statuses.put("ssid", entryStatus);
                                    } else if (tag.equals("DF820A")) {
                                        statuses.put("password", entryStatus);
                                    } else if (tag.equals("DF8214")) {
                                        statuses.put("url", entryStatus);
                                    } else if (tag.equals("DF8212")) {
                                        statuses.put("portNumber", entryStatus);
                                    }
                                } else if (characterSet.mode == aidMode) {
                                    // Key naming depends on the pending AID request:
                                    // UPDATE_AID_DIRECTLY keeps the raw tag, and any other update
                                    // mode converts it with ByteUtils.toAidTagName.
                                    if (characterSet.commandState.aidRequest.updateMode == AidUpdateRequest.UpdateMode.UPDATE_AID_DIRECTLY) {
                                        statuses.put(tag, entryStatus);
                                    } else {
                                        statuses.put(ByteUtils.toAidTagName((String) tag), entryStatus);
                                    }
                                } else {
                                    // All other modes key the status by the raw tag string.
                                    statuses.put(tag, entryStatus);
                                }
                            }
                        } catch (Exception unused) {
                        }
                    }
                    CharacterSet.Listener listener = characterSet.listener;
                    // This uses the same condition as the loop, so the chosen callback matches how
                    // statuses was keyed.
                    if (characterSet.mode == wifiMode && (container.containsKey("DF8209") || container.containsKey("DF8214") || container.containsKey("DF8212") || container.containsKey("DF820A"))) {
                        listener.onReturnUpdateWiFiSettingsResult(succeeded, statuses);
                    } else if (characterSet.mode == aidMode) {
                        Hashtable tagTable = ByteUtils.tagTable;
                        Hashtable aidResult = new Hashtable();
                        Object[] keys = statuses.keySet().toArray();
                        Arrays.sort(keys);
                        for (Object key : keys) {
                            aidResult.put(key, statuses.get(key));
                        }
                        // "dcpos" is added only when EC produced at least one nested status, so
                        // callers see the key absent rather than mapped to an empty table.
                        if (nestedStatuses.size() > 0) {
                            aidResult.put("dcpos", nestedStatuses);
                        }
                        listener.onReturnUpdateAIDResult(aidResult);
                    } else {
                        listener.onReturnUpdateTerminalSettingsResult(statuses);
                    }
                } catch (Exception unused) {
                    // Per-entry parse failures are swallowed inside the loop, so this mainly
                    // catches a non-hex DE or an exception from the listener.
                    characterSet.reportError(unknownError, "");
                }
            } else {
                // DE is present but neither E0 nor E1 is, so there are no per-tag statuses to
                // report.
                characterSet.reportError(unknownError, "");
            }
        } else {
            try {
                // DF55 holds one hex status mapped by the same table; for example, "05" becomes
                // tagNotAllowedToAccess.
                int statusCode = Integer.parseInt(singleStatusValue, 16);
                if (statusCode == 0) {
                    tagStatus = success;
                } else if (statusCode == 1) {
                    tagStatus = tagNotFound;
                } else if (statusCode == 2) {
                    tagStatus = invalidLength;
                } else if (statusCode == 3) {
                    tagStatus = invalidTlvFormat;
                } else if (statusCode == 4) {
                    tagStatus = bootloaderNotSupported;
                } else if (statusCode == 5) {
                    tagStatus = tagNotAllowedToAccess;
                } else if (statusCode == 6) {
                    tagStatus = userDefinedDataNotEnabled;
                } else if (statusCode == 7) {
                    tagStatus = tagNotWrittenCorrectly;
                } else if (statusCode == 8) {
                    tagStatus = invalidValue;
                } else if (statusCode == 9) {
                    tagStatus = tagNotUpdated;
                } else {
                    tagStatus = unknown;
                }
                characterSet.listener.onReturnTagStatus(tagStatus);
            } catch (Exception unused) {
                characterSet.reportError(unknownError, "");
            }
        }
    }

    protected TerminalSettingsUpdateHandler() {
        super(null, null, null);
    }
}
