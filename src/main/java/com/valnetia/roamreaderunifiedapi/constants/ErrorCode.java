package com.valnetia.roamreaderunifiedapi.constants;

/**
 * Errors in responses. code is the status word the reader answers with for errors it reports
 * itself (vendor range 6Fxx); errors found on the phone side use codes above 0xFFFF, which no
 * status word can take.
 */
public enum ErrorCode {
    UnknownError(0x6F00),
    CommandCancelledUponReceiptOfACancelWaitCommand(0x6F01),
    CommandCancelFailedUponReceiptOfACancelWaitCommand(0x6F02),
    CardExpired(0x6F03),
    CardNotYetValid(0x6F04),
    RSAKeyNotFound(0x6F05),

    CardReaderNotConnected(0x10001),
    CardReaderBusy(0x10002),
    ReaderNotInitialized(0x10003),
    ReaderTimeout(0x10004),
    InvalidParameters(0x10005),
    InvalidCommandResponse(0x10006),
    MISSING_MANDATORY_PARAMETERS(0x10007),
    TRACK_READ_ERROR(0x10008),
    PIN_BY_PASS(0x10009),
    CertificateFilesVersionInfoNotAvailable(0x1000A),
    TriggerRkiFailed(0x1000B),

    /**
     * Download errors sit at 0x101xx, apart from the 0x100xx general errors.
     */
    DOWNLOAD_ERROR_NOT_SURPPORT_FILE_TYPE(0x10101),
    DOWNLOAD_ERROR_NOT_SURPPORT_FILE_TYPE_IN_UNS(0x10102),
    DOWNLOAD_ERROR_HANDSHAKE_FAILED(0x10103),
    DOWNLOAD_ERROR_FILEPATH_WRONG(0x10104),
    DOWNLOAD_ERROR_FILE_OPERATE_FAILED(0x10105),
    DOWNLOAD_ERROR_DEVICE_NOT_OPEN(0x10106),
    DOWNLOAD_ERROR_IS_DOWNLOADING_STATE(0x10107),
    DOWNLOAD_ERROR_NO_RESPOND_ACK(0x10108),
    DOWNLOAD_ERROR_WRONG_FRAM(0x10109),
    DOWNLOAD_ERROR_EXCHANGE_ERROR_STATE(0x1010A),
    DOWNLOAD_ERROR_BLUETOOTH_DISCONNECTED(0x1010B),
    DOWNLOAD_ERROR_HANDSHAKE_TIMEOUT(0x1010C),
    DOWNLOAD_ERROR_UNS_FILE_CRC_ERROR(0x1010D),
    DOWNLOAD_ERROR_SUSPEND_OK(0x1010E),
    DOWNLOAD_ERROR_SUSPEND_FAILED(0x1010F),
    DOWNLOAD_ERROR_UNKNOWN_ERROR(0x10110);

    /**
     * The field is long although every code fits in an int; fromCode widens its int argument to
     * compare.
     */
    public final long code;

    ErrorCode(long code) {
        this.code = code;
    }

    /**
     * The constant whose code equals the given one, or UnknownError.
     */
    public static ErrorCode fromCode(int code) {
        for (ErrorCode errorCode : values()) {
            if (errorCode.code == code) {
                return errorCode;
            }
        }
        return UnknownError;
    }
}
