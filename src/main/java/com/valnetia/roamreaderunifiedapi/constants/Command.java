package com.valnetia.roamreaderunifiedapi.constants;

/**
 * Commands a reader is sent; the value of Parameter.Command in a request and in every response.
 */
public enum Command {
    /**
     * LandiReaderSwitchMaps maps these by ordinal() at run time. UpdateFirmware, TriggerRki and
     * EnableRkiMode have no case there.
     */
    EMVStartTransaction,
    EMVTransactionData,
    EMVCompleteTransaction,
    EMVTransactionStop,
    EMVFinalApplicationSelection,
    WaitForMagneticCardSwipe,
    EncryptedDataStatus,
    ReadVersion,
    ReadCapabilities,
    GetFirmwareVersion,
    UpdateFirmware,
    TriggerRki,
    EnableRkiMode
}
