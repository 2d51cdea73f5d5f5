/*
 * Builds lookup tables that turn an enum constant into the case number a switch in LandiReader
 * tests. Each table is sized to its enum's constant count and is filled once, by the static
 * initializer, when the class loads. Any constant never assigned keeps Java's default of 0, which
 * sends it to the default branch. Entries are written by ordinal() rather than by position, so the
 * tables stay matched to the enums if their constants are reordered.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.constants.ResponseType;

/**
 * Case numbers of LandiReader's switches, indexed by ordinal; 0 takes the default branch.
 */
class LandiReaderSwitchMaps {
    /**
     * The case numbers are not contiguous: 3 to 7, then 9, 11, 14, 15 and 25. For example,
     * ReadVersion has ordinal 7, so COMMAND_CASES[7] holds 11.
     */
    static final int[] COMMAND_CASES = new int[Command.values().length];
    /**
     * UNKNOWN is never assigned, so it keeps 0 and takes the default branch.
     */
    static final int[] RESPONSE_TYPE_CASES = new int[ResponseType.values().length];
    /**
     * PAN is the only parameter given a case; every other parameter takes the default branch.
     */
    static final int[] PARAMETER_CASES = new int[Parameter.values().length];
    static final int[] OPEN_STATUS_CASES = new int[OpenDeviceStatus.values().length];

    static {
        int[] command = COMMAND_CASES;
        // UpdateFirmware, TriggerRki and EnableRkiMode are not assigned and so reach the default
        // branch.
        command[Command.EMVStartTransaction.ordinal()] = 3;
        command[Command.EMVTransactionData.ordinal()] = 4;
        command[Command.EMVCompleteTransaction.ordinal()] = 5;
        command[Command.EMVTransactionStop.ordinal()] = 6;
        command[Command.EMVFinalApplicationSelection.ordinal()] = 7;
        command[Command.WaitForMagneticCardSwipe.ordinal()] = 9;
        command[Command.ReadVersion.ordinal()] = 11;
        command[Command.EncryptedDataStatus.ordinal()] = 14;
        command[Command.ReadCapabilities.ordinal()] = 15;
        command[Command.GetFirmwareVersion.ordinal()] = 25;

        int[] responseType = RESPONSE_TYPE_CASES;
        responseType[ResponseType.CONTACTLESS_RESPONSE_DOL.ordinal()] = 1;
        responseType[ResponseType.CONTACTLESS_ONLINE_DOL.ordinal()] = 2;
        responseType[ResponseType.CONTACT_RESPONSE_DOL.ordinal()] = 3;
        responseType[ResponseType.CONTACT_ONLINE_DOL.ordinal()] = 4;
        responseType[ResponseType.CONTACT_QUICK_CHIP_RESPONSE_DOL.ordinal()] = 5;
        responseType[ResponseType.MAGNETIC_CARD_DATA.ordinal()] = 6;
        responseType[ResponseType.LIST_OF_AIDS.ordinal()] = 7;
        responseType[ResponseType.CONTACT_AMOUNT_DOL.ordinal()] = 8;

        // the PAN is compressed numeric, so a card without one sends only 'F' padding
        PARAMETER_CASES[Parameter.PAN.ordinal()] = 1;

        int[] openStatus = OPEN_STATUS_CASES;
        // OPEN_DEVICE_SUCCESS is case 7, and the six failure statuses take cases 1 to 6.
        openStatus[OpenDeviceStatus.OPEN_DEVICE_AUDIO_RECORDFAILED.ordinal()] = 1;
        openStatus[OpenDeviceStatus.OPEN_DEVICE_AUDIO_TRACK_FAILED.ordinal()] = 2;
        openStatus[OpenDeviceStatus.OPEN_DEVICE_FAILED.ordinal()] = 3;
        openStatus[OpenDeviceStatus.OPEN_DEVICE_FAILED_2.ordinal()] = 4;
        openStatus[OpenDeviceStatus.OPEN_DEVICE_FAILED_3.ordinal()] = 5;
        openStatus[OpenDeviceStatus.OPEN_DEVICE_SHAKE_FAILED.ordinal()] = 6;
        openStatus[OpenDeviceStatus.OPEN_DEVICE_SUCCESS.ordinal()] = 7;
    }
}
