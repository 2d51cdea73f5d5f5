/*
 * Drives an EMV card reader through CommunicationManagerBase: entry points such as executeCommand
 * turn a parameter map into a hex command, send it as a ReaderCommand and give the reply to a
 * CommandResponseHandler. That handler picks a parser by the command's case number in
 * LandiReaderSwitchMaps, builds an EnumMap keyed by Parameter and passes it to notifyResponse.
 * Card results without a KSN reuse the cached ksnTrack or trigger a follow-up EncryptedDataStatus
 * query. Opening and closing run on AsyncTasks, and shared fields such as awaitingResponse,
 * lastActivityNanos and the RP350x application-selection cache link separate commands.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.landicorp.emv.comm.api.AudioJackManager;
import com.landicorp.emv.comm.api.CalibrateParamCallback;
import com.landicorp.emv.comm.api.CommunicationCallBack;
import com.landicorp.emv.comm.api.CommunicationManagerBase;
import com.valnetia.roamreaderunifiedapi.BaseDeviceManager;
import com.valnetia.roamreaderunifiedapi.ConfigurationManager;
import com.valnetia.roamreaderunifiedapi.TransactionManager;
import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.valnetia.roamreaderunifiedapi.callback.ReleaseHandler;
import com.valnetia.roamreaderunifiedapi.constants.CardType;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;
import com.valnetia.roamreaderunifiedapi.constants.ErrorCode;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.constants.ProgressMessage;
import com.valnetia.roamreaderunifiedapi.constants.ResponseCode;
import com.valnetia.roamreaderunifiedapi.constants.ResponseType;
import com.valnetia.roamreaderunifiedapi.constants.ValueFormat;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;
import com.valnetia.roamreaderunifiedapi.data.CertificateFilesVersionInfo;
import com.valnetia.roamreaderunifiedapi.data.CertificateInfo;
import com.valnetia.roamreaderunifiedapi.data.FileVersionInfo;
import com.valnetia.roamreaderunifiedapi.data.KeyMappingInfo;
import com.valnetia.roamreaderunifiedapi.data.ReaderVersionInfo;
import com.valnetia.roamreaderunifiedapi.utils.HexUtils;
import com.valnetia.roamreaderunifiedapi.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LandiReader extends BaseDeviceManager implements ConfigurationManager, TransactionManager {
    /**
     * AIDs that an RP350x reader selects without asking the caller. findMatchingAid compares
     * candidates against this set, and a match lets the response handler issue final application
     * selection by itself. Each entry sets only its AID, with priority and label left null.
     */
    public static final HashSet knownAids = new HashSet();
    /**
     * Timeout given to every ReaderCommand built in this class, in whatever unit ReaderCommand
     * expects.
     */
    public final int commandTimeout = 10;
    public boolean initialized = false;
    public Context context;
    public DeviceStatusHandler statusHandler;
    /**
     * Called once by CloseDeviceTask after a close, then cleared.
     */
    public ReleaseHandler releaseHandler;
    /**
     * Fallback target for CloseDeviceTask when statusHandler is null; it is notified once and then
     * cleared.
     */
    public DeviceStatusHandler pendingStatusHandler;
    /**
     * KSN and encrypted track from the last card read. sendWithKsn copies it into later results
     * that arrive without a KSN. executeCommand case 3 clears it so that a new transaction does
     * not inherit the previous card's values.
     */
    public StringPair ksnTrack;
    /**
     * Starts as failed. OpenDeviceTask sets it from the open result, CloseDeviceTask resets it,
     * and isDeviceOpen reports true only for OPEN_DEVICE_SUCCESS.
     */
    public OpenDeviceStatus openStatus = OpenDeviceStatus.OPEN_DEVICE_FAILED;
    /**
     * Raw reply held on RP350x when a single AID is offered to the caller as a list. Together with
     * selectedAid it lets executeCommand case 7 replay this reply instead of sending a new
     * selection, and it is emptied after that single use.
     */
    public byte[] pendingEmvData = null;

    /**
     * Set by HeadsetPlugReceiver. CloseDeviceTask forwards its error message only while this is
     * true.
     */
    public boolean headsetPlugged;
    /**
     * True while a card-wait command is outstanding, and cancelWait acts only then. Card detection
     * progress, responses, errors and cancellation clear it.
     */
    public boolean awaitingResponse;
    /**
     * System.nanoTime of the last exchange with the reader, compared in isSessionExpired. It stays
     * -1 until the first successful open or reply.
     */
    public long lastActivityNanos = -1L;
    public String selectedAid;
    /**
     * Set when the handler itself sent final application selection after a list of AIDs. onStarted
     * then stays silent, and the final reply is relabelled as EMVStartTransaction before the flag
     * is cleared.
     */
    public boolean appSelectionPending;
    /**
     * Set by cancelWait. onError swallows the next
     * CommandCancelFailedUponReceiptOfACancelWaitCommand error once and then clears this flag.
     */
    public boolean cancelPending;
    /**
     * Cached results of the capability and version reads. onResponse fills them in cases 15 and
     * 11, clears them when a reply is rejected, and notifyInitialization resets both.
     */
    public EnumMap serialNumberMap;
    public EnumMap readerVersionMap;
    /**
     * Transport used when a communication manager is fetched. OpenDeviceTask switches it between
     * USB_HID and USB_TLV when reconnecting.
     */
    public CommunicationManagerBase.DeviceCommunicationChannel channel = CommunicationManagerBase.DeviceCommunicationChannel.AUDIOJACK;
    /**
     * Kept so that openDevice and closeWithMessage can tell whether an open or a close is already
     * pending or running.
     */
    public LandiReader.OpenDeviceTask openTask;
    public CommunicationManagerBase communicationManager;
    public LandiReader.CloseDeviceTask closeTask;
    public final LandiReader.HeadsetPlugReceiver headsetReceiver = new HeadsetPlugReceiver();
    /**
     * Passed to every openDevice call on the manager. Its callbacks refresh the activity time and
     * close the device on error.
     */
    public final LandiReader.ResponseCallback communicationCallback = new ResponseCallback();

    static {
        knownAids.add(new ApplicationIdentifier("A0000001524010", null, null));
        knownAids.add(new ApplicationIdentifier("A0000000042203", null, null));
        knownAids.add(new ApplicationIdentifier("A0000000980840", null, null));
    }

    /**
     * Reads a list of AIDs. Byte 1 is the count, and each entry is a length byte, the AID bytes
     * kept as hex, a length byte, the UTF-8 label and one priority byte written as two hex digits.
     * Example: 01 01 07 A0 00 00 01 52 40 10 03 'A' 'B' 'C' 01 gives one identifier,
     * A0000001524010, with label ABC and priority 01. Byte 0 is the option byte that
     * parseCommandResponse has already read.
     */
    public static ArrayList parseApplicationIdentifiers(byte[] data) {
        ArrayList aiList = new ArrayList();

        try {
            // Java bytes are signed, so a count byte of 0x80 or above is negative and yields an
            // empty list.
            int count = data[1];
            int ptr = 2;

            for (int i = 0; i < count; ++i) {
                int aidLen = data[ptr++];
                byte[] aid = new byte[aidLen];
                System.arraycopy(data, ptr, aid, 0, aidLen);
                String id = HexUtils.bytesToHex(aid);
                ptr += aidLen;
                int labelLen = data[ptr++];
                byte[] labelArr = new byte[labelLen];
                System.arraycopy(data, ptr, labelArr, 0, labelLen);
                String label = new String(labelArr, "UTF-8");
                ptr += labelLen;
                String priority = String.format("%02X", data[ptr++] & 255);
                aiList.add(new ApplicationIdentifier(id, priority, label));
            }
        } catch (Exception e) {
            // A short buffer or a negative length ends parsing here. The identifiers read so far
            // are still returned, with no error flag.
            LogUtils.logException(e);
        }

        return aiList;
    }

    /**
     * Derives PAN, last four digits, masked number, holder name and expiry from whatever track
     * data is in the map. Track 2 is applied first, then track 1, then track 2 equivalent data.
     * fillCardFields never overwrites a key, so the earliest source that holds a field wins. Track
     * 1 and 2 hex is normalised with replaceZeroPairs and converted to ASCII before matching,
     * while track 2 equivalent data is matched as it stands.
     */
    public static void fillTrackFields(EnumMap enumMap) {
        String rawTrack1 = null;
        if (enumMap.get(Parameter.Track1Data) != null) {
            rawTrack1 = enumMap.get(Parameter.Track1Data).toString();
        }

        Track1FormatBData track1Data = null;
        // A track that does not match its pattern still produces a track object, built with an
        // empty PAN and the failed matcher.
        if (!TextUtils.isEmpty(rawTrack1)) {
            String stripped = Track1Data.replaceZeroPairs(rawTrack1, "20");
            Matcher matcher = Track1FormatBData.PATTERN.matcher(HexUtils.hexToAscii(stripped));
            String pan = matcher.matches() ? Track1Data.groupOrNull(matcher, 1) : "";
            track1Data = new Track1FormatBData(pan, matcher);
        }

        String rawTrack2 = null;
        if (enumMap.get(Parameter.Track2Data) != null) {
            rawTrack2 = enumMap.get(Parameter.Track2Data).toString();
        }

        Track2Data track2Data = null;
        if (!TextUtils.isEmpty(rawTrack2)) {
            String stripped = Track1Data.replaceZeroPairs(rawTrack2, "30");
            Matcher matcher = Track2Data.PATTERN.matcher(HexUtils.hexToAscii(stripped));
            String pan = matcher.matches() ? Track1Data.groupOrNull(matcher, 1) : "";
            track2Data = new Track2Data(pan, matcher);
        }

        String track2Equivalent = null;
        if (enumMap.get(Parameter.Track2EquivalentData) != null) {
            track2Equivalent = enumMap.get(Parameter.Track2EquivalentData).toString();
        }

        Track2Parser track2Parser = null;
        if (!TextUtils.isEmpty(track2Equivalent)) {
            Matcher matcher = Track2Parser.track2Pattern.matcher(track2Equivalent);
            String pan = matcher.matches() ? Track1Data.groupOrNull(matcher, 1) : "";
            track2Parser = new Track2Parser(pan, matcher);
        }

        String vt5 = null;
        // Virtual track 5 is only a fallback. It is used below when no track produced a non-empty
        // PAN.
        if (enumMap.containsKey(Parameter.VirtualTrack5Data)) {
            vt5 = enumMap.get(Parameter.VirtualTrack5Data).toString();
        }

        if (track2Data != null) {
            fillCardFields(track2Data, enumMap);
        }

        if (track1Data != null) {
            fillCardFields(track1Data, enumMap);
        }

        if (track2Parser != null) {
            fillCardFields(track2Parser, enumMap);
        }

        Object currentPan = enumMap.get(Parameter.PAN);
        // Virtual track 5 is hex. Its first 12 hex digits become a 6-character PAN, the next 6
        // become a 3-character service code and the rest becomes the holder name. A 16-digit value
        // fills only the PAN, and an 18-digit value fills the PAN and the service code.
        if (vt5 != null && (currentPan == null || currentPan.toString().isEmpty())) {
            if (vt5.length() >= 12) {
                enumMap.put(Parameter.PAN, HexUtils.hexToAscii(vt5.substring(0, 12)));
            }

            if (vt5.length() >= 18) {
                enumMap.put(Parameter.ServiceCode, HexUtils.hexToAscii(vt5.substring(12, 18)));
            }

            if (vt5.length() > 18) {
                enumMap.put(Parameter.CardHolderName, HexUtils.hexToAscii(vt5.substring(18)));
            }
        }

    }

    /**
     * Builds $FormatID$base64 from the encrypted track, or from encrypted EMV data when no track
     * is present. Flag 2 is Base64.NO_WRAP, so the text has no line breaks. With FormatID 77 and
     * bytes 01 02 03 the result is $77$AQID. If FormatID is missing, String.format writes the text
     * null in its place.
     */
    public static void packEncryptedTrack(EnumMap enumMap) {
        byte[] t2_raw = null;
        if (enumMap.containsKey(Parameter.EncryptedTrack)) {
            t2_raw = HexUtils.hexToBytes(enumMap.get(Parameter.EncryptedTrack).toString());
        } else if (enumMap.containsKey(Parameter.RoamEncryptedEMVdata)) {
            t2_raw = HexUtils.hexToBytes(enumMap.get(Parameter.RoamEncryptedEMVdata).toString());
        }

        if (t2_raw != null) {
            String packed = String.format("$%s$%s", enumMap.get(Parameter.FormatID), Base64.encodeToString(t2_raw, 2));
            enumMap.put(Parameter.PackedEncryptedTrack, packed);
        }
    }

    /**
     * Reads the flag at character index 21 of an application summary string. A string shorter than
     * 22 characters throws StringIndexOutOfBoundsException, which the try block of the version
     * parser catches.
     */
    public static boolean isPinSupported(String aai) {
        return aai.charAt(21) == 'P' || aai.charAt(21) == 'p';
    }

    /**
     * Splits the reply into eighteen 4-byte counters at offsets 0, 4 … 68, so a full reply is 72
     * bytes, and converts each with HexUtils.toInt. A shorter reply throws partway through. The
     * counters read before that point stay in the map, and the error codes are added next to them.
     */
    public static EnumMap parseSystemCounters(LandiReader reader, byte[] data) {
        EnumMap enumMap = new EnumMap(Parameter.class);
        byte[] tmp = new byte[4];

        try {
            System.arraycopy(data, 0, tmp, 0, 4);
            enumMap.put(Parameter.SystemCountPowerON, HexUtils.toInt(tmp));
            System.arraycopy(data, 4, tmp, 0, 4);
            enumMap.put(Parameter.SystemCountKeyHit, HexUtils.toInt(tmp));
            System.arraycopy(data, 8, tmp, 0, 4);
            enumMap.put(Parameter.SystemCountTotalSwipes, HexUtils.toInt(tmp));
            System.arraycopy(data, 12, tmp, 0, 4);
            enumMap.put(Parameter.SystemCountAudioJackInsertions, HexUtils.toInt(tmp));
            System.arraycopy(data, 16, tmp, 0, 4);
            enumMap.put(Parameter.SystemCountUSBEvent, HexUtils.toInt(tmp));
            System.arraycopy(data, 20, tmp, 0, 4);
            enumMap.put(Parameter.SystemCountBadSwipes, HexUtils.toInt(tmp));
            System.arraycopy(data, 24, tmp, 0, 4);
            enumMap.put(Parameter.SystemCountFallbackSwipes, HexUtils.toInt(tmp));
            System.arraycopy(data, 28, tmp, 0, 4);
            enumMap.put(Parameter.SystemCountChipInsertions, HexUtils.toInt(tmp));
            System.arraycopy(data, 32, tmp, 0, 4);
            enumMap.put(Parameter.SystemCountPowerOnFailForChipCards, HexUtils.toInt(tmp));
            System.arraycopy(data, 36, tmp, 0, 4);
            enumMap.put(Parameter.SystemCountAPDUFailForChipCards, HexUtils.toInt(tmp));
            System.arraycopy(data, 40, tmp, 0, 4);
            enumMap.put(Parameter.SystemCountRFWupa, HexUtils.toInt(tmp));
            System.arraycopy(data, 44, tmp, 0, 4);
            enumMap.put(Parameter.SystemCountClessActivateFail, HexUtils.toInt(tmp));
            System.arraycopy(data, 48, tmp, 0, 4);
            enumMap.put(Parameter.SystemCountClessAPDUFail, HexUtils.toInt(tmp));
            System.arraycopy(data, 52, tmp, 0, 4);
            enumMap.put(Parameter.SystemCountCharges, HexUtils.toInt(tmp));
            System.arraycopy(data, 56, tmp, 0, 4);
            enumMap.put(Parameter.SystemCountBluetoothConnectionsLost, HexUtils.toInt(tmp));
            System.arraycopy(data, 60, tmp, 0, 4);
            enumMap.put(Parameter.SystemCountOutOfBattery, HexUtils.toInt(tmp));
            System.arraycopy(data, 64, tmp, 0, 4);
            enumMap.put(Parameter.SystemCountCompleteCharge, HexUtils.toInt(tmp));
            System.arraycopy(data, 68, tmp, 0, 4);
            enumMap.put(Parameter.SystemCountCommands, HexUtils.toInt(tmp));
        } catch (Exception e) {
            LogUtils.logException(e);
            enumMap.put(Parameter.ResponseCode, ResponseCode.Error);
            enumMap.put(Parameter.ErrorCode, ErrorCode.InvalidCommandResponse);
        }

        return enumMap;
    }

    /**
     * Decodes bytes startIndex to startIndex+bytes-1 as UTF-8 without trimming. Reading past the
     * end of data throws from System.arraycopy to the caller.
     */
    public static String readString(int startIndex, byte[] data, int bytes) {
        byte[] empty = new byte[bytes];
        System.arraycopy(data, startIndex, empty, 0, bytes);

        try {
            return new String(empty, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Each block is a status byte, a two-byte big-endian length and the track bytes. Track 1 bytes
     * get 32 added and tracks 2 and 3 get 48 added, so a stored 0x21 becomes 0x41 in track 1 and
     * 0x05 becomes 0x35 in track 2. A further block is read only while the next status byte is 0.
     * The fourth block is copied unchanged as virtual track data.
     */
    public static EnumMap parseMagneticSwipe(byte[] data) {
        EnumMap enumMap = new EnumMap(Parameter.class);

        try {
            int bounds = data.length;
            // A non-zero first status byte means no track was read. The error is recorded, yet
            // FormatID and card type are still set below.
            if (data[0] == 0) {
                int ptr = 1;
                int len = data[ptr++] * 256 + data[ptr++];
                byte[] t1 = new byte[len];

                for (int i = 0; i < len; ++i) {
                    t1[i] = (byte) (data[i + ptr] + 32);
                }

                enumMap.put(Parameter.Track1Data, HexUtils.bytesToHex(t1));
                ptr += len;
                if (ptr < bounds && data[ptr] == 0) {
                    ++ptr;
                    len = data[ptr++] * 256 + data[ptr++];
                    byte[] t2 = new byte[len];

                    for (int i = 0; i < len; ++i) {
                        t2[i] = (byte) (data[i + ptr] + 48);
                    }

                    enumMap.put(Parameter.Track2Data, HexUtils.bytesToHex(t2));
                    ptr += len;
                    if (ptr < bounds && data[ptr] == 0) {
                        ++ptr;
                        len = data[ptr++] * 256 + data[ptr++];
                        byte[] t3 = new byte[len];

                        for (int i = 0; i < len; ++i) {
                            t3[i] = (byte) (data[i + ptr] + 48);
                        }

                        enumMap.put(Parameter.Track3Data, HexUtils.bytesToHex(t3));
                        ptr += len;
                        if (ptr < bounds && data[ptr] == 0) {
                            ++ptr;
                            len = data[ptr++] * 256 + data[ptr++];
                            byte[] vt = new byte[len];
                            System.arraycopy(data, ptr, vt, 0, len);
                            enumMap.put(Parameter.VirtualTrackData, HexUtils.bytesToHex(vt));
                        }
                    }
                }
            } else {
                enumMap.put(Parameter.ResponseCode, ResponseCode.Error);
                enumMap.put(Parameter.ErrorCode, ErrorCode.TRACK_READ_ERROR);
            }

            enumMap.put(Parameter.FormatID, "97");
            enumMap.put(Parameter.CardType, CardType.MagneticStripe);
            fillTrackFields(enumMap);
        } catch (Exception e) {
            LogUtils.logException(e);
            enumMap.put(Parameter.ResponseCode, ResponseCode.Error);
        }

        return enumMap;
    }

    /**
     * Entry layout: one tag byte, two bytes that must both be zero for the value to be kept, a
     * two-byte length, then the value. The method returns where the next entry starts, so 02 00 00
     * 00 03 11 22 33 at ptr stores Track2Data 112233 and returns ptr+8. A kept tag 5 or unknown
     * tag returns a position past the end. A tag 1 to 4 that is not kept returns the position just
     * after its header, without skipping the value bytes.
     */
    public static int parseTlvTag(byte[] resp, int ptr, EnumMap enumMap) {
        try {
            int t = resp[ptr++];
            boolean add = resp[ptr] == 0 && resp[ptr + 1] == 0;
            ptr += 2;
            int len = resp[ptr++];
            len = len * 256 + resp[ptr++];
            if (add && len > 0 && ptr + len <= resp.length) {
                byte[] data = new byte[len];
                System.arraycopy(resp, ptr, data, 0, len);
                switch (t) {
                    case 1:
                        enumMap.put(Parameter.Track1Data, HexUtils.bytesToHex(data));
                        break;
                    case 2:
                        enumMap.put(Parameter.Track2Data, HexUtils.bytesToHex(data));
                        break;
                    case 3:
                        enumMap.put(Parameter.Track3Data, HexUtils.bytesToHex(data));
                        break;
                    case 4:
                        enumMap.put(Parameter.VirtualTrackData, HexUtils.bytesToHex(data));
                        break;
                    default:
                        // track 5 and unknown tags end the scan
                        if (t == 5) {
                            enumMap.put(Parameter.VirtualTrack5Data, HexUtils.bytesToHex(data));
                        }
                        ptr = resp.length;
                        break;
                }

                ptr += len;
                return ptr;
            } else if (t < 1 || t > 4) {
                return resp.length;
            } else {
                return ptr;
            }
        } catch (Exception e) {
            e.getMessage();
            return resp.length;
        }
    }

    /**
     * Returns the first candidate, in list order, whose AID equals an entry of knownAids, or null
     * if none does. Null AIDs are compared through the text nullnull on both sides, so a null
     * candidate matches only a known entry whose AID is also null.
     */
    public static String findMatchingAid(LandiReader reader, List identifiers) {
        for (Object item : identifiers) {
            ApplicationIdentifier valid = (ApplicationIdentifier) item;

            for (Object known : knownAids) {
                ApplicationIdentifier knownID = (ApplicationIdentifier) known;
                String knownAid = knownID.aid;
                if (knownAid == null) {
                    knownAid = "nullnull";
                }

                String candidateAid = valid.aid;
                if (candidateAid == null) {
                    candidateAid = "nullnull";
                }

                if (knownAid.equals(candidateAid)) {
                    return knownID.aid != null ? knownID.aid : "nullnull";
                }
            }
        }

        return null;
    }

    /**
     * Removes every character above 0x7F, then trims characters at or below space from both ends.
     */
    public static String stripNonAscii(String rawValue) {
        return rawValue.replaceAll("[^\\x00-\\x7F]", "").trim();
    }

    /**
     * Chooses a parser from the command's case number and the option in byte 0. TLV options go to
     * parseTlvFields, where contactless means every field carries a length prefix. Option 1 of
     * cases 3 and 7 goes to parseApplicationIdentifiers and option 2 to parseKsnResponse. The
     * option also sets ResponseType and CardType; an unlisted option leaves them UNKNOWN and
     * ContactEMV. Commands outside cases 3, 4, 5, 7 and 8 get an empty map, and a null or empty
     * reply gets only an error code.
     */
    public static EnumMap parseCommandResponse(LandiReader reader, Command commandStarted, byte[] data) {
        EnumMap enumMap = new EnumMap(Parameter.class);

        try {
            ResponseType responseType = ResponseType.UNKNOWN;
            CardType cardType = CardType.ContactEMV;
            if (data == null || data.length <= 0) {
                enumMap.put(Parameter.ResponseCode, ResponseCode.Error);
                return enumMap;
            }

            byte option;
            switch (LandiReaderSwitchMaps.COMMAND_CASES[commandStarted.ordinal()]) {
                case 3:
                    option = data[0];
                    if (option == 0) {
                        responseType = ResponseType.CONTACT_AMOUNT_DOL;
                        enumMap.put(Parameter.FormatID, "77");
                        enumMap.putAll(parseTlvFields(null, data, false));
                    } else if (option == 1) {
                        responseType = ResponseType.LIST_OF_AIDS;
                        enumMap.put(Parameter.ListOfApplicationIdentifiers, parseApplicationIdentifiers(data));
                    } else if (option == 2) {
                        responseType = ResponseType.MAGNETIC_CARD_DATA;
                        cardType = CardType.MagneticStripe;
                        enumMap.put(Parameter.FormatID, "77");
                        enumMap.putAll(parseKsnResponse(data));
                    } else if (option == 3) {
                        responseType = ResponseType.CONTACTLESS_RESPONSE_DOL;
                        cardType = CardType.ContactlessEMV;
                        enumMap.put(Parameter.FormatID, "77");
                        enumMap.putAll(parseTlvFields(null, data, true));
                    } else if (option == 4) {
                        responseType = ResponseType.CONTACTLESS_ONLINE_DOL;
                        cardType = CardType.ContactlessEMV;
                        enumMap.put(Parameter.FormatID, "77");
                        enumMap.putAll(parseTlvFields(null, data, true));
                    } else if (option == 6) {
                        responseType = ResponseType.CONTACT_QUICK_CHIP_RESPONSE_DOL;
                        enumMap.put(Parameter.FormatID, "77");
                        enumMap.putAll(parseTlvFields(null, data, false));
                    }
                    break;
                case 4:
                case 8:
                    option = data[0];
                    if (option == 0) {
                        responseType = ResponseType.CONTACT_RESPONSE_DOL;
                        enumMap.put(Parameter.FormatID, "77");
                        enumMap.putAll(parseTlvFields(null, data, false));
                    } else if (option == 1) {
                        responseType = ResponseType.CONTACT_ONLINE_DOL;
                        enumMap.put(Parameter.FormatID, "77");
                        enumMap.putAll(parseTlvFields(null, data, false));
                    } else if (option == 2) {
                        responseType = ResponseType.CONTACT_RESPONSE_DOL;
                        enumMap.put(Parameter.FormatID, "77");
                        enumMap.putAll(parseTlvFields(null, data, false));
                    }
                    break;
                case 5:
                    option = data[0];
                    if (option == 0) {
                        responseType = ResponseType.CONTACT_RESPONSE_DOL;
                        enumMap.put(Parameter.FormatID, "77");
                        enumMap.putAll(parseTlvFields(null, data, false));
                    } else if (option == 1) {
                        responseType = ResponseType.CONTACTLESS_RESPONSE_DOL;
                        cardType = CardType.ContactlessEMV;
                        enumMap.put(Parameter.FormatID, "77");
                        enumMap.putAll(parseTlvFields(null, data, true));
                    }
                    break;
                case 7:
                    option = data[0];
                    if (option == 0) {
                        responseType = ResponseType.CONTACT_AMOUNT_DOL;
                        enumMap.put(Parameter.FormatID, "77");
                        enumMap.putAll(parseTlvFields(null, data, false));
                    } else if (option == 1) {
                        responseType = ResponseType.LIST_OF_AIDS;
                        enumMap.put(Parameter.ListOfApplicationIdentifiers, parseApplicationIdentifiers(data));
                    } else if (option == 2) {
                        responseType = ResponseType.MAGNETIC_CARD_DATA;
                        cardType = CardType.MagneticStripe;
                        enumMap.put(Parameter.FormatID, "77");
                        enumMap.putAll(parseKsnResponse(data));
                    } else if (option == 6) {
                        responseType = ResponseType.CONTACT_QUICK_CHIP_RESPONSE_DOL;
                        enumMap.put(Parameter.FormatID, "77");
                        enumMap.putAll(parseTlvFields(null, data, false));
                    }
                    break;
                default:
                    return enumMap;
            }

            enumMap.put(Parameter.ResponseType, responseType);
            enumMap.put(Parameter.CardType, cardType);
        } catch (Exception e) {
            LogUtils.logException(e);
            enumMap.put(Parameter.ResponseCode, ResponseCode.Error);
        }

        return enumMap;
    }

    /**
     * Walks the parameter list in order and reads each value from data, starting after the option
     * byte at index 0. Values of the alphabetic formats become trimmed ASCII text, and all others
     * become hex. Each kept non-proprietary value is also appended to EMVTLVData as tag, length
     * and hex value, where the length is two hex digits, or four above 255 bytes. A 3-byte value
     * AABBCC under tag T therefore becomes T03AABBCC. Track-derived fields are added at the end.
     */
    public static EnumMap parseTlvFields(List tList, byte[] data, boolean contactless) {
        EnumMap fieldMap = new EnumMap(Parameter.class);
        StringBuilder fmv = new StringBuilder();

        try {
            Iterator iterator = tList.iterator();
            int ptr = 1;

            while (iterator.hasNext()) {
                Parameter t = (Parameter) iterator.next();
                t.toString();
                ValueFormat vf = t.valueFormat;
                boolean add = t.proprietary;
                int len;
                // fixed-size fields carry no length prefix
                if (!contactless && !add && (t.maxLength == t.minLength || vf != ValueFormat.BINARY)) {
                    len = t.maxLength;
                } else {
                    // Two-byte big-endian length prefix, so bytes 01 2C give 300.
                    len = data[ptr] << 8 | data[ptr + 1] & 255;
                    ptr += 2;
                }

                String field = "";
                if (len > 0) {
                    byte[] dup = new byte[len];
                    System.arraycopy(data, ptr, dup, 0, len);
                    String altField;
                    if (vf != ValueFormat.ALPHABETIC && vf != ValueFormat.ALPHANUMERIC && vf != ValueFormat.ALPHANUMERIC_SPECIALCHARACTERS) {
                        altField = HexUtils.bytesToHex(dup);
                        field = altField;
                    } else {
                        // For text formats, EMVTLVData uses the bytes left after zero bytes are
                        // trimmed. If trimming returns null, the text value stays empty while the
                        // TLV copy keeps the untrimmed hex.
                        byte[] cleanBytes = HexUtils.trimZeroBytes(dup);
                        if (cleanBytes != null) {
                            field = stripNonAscii(new String(cleanBytes, "UTF-8"));
                            altField = HexUtils.bytesToHex(cleanBytes);
                        } else {
                            altField = HexUtils.bytesToHex(dup);
                        }
                    }

                    t.toString();
                    // some parameters are skipped when they hold only 'F' padding
                    boolean notPadding = LandiReaderSwitchMaps.PARAMETER_CASES[t.ordinal()] != 1
                            || !altField.matches("^[F]*$");
                    if (notPadding) {
                        fieldMap.put(t, field);
                    }

                    ptr += len;
                    // Proprietary fields go into the map but not into EMVTLVData, and so do
                    // padding-only values that are skipped.
                    if (!add && notPadding) {
                        if (len > 255) {
                            fmv.append(String.format("%s%04X%s", t.getTag(), altField.length() / 2, altField));
                        } else {
                            fmv.append(String.format("%s%02X%s", t.getTag(), altField.length() / 2, altField));
                        }
                    }
                } else {
                    // A zero-length field is stored as an empty string and adds nothing to
                    // EMVTLVData.
                    fieldMap.put(t, "");
                }
            }

            int bufferLen = data.length;
        } catch (Exception e) {
            // the error is not reported when only KSN or the encrypted track is missing
            boolean paramsValid = false;
            // The failure is tolerated only if every other listed parameter was already parsed
            // into fieldMap. The partial map is then returned without an error code.
            if (tList.contains(Parameter.KSN) && tList.contains(Parameter.EncryptedTrack)) {
                paramsValid = true;

                for (Object item : tList) {
                    Parameter t = (Parameter) item;
                    if (Parameter.KSN != t && Parameter.EncryptedTrack != t && !fieldMap.containsKey(t)) {
                        paramsValid = false;
                        break;
                    }
                }
            }

            if (!paramsValid) {
                LogUtils.logException(e);
                fieldMap.put(Parameter.ResponseCode, ResponseCode.Error);
                fieldMap.put(Parameter.ErrorCode, ErrorCode.InvalidCommandResponse);
            }
        }

        // EMVTLVData and the track-derived fields are added even after an error.
        fieldMap.put(Parameter.EMVTLVData, fmv.toString());
        fillTrackFields(fieldMap);
        return fieldMap;
    }

    /**
     * First walks the fixed-layout track entries from index 1 with parseTlvTag until it returns a
     * position at or past the end. It then searches the whole reply for the marker bytes and reads
     * the two items that follow them: the KSN, cut to its first 20 characters, and the encrypted
     * track. If the marker is absent, only track data and card type are returned.
     */
    public static EnumMap parseKsnResponse(byte[] resp) {
        EnumMap enumMap = new EnumMap(Parameter.class);

        try {
            int len = resp.length;
            int ptr = 1;

            while (ptr < len) {
                ptr = parseTlvTag(resp, ptr, enumMap);
            }

            // tag DF8225
            byte[] pattern = new byte[]{-33, -126, 37};
            ptr = -1;

            for (int ind = 0; ind < resp.length - 3 + 1; ++ind) {
                boolean found = true;

                for (int mInd = 0; mInd < 3; ++mInd) {
                    if (resp[ind + mInd] != pattern[mInd]) {
                        found = false;
                        break;
                    }
                }

                if (found) {
                    ptr = ind;
                    break;
                }
            }

            if (-1 != ptr) {
                ptr += 3;
                len = resp[ptr++];
                byte[] ksn = new byte[len];
                System.arraycopy(resp, ptr, ksn, 0, len);
                enumMap.put(Parameter.KSN, (new String(ksn, "UTF-8")).substring(0, 20));
                ptr += len;
                // Skips the three tag bytes in front of the encrypted track; they are not checked.
                ptr += 3;
                len = resp[ptr++];
                // With the high bit set, the low seven bits count the length bytes that follow,
                // which HexUtils.toInt reads. A length byte of 0x82 reads as -126, still passes
                // this test, and gives 2 length bytes.
                if ((len & 128) > 0) {
                    int len1 = len & 127;
                    byte[] len2 = new byte[len1];
                    System.arraycopy(resp, ptr, len2, 0, len1);
                    len = HexUtils.toInt(len2);
                    ptr += len1;
                }

                byte[] track = new byte[len];
                System.arraycopy(resp, ptr, track, 0, len);
                enumMap.put(Parameter.EncryptedTrack, HexUtils.bytesToHex(track));
            }

            enumMap.put(Parameter.CardType, CardType.MagneticStripe);
            fillTrackFields(enumMap);
            return enumMap;
        } catch (Exception e) {
            LogUtils.logException(e);
            enumMap.put(Parameter.ResponseCode, ResponseCode.Error);
        }

        return enumMap;
    }

    /**
     * Asks the reader for the current KSN and encrypted data with a fixed command. The new handler
     * keeps the original command and its parsed params, so the follow-up's response or error is
     * delivered under the original command with those params merged in.
     */
    public static void sendEncryptedDataStatus(LandiReader reader, final Command command, final EnumMap params, final DeviceResponseHandler responseHandler) {
        ReaderCommand cmd = new ReaderCommand(Command.EncryptedDataStatus, "FF84000000", reader.commandTimeout);
        cmd.sendWithReader(reader.isSessionExpired(), reader, reader.new CommandResponseHandler(command, params, responseHandler));
    }

    /**
     * Fills only keys that are absent, so values from an earlier source or from the reader's own
     * fields stay. Last4PANDigits needs an account number longer than four characters; a 16-digit
     * number ending in 1234 gives 1234.
     */
    public static void fillCardFields(final Track1Data track, EnumMap inMap) {
        if (!inMap.containsKey(Parameter.Last4PANDigits)) {
            String last4 = (track.accountNumber == null || track.accountNumber.length() <= 4) ? "" : track.accountNumber.substring(track.accountNumber.length() - 4);
            if (!TextUtils.isEmpty(last4)) {
                String pan4Digit = (track.accountNumber == null || track.accountNumber.length() <= 4) ? "" : track.accountNumber.substring(track.accountNumber.length() - 4);
                inMap.put(Parameter.Last4PANDigits, pan4Digit);
            }
        }

        if (!inMap.containsKey(Parameter.PAN) && !TextUtils.isEmpty(track.accountNumber)) {
            inMap.put(Parameter.PAN, track.accountNumber);
        }

        if (!inMap.containsKey(Parameter.RedactedCardNumber) && !TextUtils.isEmpty(track.getMaskedNumber())) {
            inMap.put(Parameter.RedactedCardNumber, track.getMaskedNumber());
        }

        if (!inMap.containsKey(Parameter.CardHolderName) && !TextUtils.isEmpty(track.holderName)) {
            inMap.put(Parameter.CardHolderName, track.holderName);
        }

        if (!inMap.containsKey(Parameter.CardExpDate) && !TextUtils.isEmpty(track.expirationDate)) {
            inMap.put(Parameter.CardExpDate, track.expirationDate);
        }

    }

    /**
     * Checks the mandatory parameters for the command, then builds and sends its payload. A
     * missing Command, or the first enabled ParameterFlag whose parameter is absent from params,
     * produces an immediate MISSING_MANDATORY_PARAMETERS response, and nothing is sent. A command
     * whose case number is not 3 to 8 sends nothing and produces no response.
     */
    public final void executeCommand(HashMap params, DeviceResponseHandler handler) {
        Command command = (Command) params.get(Parameter.Command);
        Parameter missing = null;
        if (command == null) {
            missing = Parameter.Command;
        } else {
            Set parameterSet = (Set) EmvParameterSets.parametersByCommand.get(command);
            if (parameterSet != null) {
                for (Object item : parameterSet) {
                    ParameterFlag ep = (ParameterFlag) item;
                    if (ep.enabled && !params.containsKey(ep.parameter)) {
                        missing = ep.parameter;
                        break;
                    }
                }
            }
        }

        Command cmd = (Command) params.get(Parameter.Command);
        EnumMap result = new EnumMap(Parameter.class);
        if (missing != null) {
            result.put(Parameter.Command, cmd);
            result.put(Parameter.ResponseCode, ResponseCode.Error);
            result.put(Parameter.ErrorCode, ErrorCode.MISSING_MANDATORY_PARAMETERS);
            result.put(Parameter.ErrorDetails, "Missing mandatory paramerter " + missing.toString());
            this.notifyResponse(handler, result);
            return;
        }

        switch (LandiReaderSwitchMaps.COMMAND_CASES[cmd.ordinal()]) {
            case 3: {
                // Case 3 starts a card wait. awaitingResponse lets cancelWait interrupt it, and
                // clearing ksnTrack keeps a previous card's KSN out of this transaction.
                this.awaitingResponse = true;
                this.ksnTrack = null;
                String payload = this.buildCommandPayload(params);
                new ReaderCommand(cmd, payload, this.commandTimeout)
                        .sendWithReader(this.isSessionExpired(), this, new CommandResponseHandler(null, null, handler));
                break;
            }
            case 4: {
                String payload = this.buildCommandPayload(params);
                new ReaderCommand(cmd, payload, this.commandTimeout)
                        .sendWithReader(this.isSessionExpired(), this, new CommandResponseHandler(null, null, handler));
                break;
            }
            case 5: {
                String payload = this.buildCommandPayload(params);
                new ReaderCommand(cmd, payload, this.commandTimeout)
                        .sendWithReader(this.isSessionExpired(), this, new CommandResponseHandler(null, null, handler));
                break;
            }
            case 6: {
                // On RP350x, any reply held for replay is dropped before this command is sent.
                if (this.getType() == DeviceType.RP350x && this.pendingEmvData != null) {
                    this.pendingEmvData = null;
                    this.selectedAid = null;
                }

                // The payload is the fixed header, a four-hex-digit byte count of the TLV data,
                // the TLV data and a closing 00. Each TLV length here uses four hex digits above
                // 127 bytes, whereas buildCommandPayload switches above 255. Values are taken as
                // hex strings, so their byte length is the character count divided by two.
                StringBuilder sb = new StringBuilder("FF811600");
                StringBuilder tlvData = new StringBuilder();
                Command setCommand = (Command) params.get(Parameter.Command);
                for (Object item : (Set) EmvParameterSets.parametersByCommand.get(setCommand)) {
                    ParameterFlag ep = (ParameterFlag) item;
                    Parameter p = ep.parameter;
                    Object value = params.get(p);
                    if (p != null && p != Parameter.Command && value != null) {
                        tlvData.append(p.getTag());
                        int dataLen = value.toString().length() / 2;
                        if (dataLen > 127) {
                            tlvData.append(String.format("%04X", dataLen));
                        } else {
                            tlvData.append(String.format("%02X", dataLen));
                        }
                        tlvData.append(value);
                    }
                }

                sb.append(String.format("%04X", tlvData.length() / 2));
                if (tlvData.length() > 0) {
                    sb.append(tlvData);
                }

                String payload = sb.append("00").toString();
                new ReaderCommand(cmd, payload, this.commandTimeout)
                        .sendWithReader(this.isSessionExpired(), this, new CommandResponseHandler(null, null, handler));
                break;
            }
            case 7: {
                // replay the stored response when the selected AID was already answered
                if (this.getType() == DeviceType.RP350x && this.pendingEmvData != null
                        && params.containsKey(Parameter.ApplicationIdentifier)
                        && params.get(Parameter.ApplicationIdentifier).toString().equals(this.selectedAid)) {
                    // Replays the held reply through a fresh handler in the same order as a real
                    // exchange: started, selection-completed progress, then the response. The
                    // cache is then emptied, so each held reply is used once.
                    CommandResponseHandler replay = new CommandResponseHandler(null, null, handler);
                    replay.onStarted(cmd);
                    replay.onProgress(Command.EMVFinalApplicationSelection, ProgressMessage.ApplicationSelectionCompleted, "C002");
                    replay.onResponse(Command.EMVFinalApplicationSelection, this.pendingEmvData);
                    this.pendingEmvData = null;
                    this.selectedAid = null;
                    return;
                }

                String aid = (String) params.get(Parameter.ApplicationIdentifier);
                // The AID is hex, so its byte count is half its length. A0000001524010 has 14
                // digits and gives FF8112000007A000000152401000.
                String payload = new StringBuilder("FF811200").append(String.format("%04X", aid.length() / 2)).append(aid).append("00").toString();
                new ReaderCommand(cmd, payload, this.commandTimeout)
                        .sendWithReader(this.isSessionExpired(), this, new CommandResponseHandler(null, null, handler));
                break;
            }
            case 8:
                new ReaderCommand(cmd, "FF811700000000", this.commandTimeout)
                        .sendWithReader(this.isSessionExpired(), this, new CommandResponseHandler(null, null, handler));
                break;
            default:
                break;
        }
    }

    public final boolean isSessionExpired() {
        // Expired once more than 170,000,000,000 ns, i.e. 170 seconds, have passed since the last
        // exchange. The result is passed to every sendWithReader call in this class.
        return System.nanoTime() - this.lastActivityNanos > 170000000000L;
    }

    /**
     * A new CloseDeviceTask is created only when none exists or the last one has finished, and it
     * is started only while still PENDING. A call made during a running close therefore does
     * nothing, and its errorMessage is dropped.
     */
    public final void closeWithMessage(String errorMessage) {
        if (this.closeTask == null || this.closeTask.getStatus() == AsyncTask.Status.FINISHED) {
            this.closeTask = new LandiReader.CloseDeviceTask(errorMessage);
        }

        if (this.closeTask.getStatus() == AsyncTask.Status.PENDING) {
            this.closeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }

    }

    /**
     * Same pattern as closeWithMessage: during a running open, the callback and reconnect flag of
     * a new call are dropped.
     */
    public final void openDevice(OpenDeviceCallback callback, boolean reconnect) {
        if (this.openTask == null || this.openTask.getStatus() == AsyncTask.Status.FINISHED) {
            this.openTask = new LandiReader.OpenDeviceTask(callback, reconnect);
        }

        if (this.openTask.getStatus() == AsyncTask.Status.PENDING) {
            this.openTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }

    }

    @Override
    public final void waitForMagneticCardSwipe(DeviceResponseHandler swipeHandler) {
        // awaitingResponse is set before sending so that cancelWait can interrupt the swipe wait.
        this.awaitingResponse = true;
        ReaderCommand cmd = new ReaderCommand(Command.WaitForMagneticCardSwipe, "FF03020003FFFF0000", this.commandTimeout);
        cmd.sendWithReader(this.isSessionExpired(), this, new CommandResponseHandler(null, null, swipeHandler));
    }

    @Override
    public final boolean isDeviceOpen() {
        return this.openStatus == OpenDeviceStatus.OPEN_DEVICE_SUCCESS;
    }

    @Override
    public final void cancelWait() {
        // Acts only while a card wait is outstanding and a manager exists. cancelPending makes
        // onError ignore the next cancel-failed error once.
        if (this.awaitingResponse && this.communicationManager != null) {
            this.communicationManager.cancelExchange();
            this.cancelPending = true;
        }

    }

    @Override
    public final TransactionManager getTransactionManager() {
        return this;
    }

    @Override
    public boolean initialize(Context context, DeviceStatusHandler handler) {
        // Only marks the reader active, which HeadsetPlugReceiver checks before opening on
        // plug-in, and it returns true in every case.
        this.active = true;
        return true;
    }

    @Override
    public final void notifyInitialization(DeviceStatusHandler handler, boolean success, String errorMessage) {
        // Cached serial and version data are dropped before the status is passed on.
        this.clearReaderData();
        super.notifyInitialization(handler, success, errorMessage);
    }

    public final void clearReaderData() {
        this.serialNumberMap = null;
        this.readerVersionMap = null;
    }

    /**
     * Builds the hex payload for cases 3, 4 and 5 and returns null for any other command. The
     * header is fixed per case, and case 3 appends P2Field or 00. It is followed by a
     * four-hex-digit byte count of the TLV data, the TLV entries and a closing 00. One 6-byte
     * value under a 2-byte tag is 2+1+6 = 9 bytes, so the count is 0009. Command and P2Field are
     * never encoded as TLV.
     */
    public final String buildCommandPayload(final HashMap params) {
        StringBuilder sb = new StringBuilder();
        StringBuilder tlvData = new StringBuilder();
        Parameter pCmd = Parameter.Command;
        Command cmd = (Command) params.get(pCmd);
        Set ps = (Set) EmvParameterSets.parametersByCommand.get(cmd);
        Parameter pINS = Parameter.P2Field;
        String p2 = params.containsKey(pINS) && params.get(pINS) != null ? params.get(pINS).toString() : "00";

        switch (LandiReaderSwitchMaps.COMMAND_CASES[cmd.ordinal()]) {
            case 3:
                sb.append("FF8110");
                sb.append(p2);
                break;
            case 4:
                sb.append("FF811300");
                break;
            case 5:
                sb.append("FF811500");
                // On RP350x the caller's params map is changed in place. A ResultofOnlineProcess
                // of 01 without AuthorizationCode gets 123456, and AuthorizationResponseCode 3130
                // is replaced by 3030.
                if (this.getType() == DeviceType.RP350x) {
                    Parameter pt = Parameter.ResultofOnlineProcess;
                    if (params.containsKey(pt) && params.get(pt).equals("01")) {
                        Parameter authCode = Parameter.AuthorizationCode;
                        if (!params.containsKey(authCode)) {
                            params.put(authCode, "123456");
                        }
                    }
                }

                if (this.getType() == DeviceType.RP350x) {
                    Parameter pt = Parameter.AuthorizationResponseCode;
                    if (params.containsKey(pt) && params.get(pt).equals("3130")) {
                        params.put(pt, "3030");
                    }
                }
                break;
            default:
                return null;
        }

        // Only parameters listed for the command are encoded, in the order the set iterates them,
        // and null values are skipped.
        for (Object item : ps) {
            ParameterFlag ep = (ParameterFlag) item;
            Parameter p = ep.parameter;
            Object value = params.get(p);
            if (p != null && p != pCmd && p != pINS && value != null) {
                tlvData.append(p.getTag());
                int dataLen = value.toString().length() / 2;
                // Here a TLV length switches to four hex digits above 255 bytes.
                if (dataLen > 255) {
                    tlvData.append(String.format("%04X", dataLen));
                } else {
                    tlvData.append(String.format("%02X", dataLen));
                }
                tlvData.append(value);
            }
        }

        sb.append(String.format("%04X", tlvData.length() / 2)).append(tlvData).append("00");
        cmd.toString();
        return sb.toString();
    }

    public abstract boolean requiresPinpad();

    public class CommunicationListener implements CommunicationCallBack {
        @Override
        public final void onError(int errorCode, String reason) {
            Objects.toString(ErrorCode.fromCode(errorCode));
            throw null;
        }

        @Override
        public final void onTimeout() {
        }

        @Override
        public final void onReceive(byte[] response) {
            try {
                if (new ResponseParser(response).toResponseCode() == ResponseCode.Success) {
                    throw null;
                }
                throw null;
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }

        @Override
        public final void onSendOk() {
        }

        @Override
        public final void onProgress(byte[] message) {
            HexUtils.bytesToHex(message);
        }
    }

    public class OpenStatusTask extends AsyncTask<Void, Void, Integer> {
        @Override
        public final Integer doInBackground(Void... params) {
            throw null;
        }

        @Override
        public final void onPostExecute(Integer openResult) {
            int result = openResult;
            OpenDeviceStatus status = OpenDeviceStatus.UNKNOWN;
            for (OpenDeviceStatus candidate : OpenDeviceStatus.values()) {
                if (result == candidate.code) {
                    status = candidate;
                    break;
                }
            }

            status.toString();
            switch (LandiReaderSwitchMaps.OPEN_STATUS_CASES[status.ordinal()]) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    status.toString();
                    break;
                default:
                    break;
            }

            throw null;
        }
    }

    /**
     * Receives the mapped open result from OpenDeviceTask when a caller supplied one; without it,
     * the task reports through notifyDeviceStatus.
     */
    public interface OpenDeviceCallback {
        void onStatusChanged(OpenDeviceStatus status);
    }

    public static class CalibrationCallback implements CalibrateParamCallback {
    }

    public class RkiTask extends AsyncTask<Void, Void, Byte> {
        @Override
        public final Byte doInBackground(Void... params) {
            throw null;
        }

        @Override
        public final void onPostExecute(Byte rki_result) {
            EnumMap map = new EnumMap(Parameter.class);
            map.put(Parameter.Command, Command.TriggerRki);
            // A result byte of 0 is success. Any other byte is reported as TriggerRkiFailed, with
            // the byte in hex as details, so 5 gives 0x05.
            if (rki_result == 0) {
                map.put(Parameter.ResponseCode, ResponseCode.Success);
            } else {
                map.put(Parameter.ResponseCode, ResponseCode.Error);
                map.put(Parameter.ErrorCode, ErrorCode.TriggerRkiFailed);
                map.put(Parameter.ErrorDetails, String.format("0x%02X ", rki_result));
                String.format("0x%02X ", rki_result);
            }

            throw null;
        }
    }

    /**
     * Opens the reader on a background thread and reports the result on the main thread through
     * onPostExecute.
     */
    public class OpenDeviceTask extends AsyncTask<Void, Void, Integer> {
        public final OpenDeviceCallback listener;
        public final boolean reconnect;

        public OpenDeviceTask(OpenDeviceCallback listener, boolean reconnect) {
            this.listener = listener;
            this.reconnect = reconnect;
        }

        @Override
        public final Integer doInBackground(Void... params) {
            // Reconnect closes the current manager and switches transport: USB_HID becomes
            // USB_TLV, and any other channel, audio jack included, becomes USB_HID. A manager for
            // the new channel is then fetched.
            if (this.reconnect) {
                if (LandiReader.this.communicationManager != null) {
                    LandiReader.this.communicationManager.closeDevice();
                    LandiReader.this.communicationManager = null;
                }

                if (LandiReader.this.channel == CommunicationManagerBase.DeviceCommunicationChannel.USB_HID) {
                    LandiReader.this.channel = CommunicationManagerBase.DeviceCommunicationChannel.USB_TLV;
                } else {
                    LandiReader.this.channel = CommunicationManagerBase.DeviceCommunicationChannel.USB_HID;
                }

                LandiReader.this.communicationManager = CommunicationManagerBase.getInstance(LandiReader.this.channel, LandiReader.this.context);
            }

            CommunicationManagerBase manager = LandiReader.this.communicationManager;
            // Returns -1 when there is no manager to open; onPostExecute maps it like any other
            // code.
            return manager != null ? manager.openDevice(null, LandiReader.this.communicationCallback) : -1;
        }

        @Override
        public final void onPostExecute(Integer result) {
            int returnValue = result;
            // Status codes are matched by value, and a code that no OpenDeviceStatus carries gives
            // UNKNOWN.
            OpenDeviceStatus status = OpenDeviceStatus.UNKNOWN;
            for (OpenDeviceStatus candidate : OpenDeviceStatus.values()) {
                if (returnValue == candidate.code) {
                    status = candidate;
                    break;
                }
            }

            LandiReader.this.openStatus = status;
            status.toString();
            if (this.listener != null) {
                this.listener.onStatusChanged(LandiReader.this.openStatus);
            } else {
                String errorMessage = null;
                boolean isOpen = false;
                // Without a listener the result goes to statusHandler. OPEN_STATUS_CASES 1 to 6
                // produce an error message, 7 counts as open and stamps the activity time, and any
                // other case reports not open with no message.
                switch (LandiReaderSwitchMaps.OPEN_STATUS_CASES[LandiReader.this.openStatus.ordinal()]) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        errorMessage = "Landi OpenDevice Error::" + LandiReader.this.openStatus.toString();
                        break;
                    case 7:
                        LandiReader.this.lastActivityNanos = System.nanoTime();
                        LandiReader.this.channel.toString();
                        isOpen = true;
                        break;
                    default:
                        break;
                }

                LandiReader.this.notifyDeviceStatus(LandiReader.this.statusHandler, isOpen, errorMessage);
            }

        }
    }

    /**
     * Closes the connection on a background thread, then notifies whichever status handler is
     * waiting, followed by any release handler.
     */
    public class CloseDeviceTask extends AsyncTask<Void, Void, Boolean> {
        public String errorMessage = null;

        public CloseDeviceTask(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        @Override
        public final Boolean doInBackground(Void... params) {
            if (LandiReader.this.communicationManager != null) {
                LandiReader.this.communicationManager.closeDevice();
                LandiReader.this.communicationManager = null;
            }

            if (LandiReader.this.channel == CommunicationManagerBase.DeviceCommunicationChannel.AUDIOJACK && LandiReader.this.communicationManager != null) {
                try {
                    AudioJackManager manager = (AudioJackManager) LandiReader.this.communicationManager;
                    synchronized (manager) {
                        manager.release();
                    }
                } catch (Exception e) {
                    LogUtils.logException(e);
                }

                LandiReader.this.communicationManager = null;
            }

            // The open status becomes failed whatever state it had before.
            LandiReader.this.openStatus = OpenDeviceStatus.OPEN_DEVICE_FAILED;
            Objects.toString(LandiReader.this.openStatus);
            return Boolean.TRUE;
        }

        @Override
        public final void onPostExecute(Boolean result) {
            boolean success = false;
            String errorStr = null;
            // The error text is passed on only while a headset is plugged; otherwise the close is
            // reported with no message.
            if (LandiReader.this.headsetPlugged) {
                errorStr = this.errorMessage;
            }

            // statusHandler takes precedence over pendingStatusHandler, which is used once and
            // cleared. After an error on the audio jack channel, the reader is initialized again
            // with the same handler.
            if (LandiReader.this.statusHandler != null) {
                LandiReader.this.notifyDeviceStatus(LandiReader.this.statusHandler, success, errorStr);
                if (this.errorMessage != null && LandiReader.this.channel == CommunicationManagerBase.DeviceCommunicationChannel.AUDIOJACK) {
                    LandiReader.this.initialize(LandiReader.this.context, LandiReader.this.statusHandler);
                }
            } else if (LandiReader.this.pendingStatusHandler != null) {
                LandiReader.this.notifyDeviceStatus(LandiReader.this.pendingStatusHandler, success, errorStr);
                LandiReader.this.pendingStatusHandler = null;
            }

            if (LandiReader.this.releaseHandler != null) {
                LandiReader.this.releaseHandler.onRelease();
                LandiReader.this.releaseHandler = null;
            }

        }
    }

    /**
     * Adapts an open result to notifyInitialization. Success stamps lastActivityNanos, failure
     * sends the status name as the message, and nothing is sent when no handler was given.
     */
    public class OpenStatusHandler implements OpenDeviceCallback {
        public final DeviceStatusHandler statusHandler;

        public OpenStatusHandler(DeviceStatusHandler handler) {
            this.statusHandler = handler;
        }

        @Override
        public final void onStatusChanged(OpenDeviceStatus status) {
            boolean isOpen = status == OpenDeviceStatus.OPEN_DEVICE_SUCCESS;
            String errorMessage = null;
            if (isOpen) {
                LandiReader.this.lastActivityNanos = System.nanoTime();
                LandiReader.this.channel.toString();
            } else {
                errorMessage = "Landi OpenDevice Error::" + status.toString();
            }

            if (this.statusHandler != null) {
                LandiReader.this.notifyInitialization(this.statusHandler, isOpen, errorMessage);
            }

        }
    }

    public class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The HEADSET_PLUG broadcast carries state 0 for unplugged and 1 for plugged. A
            // missing extra reads as -1 and is ignored. Plugging in while active opens the device
            // with no callback, so the result goes to statusHandler.
            if ("android.intent.action.HEADSET_PLUG".equals(intent.getAction())) {
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 0:
                        LandiReader.this.headsetPlugged = false;
                        break;
                    case 1:
                        LandiReader.this.headsetPlugged = true;
                        if (LandiReader.this.active) {
                            LandiReader.this.openDevice(null, false);
                        }
                        break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * Callbacks the manager receives through openDevice. An error closes the device with the
     * reason text, and each received frame refreshes the activity time that isSessionExpired
     * compares.
     */
    public class ResponseCallback implements CommunicationCallBack {
        @Override
        public final void onError(int errorCode, String reason) {
            Objects.toString(ErrorCode.fromCode(errorCode));
            LandiReader.this.closeWithMessage(reason);
        }

        @Override
        public final void onTimeout() {
        }

        @Override
        public final void onReceive(byte[] response) {
            LandiReader.this.lastActivityNanos = System.nanoTime();

            try {
                new ResponseParser(response).toResponseCode();
            } catch (Exception e) {
                LogUtils.logException(e);
            }

        }

        @Override
        public final void onSendOk() {
        }

        @Override
        public final void onProgress(byte[] message) {
            HexUtils.bytesToHex(message);
        }
    }

    /**
     * Receives the life cycle of one ReaderCommand and turns it into notifications for one
     * DeviceResponseHandler. After a final response the handler field is set to null, while paths
     * that need another exchange hand it on to the follow-up command. command and initialParams
     * are set only by sendEncryptedDataStatus and carry the original command and its parsed data.
     */
    public class CommandResponseHandler implements CommandCallback {
        public EnumMap initialParams = null;
        public DeviceResponseHandler responseHandler;
        public final Command command;

        public CommandResponseHandler(Command command, EnumMap initialParams, DeviceResponseHandler responseHandler) {
            this.responseHandler = responseHandler;
            this.command = command;
            this.initialParams = initialParams;
        }

        @Override
        public final void onProgress(Command command, ProgressMessage status, String message) {
            // Card detection ends the wait, so a later cancelWait no longer cancels the command.
            if (ProgressMessage.SwipeDetected == status || ProgressMessage.CardInserted == status || ProgressMessage.TapDetected == status) {
                LandiReader.this.awaitingResponse = false;
            }

            command.toString();
            LandiReader.this.notifyProgress(this.responseHandler, status, message);
        }

        @Override
        public final void onStarted(Command startedCommand) {
            startedCommand.toString();
            if (this.responseHandler != null) {
                // Progress text is chosen by case number. Case 7 stays silent while
                // appSelectionPending is set.
                switch (LandiReaderSwitchMaps.COMMAND_CASES[startedCommand.ordinal()]) {
                    case 3:
                        LandiReader.this.notifyProgress(this.responseHandler, ProgressMessage.PleaseInsertCard, " Command " + startedCommand.toString() + " sent. Please Insert Card after beep.");
                        break;
                    case 6:
                        LandiReader.this.notifyProgress(this.responseHandler, ProgressMessage.PleaseRemoveCard, " Command " + startedCommand.toString() + " sent. Please remove Card after beep.");
                        break;
                    case 9:
                        LandiReader.this.notifyProgress(this.responseHandler, ProgressMessage.WaitingforCardSwipe, " Command " + startedCommand.toString() + " sent. Please swipe the card.");
                        break;
                    case 7:
                        if (!LandiReader.this.appSelectionPending) {
                            LandiReader.this.notifyProgress(this.responseHandler, ProgressMessage.CommandSent, " Command " + startedCommand.toString() + " sent. Waiting for response.");
                        }
                        break;
                    default:
                        LandiReader.this.notifyProgress(this.responseHandler, ProgressMessage.CommandSent, " Command " + startedCommand.toString() + " sent. Waiting for response.");
                        break;
                }
            }
        }

        /**
         * Completes a card result that needs a KSN. A result that carries one is cached in
         * ksnTrack. A result without one borrows the cached pair. With neither, an
         * EncryptedDataStatus query is sent, and nothing is delivered yet. The packed track is
         * added only when an encrypted track exists.
         */
        public final void sendWithKsn(Command command, EnumMap layerB) {
            if (layerB.containsKey(Parameter.KSN)) {
                LandiReader.this.ksnTrack = new StringPair((String) layerB.get(Parameter.KSN), (String) layerB.get(Parameter.EncryptedTrack));
                if (LandiReader.this.ksnTrack.value != null) {
                    LandiReader.packEncryptedTrack(layerB);
                }

                LandiReader.this.notifyResponse(this.responseHandler, layerB);
                this.responseHandler = null;
            } else if (LandiReader.this.ksnTrack != null) {
                layerB.put(Parameter.KSN, LandiReader.this.ksnTrack.key);
                String track = LandiReader.this.ksnTrack.value;
                if (track != null) {
                    layerB.put(Parameter.EncryptedTrack, track);
                    LandiReader.packEncryptedTrack(layerB);
                }

                LandiReader.this.notifyResponse(this.responseHandler, layerB);
                this.responseHandler = null;
            } else {
                // The handler is not cleared on this path, because the follow-up query delivers
                // the result to it.
                LandiReader.sendEncryptedDataStatus(LandiReader.this, command, layerB, this.responseHandler);
            }

        }

        @Override
        public final void onResponse(Command command, byte[] response) {
            LandiReader.this.awaitingResponse = false;
            LandiReader.this.lastActivityNanos = System.nanoTime();
            EnumMap layerA = new EnumMap(Parameter.class);
            layerA.put(Parameter.Command, command);
            // Every reply starts as a success map that holds the command and is then filled
            // according to the case number.
            layerA.put(Parameter.ResponseCode, ResponseCode.Success);
            int[] commandMap = LandiReaderSwitchMaps.COMMAND_CASES;
            switch (commandMap[command.ordinal()]) {
                case 1:
                case 2:
                case 22:
                    LandiReader.this.notifyResponse(this.responseHandler, layerA);
                    this.responseHandler = null;
                    break;
                case 3:
                case 7:
                    layerA.putAll(LandiReader.parseCommandResponse(LandiReader.this, command, response));
                    if (layerA.containsKey(Parameter.ResponseType)) {
                        ResponseType responseType = (ResponseType) layerA.get(Parameter.ResponseType);
                        // Response-type cases 1 and 2 also report a tap and case 6 reports a swipe
                        // before the KSN step; cases 3 to 5 go straight to it.
                        switch (LandiReaderSwitchMaps.RESPONSE_TYPE_CASES[responseType.ordinal()]) {
                            case 1:
                            case 2:
                                LandiReader.this.notifyProgress(this.responseHandler, ProgressMessage.TapDetected, null);
                                this.sendWithKsn(command, layerA);
                                break;
                            case 3:
                            case 4:
                            case 5:
                                this.sendWithKsn(command, layerA);
                                break;
                            case 6:
                                LandiReader.this.notifyProgress(this.responseHandler, ProgressMessage.SwipeDetected, "Card swipe detected. Sending encrypted data status command...");
                                this.sendWithKsn(command, layerA);
                                break;
                            case 7: {
                                // On RP350x, a list that contains a known AID is not shown to the
                                // caller. The handler sends final selection for that AID itself,
                                // with the same response handler, and marks appSelectionPending.
                                // Otherwise the list is returned as it is.
                                List ais = (List) layerA.get(Parameter.ListOfApplicationIdentifiers);
                                String mAid = LandiReader.findMatchingAid(LandiReader.this, ais);
                                if (LandiReader.this.getType() == DeviceType.RP350x && mAid != null) {
                                    LandiReader.this.appSelectionPending = true;
                                    HashMap finalAppSelect = new HashMap();
                                    finalAppSelect.put(Parameter.Command, Command.EMVFinalApplicationSelection);
                                    finalAppSelect.put(Parameter.ApplicationIdentifier, mAid);
                                    LandiReader.this.executeCommand(finalAppSelect, this.responseHandler);
                                } else {
                                    LandiReader.this.notifyResponse(this.responseHandler, layerA);
                                    this.responseHandler = null;
                                }
                                break;
                            }
                            case 8:
                                // RP350x only. For case 3 replies with AID, label and priority
                                // present, a qualifying AID turns the reply into a one-entry
                                // LIST_OF_AIDS, and the real reply and AID are held for replay.
                                // For case 7, a pending selection that the handler issued itself
                                // is reported as EMVStartTransaction.
                                if (LandiReader.this.getType() == DeviceType.RP350x) {
                                    switch (commandMap[command.ordinal()]) {
                                        case 3:
                                            if (layerA.containsKey(Parameter.ApplicationIdentifier) && layerA.containsKey(Parameter.ApplicationLabel) && layerA.containsKey(Parameter.ApplicationPriorityIndicator)) {
                                                // Priority 81 gives byte 0x81, which has bit 0x80
                                                // set; priority 01 does not qualify.
                                                byte apPriority = HexUtils.hexToBytes(layerA.get(Parameter.ApplicationPriorityIndicator).toString())[0];
                                                ArrayList addedAID = new ArrayList();
                                                addedAID.add(new ApplicationIdentifier(layerA.get(Parameter.ApplicationIdentifier).toString(), layerA.get(Parameter.ApplicationPriorityIndicator).toString(), layerA.get(Parameter.ApplicationLabel).toString()));
                                                // an AID requiring cardholder confirmation is offered as a list
                                                if ((apPriority & 128) > 0 && LandiReader.findMatchingAid(LandiReader.this, addedAID) == null) {
                                                    LandiReader.this.selectedAid = layerA.get(Parameter.ApplicationIdentifier).toString();
                                                    LandiReader.this.pendingEmvData = response;
                                                    layerA.clear();
                                                    layerA.put(Parameter.Command, Command.EMVStartTransaction);
                                                    layerA.put(Parameter.ResponseCode, ResponseCode.Success);
                                                    layerA.put(Parameter.ResponseType, ResponseType.LIST_OF_AIDS);
                                                    layerA.put(Parameter.CardType, CardType.ContactEMV);
                                                    layerA.put(Parameter.ListOfApplicationIdentifiers, addedAID);
                                                    this.onProgress(Command.EMVStartTransaction, ProgressMessage.ApplicationSelectionStarted, "C001");
                                                }
                                            }
                                            break;
                                        case 7:
                                            if (LandiReader.this.appSelectionPending) {
                                                layerA.put(Parameter.Command, Command.EMVStartTransaction);
                                                LandiReader.this.appSelectionPending = false;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                LandiReader.this.notifyResponse(this.responseHandler, layerA);
                                this.responseHandler = null;
                                break;
                            default:
                                LandiReader.this.notifyResponse(this.responseHandler, layerA);
                                this.responseHandler = null;
                                break;
                        }
                    } else {
                        LandiReader.this.notifyResponse(this.responseHandler, layerA);
                        this.responseHandler = null;
                    }
                    break;
                case 4:
                case 5:
                case 8:
                    layerA.putAll(LandiReader.parseCommandResponse(LandiReader.this, command, response));
                    this.sendWithKsn(command, layerA);
                    break;
                case 9:
                    layerA.put(Parameter.ResponseType, ResponseType.MAGNETIC_CARD_DATA);
                    // A swipe reply is parsed and then always followed by an EncryptedDataStatus
                    // query, which delivers the final result.
                    layerA.putAll(LandiReader.parseMagneticSwipe(response));
                    LandiReader.this.notifyProgress(this.responseHandler, ProgressMessage.SwipeDetected, "Card swipe detected. Sending encrypted data status command...");
                    LandiReader.sendEncryptedDataStatus(LandiReader.this, command, layerA, this.responseHandler);
                    break;
                case 10:
                    if (response != null && response.length > 0) {
                        // The raw reply is returned as hex, together with a copy that has 9000
                        // appended.
                        layerA.put(Parameter.RawResponse, HexUtils.bytesToHex(response));
                        layerA.put(Parameter.RawResponseWithResponseCode, HexUtils.bytesToHex(response) + "9000");
                    }

                    LandiReader.this.notifyResponse(this.responseHandler, layerA);
                    this.responseHandler = null;
                    break;
                case 11: {
                    EnumMap dvi = new EnumMap(Parameter.class);
                    ArrayList addedAAIs = new ArrayList();
                    ArrayList addedAAIs_PIN = new ArrayList();

                    try {
                        // Replies longer than 190 bytes use the extended layout, with 64-byte file
                        // and application fields instead of 48-byte ones. The basic layout is 16 +
                        // 3×48 + 3×10 = 190 bytes. The extended layout adds 64 bytes of system
                        // info, four 64-byte summaries, 32 bytes of hardware info and a 19-byte
                        // serial: 16 + 192 + 30 + 64 + 256 + 32 + 19 = 609 bytes.
                        boolean extendedSupport = response.length > 190;
                        dvi.put(Parameter.ReaderVersion, new String(response, "UTF-8"));
                        ReaderVersionInfo.Builder ab = new ReaderVersionInfo.Builder(LandiReader.readString(0, response, 16).trim());
                        ReaderVersionInfo info = ab.info;
                        int currentAAI = extendedSupport ? 64 : 48;
                        info.primaryFileVersion = FileVersionInfo.parse(LandiReader.readString(16, response, currentAAI));
                        int offset = currentAAI + 16;
                        currentAAI = extendedSupport ? 64 : 48;
                        info.secondaryFileVersion = FileVersionInfo.parse(LandiReader.readString(offset, response, currentAAI));
                        offset += currentAAI;
                        currentAAI = extendedSupport ? 64 : 48;
                        addedAAIs.add(LandiReader.readString(offset, response, currentAAI));
                        offset += currentAAI;
                        info.keySerialNumber = LandiReader.readString(offset, response, 10).trim();
                        offset += 10;
                        info.comSerialNumber = LandiReader.readString(offset, response, 10);
                        offset += 10;
                        info.moduleSerialNumber = LandiReader.readString(offset, response, 10);
                        offset += 10;
                        if (extendedSupport) {
                            info.systemInfo = LandiReader.readString(offset, response, 64);
                            offset += 64;
                            String aaSummary = LandiReader.readString(offset, response, 64);
                            // Each of the four extra summaries goes to the PIN list when
                            // isPinSupported finds P at index 21, and otherwise to the application
                            // list.
                            if (LandiReader.isPinSupported(aaSummary)) {
                                addedAAIs_PIN.add(aaSummary);
                            } else {
                                addedAAIs.add(aaSummary);
                            }

                            offset += 64;
                            aaSummary = LandiReader.readString(offset, response, 64);
                            if (LandiReader.isPinSupported(aaSummary)) {
                                addedAAIs_PIN.add(aaSummary);
                            } else {
                                addedAAIs.add(aaSummary);
                            }

                            offset += 64;
                            aaSummary = LandiReader.readString(offset, response, 64);
                            if (LandiReader.isPinSupported(aaSummary)) {
                                addedAAIs_PIN.add(aaSummary);
                            } else {
                                addedAAIs.add(aaSummary);
                            }

                            offset += 64;
                            aaSummary = LandiReader.readString(offset, response, 64);
                            if (LandiReader.isPinSupported(aaSummary)) {
                                addedAAIs_PIN.add(aaSummary);
                            } else {
                                addedAAIs.add(aaSummary);
                            }

                            offset += 64;
                            info.hardwareInfo = LandiReader.stripNonAscii(LandiReader.readString(offset, response, 32));
                            info.hardwareSerial = LandiReader.stripNonAscii(LandiReader.readString(offset + 32, response, 19));
                        }

                        info.applicationInfo = ReaderVersionInfo.Builder.fromList(addedAAIs);
                        info.pinApplicationInfo = ReaderVersionInfo.Builder.fromList(addedAAIs_PIN);
                        dvi.put(Parameter.ReaderVersionInfo, new ReaderVersionInfo(ab));
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }

                    LandiReader.this.readerVersionMap = dvi;
                    ReaderVersionInfo rvi = (ReaderVersionInfo) dvi.get(Parameter.ReaderVersionInfo);
                    // A reply of exactly 190 bytes is accepted with the basic layout. A shorter
                    // reply, or one with a blank reader version, gives UnknownError and clears the
                    // cache.
                    if (response.length >= 190 && rvi != null && !TextUtils.isEmpty(rvi.readerVersion)) {
                        layerA.putAll(LandiReader.this.readerVersionMap);
                        LandiReader.this.notifyResponse(this.responseHandler, layerA);
                    } else {
                        LandiReader.this.readerVersionMap = null;
                        LandiReader.this.notifyResponse(this.responseHandler, BaseDeviceManager.createErrorResponse(Command.ReadVersion, ErrorCode.UnknownError));
                    }

                    this.responseHandler = null;
                    break;
                }
                case 12: {
                    EnumMap keyMapping = new EnumMap(Parameter.class);
                    keyMapping.put(Parameter.KeyMappingInfo, new KeyMappingInfo(response));
                    layerA.putAll(keyMapping);
                    LandiReader.this.notifyResponse(this.responseHandler, layerA);
                    this.responseHandler = null;
                    break;
                }
                case 13: {
                    EnumMap certificates = new EnumMap(Parameter.class);
                    CertificateFilesVersionInfo.Builder builder = new CertificateFilesVersionInfo.Builder();
                    CertificateFilesVersionInfo info = builder.result;

                    try {
                        // Only replies longer than 448 bytes are parsed: seven 64-byte file
                        // versions at offsets 0 to 384, then four 64-byte certificate fields at
                        // 448 to 640, ending at byte 704. Shorter replies give
                        // CertificateFilesVersionInfoNotAvailable. A reply between 449 and 703
                        // bytes throws during the certificate reads, and after the catch the
                        // response carries no certificate info.
                        boolean extendedSupport = response.length > 448;
                        if (!extendedSupport) {
                            certificates.put(Parameter.ResponseCode, ResponseCode.Error);
                            certificates.put(Parameter.ErrorCode, ErrorCode.CertificateFilesVersionInfoNotAvailable);
                        } else {
                            info.flrcVersion = FileVersionInfo.parse(LandiReader.readString(0, response, 64));
                            info.fsrcVersion = FileVersionInfo.parse(LandiReader.readString(64, response, 64));
                            info.alrcVersion = FileVersionInfo.parse(LandiReader.readString(128, response, 64));
                            info.asrcVersion = FileVersionInfo.parse(LandiReader.readString(192, response, 64));
                            info.brcVersion = FileVersionInfo.parse(LandiReader.readString(256, response, 64));
                            info.ercVersion = FileVersionInfo.parse(LandiReader.readString(320, response, 64));
                            info.tarcVersion = FileVersionInfo.parse(LandiReader.readString(384, response, 64));
                            if (extendedSupport) {
                                info.imsRootCa = new CertificateInfo(LandiReader.stripNonAscii(LandiReader.readString(448, response, 64)));
                                info.rkmsSigningCertificate = new CertificateInfo(LandiReader.stripNonAscii(LandiReader.readString(512, response, 64)));
                                info.rkmsEncryptionCertificate = new CertificateInfo(LandiReader.stripNonAscii(LandiReader.readString(576, response, 64)));
                                info.customerCertificate = new CertificateInfo(LandiReader.stripNonAscii(LandiReader.readString(640, response, 64)));
                            }

                            certificates.put(Parameter.CertificateFilesVersionInfo, new CertificateFilesVersionInfo(builder));
                        }
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }

                    layerA.putAll(certificates);
                    LandiReader.this.notifyResponse(this.responseHandler, layerA);
                    this.responseHandler = null;
                    break;
                }
                case 14: {
                    // The result is built on the original command and data that
                    // sendEncryptedDataStatus passed in. Bytes 2 to 42 hold the KSN field. Type 2
                    // in byte 0 keeps the first 20 characters and reads the track length at byte
                    // 46 and the value from 47. If bit 0x80 is set, 0x81 means one length byte at
                    // 47 and a value starting at 48. Type 1 keeps the whole field, with non-ASCII
                    // removed, and has no track.
                    layerA.put(Parameter.Command, this.command);
                    if (this.initialParams != null) {
                        layerA.putAll(this.initialParams);
                    }

                    EnumMap layerB = new EnumMap(Parameter.class);

                    try {
                        byte[] ksn = new byte[41];
                        System.arraycopy(response, 2, ksn, 0, 41);
                        if (response[0] == 2) {
                            layerB.put(Parameter.KSN, (new String(ksn, "UTF-8")).substring(0, 20));
                            int tagSize = 47;
                            int tagLen = response[46];
                            if ((tagLen & 128) > 0) {
                                int tagSize0 = tagLen & 127;
                                byte[] tagSizeA = new byte[tagSize0];
                                System.arraycopy(response, 47, tagSizeA, 0, tagSize0);
                                tagLen = HexUtils.toInt(tagSizeA);
                                tagSize = 47 + tagSize0;
                            }

                            byte[] payload = new byte[tagLen];
                            System.arraycopy(response, tagSize, payload, 0, tagLen);
                            layerB.put(Parameter.EncryptedTrack, HexUtils.bytesToHex(payload));
                        } else if (response[0] == 1) {
                            String eKsn = new String(ksn, "UTF-8");
                            layerB.put(Parameter.KSN, LandiReader.stripNonAscii(eKsn));
                        }
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }

                    layerA.putAll(layerB);
                    // The pair is cached even when the KSN is null, and sendWithKsn then copies it
                    // instead of querying again.
                    LandiReader.this.ksnTrack = new StringPair((String) layerA.get(Parameter.KSN), (String) layerA.get(Parameter.EncryptedTrack));
                    if (LandiReader.this.ksnTrack.value != null) {
                        LandiReader.packEncryptedTrack(layerA);
                    }

                    LandiReader.this.notifyResponse(this.responseHandler, layerA);
                    this.responseHandler = null;
                    break;
                }
                case 15: {
                    EnumMap resultMap = new EnumMap(Parameter.class);

                    try {
                        // The first 13 bytes, or 15 on RP750x, are capability data, and the rest
                        // is the serial number with zero bytes trimmed. TerminalCapabilities holds
                        // the whole reply in hex. A 31-byte reply on a reader that is not RP750x
                        // leaves an 18-byte serial field.
                        int scLen = LandiReader.this.getType() == DeviceType.RP750x ? 15 : 13;
                        int sLen = response.length - scLen;
                        resultMap.put(Parameter.TerminalCapabilities, HexUtils.bytesToHex(response));
                        if (sLen > 0) {
                            byte[] s = new byte[sLen];
                            System.arraycopy(response, scLen, s, 0, sLen);
                            byte[] sNum = HexUtils.trimZeroBytes(s);
                            resultMap.put(Parameter.Command, Command.ReadCapabilities);
                            resultMap.put(Parameter.InterfaceDeviceSerialNumber, LandiReader.stripNonAscii(new String(sNum, "UTF-8")));
                        }
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }

                    LandiReader.this.serialNumberMap = resultMap;
                    // Accepted only with at least 31 bytes and a serial number; otherwise the
                    // cache is cleared and UnknownError is returned.
                    if (response.length >= 31 && resultMap.containsKey(Parameter.InterfaceDeviceSerialNumber) && LandiReader.this.serialNumberMap.containsKey(Parameter.TerminalCapabilities)) {
                        layerA.putAll(LandiReader.this.serialNumberMap);
                        LandiReader.this.notifyResponse(this.responseHandler, layerA);
                    } else {
                        LandiReader.this.serialNumberMap = null;
                        LandiReader.this.notifyResponse(this.responseHandler, BaseDeviceManager.createErrorResponse(Command.ReadCapabilities, ErrorCode.UnknownError));
                    }

                    this.responseHandler = null;
                    break;
                }
                case 16:
                    layerA.put(Parameter.KSN, HexUtils.bytesToHex(response));
                    LandiReader.this.notifyResponse(this.responseHandler, layerA);
                    this.responseHandler = null;
                    break;
                case 17: {
                    EnumMap layerB = new EnumMap(Parameter.class);
                    layerB.put(Parameter.FormatID, "77");
                    int bounds;
                    // At least four bytes are needed for one header, and bounds is the last index
                    // at which a 3-byte tag and its length byte can start.
                    if (response != null && (bounds = response.length - 3 - 1) >= 0) {
                        int index = 0;
                        byte[] emv_tag_big = new byte[4];
                        byte[] emv_len_big = new byte[4];

                        // entries are a 3-byte tag, a 1-byte length and the value
                        while (index <= bounds) {
                            System.arraycopy(response, index, emv_tag_big, 1, 3);
                            index += 3;
                            // A leading zero byte keeps BigInteger positive, so the tag is 0 to
                            // 16777215 and the length is 0 to 255.
                            int tag = new BigInteger(emv_tag_big).intValue();
                            System.arraycopy(response, index, emv_len_big, 3, 1);
                            ++index;
                            int len = new BigInteger(emv_len_big).intValue();
                            byte[] value = new byte[len];
                            System.arraycopy(response, index, value, 0, len);
                            index += len;

                            try {
                                // Tags other than these four are skipped.
                                if (14647843L == tag) {
                                    layerB.put(Parameter.RoamEncryptedEMVdata, HexUtils.bytesToHex(value));
                                } else if (14647845L == tag) {
                                    layerB.put(Parameter.KSN, new String(value, "UTF-8"));
                                } else if (14647846L == tag) {
                                    layerB.put(Parameter.ManuallyEnteredPAN, new String(value, "UTF-8"));
                                } else if (14647847L == tag) {
                                    layerB.put(Parameter.ManuallyEnteredExpiryDate, new String(value, "UTF-8"));
                                }
                            } catch (UnsupportedEncodingException e) {
                                LogUtils.logException(e);
                            }
                        }

                        // The encrypted EMV data is also packed, giving $77$base64 because
                        // FormatID was set to 77 above.
                        if (layerB.containsKey(Parameter.RoamEncryptedEMVdata)) {
                            LandiReader.packEncryptedTrack(layerB);
                        }
                    }

                    layerA.putAll(layerB);
                    LandiReader.this.notifyResponse(this.responseHandler, layerA);
                    this.responseHandler = null;
                    break;
                }
                case 18:
                    // An empty reply is reported as a PIN_BY_PASS error, and any other reply
                    // returns success with no data.
                    if (response != null && response.length != 0) {
                        if (LandiReader.this.getListener() != null) {
                            LandiReader.this.getListener().getClass();
                        }

                        if (LandiReader.this.getListener() != null) {
                            LandiReader.this.getListener().getClass();
                        }
                    } else {
                        layerA.put(Parameter.ResponseCode, ResponseCode.Error);
                        layerA.put(Parameter.ErrorCode, ErrorCode.PIN_BY_PASS);
                    }

                    LandiReader.this.notifyResponse(this.responseHandler, layerA);
                    this.responseHandler = null;
                    break;
                case 19:
                    // Case 19 falls into case 20, whose value replaces the one put here. A level
                    // of 255 means charging and is reported as -1; 80 gives level 80 and not
                    // charging.
                    layerA.put(Parameter.BatteryLevel, HexUtils.toInt(response));
                    // falls through
                case 20: {
                    int batteryLevel = HexUtils.toInt(response);
                    if (batteryLevel == 255) {
                        layerA.put(Parameter.IsDeviceCharging, true);
                        layerA.put(Parameter.BatteryLevel, -1);
                    } else {
                        layerA.put(Parameter.IsDeviceCharging, false);
                        layerA.put(Parameter.BatteryLevel, batteryLevel);
                    }

                    LandiReader.this.notifyResponse(this.responseHandler, layerA);
                    this.responseHandler = null;
                    break;
                }
                case 21:
                    layerA.putAll(LandiReader.parseSystemCounters(LandiReader.this, response));
                    LandiReader.this.notifyResponse(this.responseHandler, layerA);
                    this.responseHandler = null;
                    break;
                case 23:
                    LandiReader.this.notifyResponse(this.responseHandler, layerA);
                    this.responseHandler = null;
                    break;
                case 24: {
                    EnumMap firmwareChecksum = new EnumMap(Parameter.class);
                    firmwareChecksum.put(Parameter.FirmwareChecksum, HexUtils.bytesToString(response));
                    layerA.putAll(firmwareChecksum);
                    LandiReader.this.notifyResponse(this.responseHandler, layerA);
                    this.responseHandler = null;
                    break;
                }
                case 25: {
                    EnumMap firmwareVersion = new EnumMap(Parameter.class);
                    String fmv = "";

                    try {
                        try {
                            // The reply text is a JSON object, and only its first key is used.
                            // That key's value is itself a JSON string with a hex name field,
                            // which is turned into ASCII with trailing spaces removed. A JSON
                            // error leaves the version empty but still returns success.
                            JSONObject resultJSON = new JSONObject(HexUtils.bytesToString(response));
                            Iterator<String> key = resultJSON.keys();
                            if (key.hasNext()) {
                                String keyStr = key.next();
                                JSONObject valuesJSON = new JSONObject(resultJSON.getString(keyStr));
                                fmv = valuesJSON.getString("name");
                                fmv = HexUtils.hexToAscii(fmv);
                                fmv = fmv.replaceAll(" +$", "");
                            }
                        } catch (JSONException e) {
                            LogUtils.logException(e);
                        }

                        firmwareVersion.put(Parameter.FirmwareVersion, fmv);
                        firmwareVersion.put(Parameter.Command, Command.GetFirmwareVersion);
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }

                    layerA.putAll(firmwareVersion);
                    LandiReader.this.notifyResponse(this.responseHandler, layerA);
                    this.responseHandler = null;
                    break;
                }
                case 26: {
                    EnumMap zipCode = new EnumMap(Parameter.class);
                    zipCode.put(Parameter.ZipCode, HexUtils.bytesToString(response));
                    layerA.putAll(zipCode);
                    LandiReader.this.notifyResponse(this.responseHandler, layerA);
                    this.responseHandler = null;
                    break;
                }
                case 27: {
                    EnumMap tipAmount = new EnumMap(Parameter.class);
                    tipAmount.put(Parameter.TipAmount, HexUtils.bytesToString(response));
                    layerA.putAll(tipAmount);
                    LandiReader.this.notifyResponse(this.responseHandler, layerA);
                    this.responseHandler = null;
                    break;
                }
                default:
                    LandiReader.this.notifyResponse(this.responseHandler, layerA);
                    this.responseHandler = null;
                    break;
            }

        }

        @Override
        public final void onCancelled(Command command) {
            command.toString();
            // A cancellation from the command layer reaches the caller as ReaderTimeout.
            boolean setLang = command.equals(Command.EnableRkiMode);
            if (setLang) {
                LandiReader.this.getClass();
            }

            LandiReader.this.awaitingResponse = false;
            EnumMap layerA = new EnumMap(Parameter.class);
            layerA.put(Parameter.Command, command);
            layerA.put(Parameter.ResponseCode, ResponseCode.Error);
            layerA.put(Parameter.ErrorCode, ErrorCode.ReaderTimeout);
            LandiReader.this.notifyResponse(this.responseHandler, layerA);
            this.responseHandler = null;
        }

        @Override
        public final void onError(Command command, ErrorCode errorCode, String message, byte[] response) {
            int size;
            // A cancel-failed error that follows cancelWait is swallowed once: no response is
            // delivered and the handler is kept.
            if (LandiReader.this.cancelPending && errorCode == ErrorCode.CommandCancelFailedUponReceiptOfACancelWaitCommand) {
                LandiReader.this.cancelPending = false;
                errorCode.toString();
            } else {
                LandiReader.this.awaitingResponse = false;
                LandiReader.this.lastActivityNanos = System.nanoTime();
                EnumMap layerA = new EnumMap(Parameter.class);
                // For a failed EncryptedDataStatus follow-up, the map starts from the original
                // command and data and gets no error fields. The caller therefore receives the
                // card data gathered before the query.
                if (Command.EncryptedDataStatus == command && this.initialParams != null) {
                    layerA.put(Parameter.Command, this.command);
                    layerA.putAll(this.initialParams);
                }

                if (Command.EncryptedDataStatus != command) {
                    layerA.put(Parameter.Command, command);
                    layerA.put(Parameter.ResponseCode, ResponseCode.Error);
                    layerA.put(Parameter.ErrorCode, errorCode);
                }

                // When the reader is no longer connected, the error is delivered first and the
                // device is then closed with the message.
                if (ErrorCode.CardReaderNotConnected == errorCode) {
                    LandiReader.this.notifyResponse(this.responseHandler, layerA);
                    this.responseHandler = null;
                    LandiReader.this.closeWithMessage(message);
                } else {
                    switch (LandiReaderSwitchMaps.COMMAND_CASES[command.ordinal()]) {
                        case 3:
                        case 4:
                        case 5:
                        case 7:
                        case 8:
                            try {
                                // Card commands still parse whatever reply came with the error.
                                // Unless the failure was a cancel, an EncryptedDataStatus query
                                // follows to add any KSN and encrypted data.
                                layerA.putAll(LandiReader.parseCommandResponse(LandiReader.this, command, response));
                            } catch (Exception e) {
                                LogUtils.logException(e);
                            }

                            if (errorCode == ErrorCode.CommandCancelledUponReceiptOfACancelWaitCommand) {
                                LandiReader.this.notifyResponse(this.responseHandler, layerA);
                                this.responseHandler = null;
                            } else {
                                LandiReader.sendEncryptedDataStatus(LandiReader.this, command, layerA, this.responseHandler);
                            }
                            break;
                        case 9:
                            layerA.put(Parameter.ResponseType, ResponseType.MAGNETIC_CARD_DATA);
                            layerA.putAll(LandiReader.parseMagneticSwipe(response));
                            if (errorCode == ErrorCode.CommandCancelledUponReceiptOfACancelWaitCommand) {
                                LandiReader.this.notifyResponse(this.responseHandler, layerA);
                                this.responseHandler = null;
                            } else {
                                LandiReader.sendEncryptedDataStatus(LandiReader.this, command, layerA, this.responseHandler);
                            }
                            break;
                        case 10:
                            if (response != null && response.length > 0) {
                                layerA.put(Parameter.RawResponse, HexUtils.bytesToHex(response));
                                // The error code is appended as two hex digits, or as four above
                                // 255, so code 300 gives 012C.
                                size = 2;
                                long long_errorCode = errorCode.code;
                                if (long_errorCode > 255L) {
                                    size = 4;
                                }

                                layerA.put(Parameter.RawResponseWithResponseCode, HexUtils.bytesToHex(response) + String.format("%0" + size + "X", long_errorCode));
                            }

                            LandiReader.this.notifyResponse(this.responseHandler, layerA);
                            this.responseHandler = null;
                            break;
                        case 23:
                            LandiReader.this.notifyResponse(this.responseHandler, layerA);
                            this.responseHandler = null;
                            break;
                        default:
                            LandiReader.this.notifyResponse(this.responseHandler, layerA);
                            this.responseHandler = null;
                            break;
                    }

                }
            }
        }

        @Override
        public final void onCompleted(Command command) {
            // Completion without a reply is reported as Suspended.
            EnumMap layerA = new EnumMap(Parameter.class);
            layerA.put(Parameter.Command, command);
            layerA.put(Parameter.ResponseCode, ResponseCode.Suspended);
            LandiReader.this.notifyResponse(this.responseHandler, layerA);
            this.responseHandler = null;
        }
    }
}
