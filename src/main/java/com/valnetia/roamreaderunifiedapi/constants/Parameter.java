/*
 * Enumerates the keys of request and response maps, each carrying wire metadata: a hex tag or
 * null, a value format, a proprietary flag and length bounds in bytes. The four-argument
 * constructor is used for standard elements and records their bounds. The one-argument constructor
 * is used for everything else and marks it binary, proprietary and unbounded.
 * LandiReaderSwitchMaps sizes a table by values().length and fills it by ordinal(), so every
 * constant here has a slot there whatever its position.
 */
package com.valnetia.roamreaderunifiedapi.constants;

import static com.valnetia.roamreaderunifiedapi.constants.ValueFormat.ALPHANUMERIC;
import static com.valnetia.roamreaderunifiedapi.constants.ValueFormat.ALPHANUMERIC_SPECIALCHARACTERS;
import static com.valnetia.roamreaderunifiedapi.constants.ValueFormat.BINARY;
import static com.valnetia.roamreaderunifiedapi.constants.ValueFormat.COMPRESSED_NUMERIC;
import static com.valnetia.roamreaderunifiedapi.constants.ValueFormat.NUMERIC;

/**
 * Keys of request and response maps. EMV data elements carry their tag, format and length in bytes
 * (EMV Book 3, Annex A); reader-private elements are proprietary, and keys that never go on the wire
 * have no tag.
 */
public enum Parameter {
    // EMV data elements
    AcquirerIdentifier("9F01", NUMERIC, 6, 6),
    /**
     * Numeric lengths count bytes of two digits each, so AmountAuthorizedNumeric's 6 bytes hold 12
     * digits, while the binary form of the same amount takes 4 bytes.
     */
    AdditionalTerminalCapabilities("9F40", BINARY, 5, 5),
    AmountAuthorizedBinary("81", BINARY, 4, 4),
    AmountAuthorizedNumeric("9F02", NUMERIC, 6, 6),
    AmountOtherBinary("9F04", BINARY, 4, 4),
    AmountOtherNumeric("9F03", NUMERIC, 6, 6),
    AmountReferenceCurrency("9F3A", BINARY, 4, 4),
    ApplicationIdentifier("9F06", BINARY, 5, 16),
    ApplicationLabel("50", ALPHANUMERIC_SPECIALCHARACTERS, 1, 16),
    ApplicationPriorityIndicator("87", BINARY, 1, 1),
    AuthorizationCode("89", ALPHANUMERIC_SPECIALCHARACTERS, 6, 6),
    AuthorizationResponseCode("8A", ALPHANUMERIC, 2, 2),
    /**
     * Three numeric bytes give six digits, the same size as TransactionDate.
     */
    CardExpDate("5F24", NUMERIC, 3, 3),
    CardHolderName("5F20", ALPHANUMERIC_SPECIALCHARACTERS, 2, 26),
    InterfaceDeviceSerialNumber("9F1E", ALPHANUMERIC, 8, 8),
    IssuerAuthenticationData("91", BINARY, 8, 16),
    /**
     * A minimum of 0 lets an issuer script be empty; the maximum is 128 bytes.
     */
    IssuerScript1("71", BINARY, 0, 128),
    IssuerScript2("72", BINARY, 0, 128),
    MerchantCategoryCode("9F15", NUMERIC, 2, 2),
    MerchantIdentifier("9F16", ALPHANUMERIC_SPECIALCHARACTERS, 15, 15),
    /**
     * Compressed numeric packs one digit per nibble, so 10 bytes give room for 20 nibbles.
     * LandiReaderSwitchMaps gives PAN its own case for a value made only of 'F' padding.
     */
    PAN("5A", COMPRESSED_NUMERIC, 0, 10),
    POSEntryMode("9F39", NUMERIC, 1, 1),
    ServiceCode("5F30", NUMERIC, 2, 2),
    TerminalApplicationVersionNumber("9F09", BINARY, 2, 2),
    TerminalCapabilities("9F33", BINARY, 3, 3),
    TerminalCountryCode("9F1A", NUMERIC, 2, 2),
    TerminalFloorLimit("9F1B", BINARY, 4, 4),
    TerminalIdentification("9F1C", ALPHANUMERIC, 8, 8),
    TerminalRiskManagementData("9F1D", BINARY, 1, 8),
    TerminalType("9F35", NUMERIC, 1, 1),
    Track2EquivalentData("57", BINARY, 0, 19),
    TransactionCategoryCode("9F53", ALPHANUMERIC, 1, 1),
    TransactionCurrencyCode("5F2A", NUMERIC, 2, 2),
    TransactionCurrencyExponent("5F36", NUMERIC, 1, 1),
    TransactionDate("9A", NUMERIC, 3, 3),
    TransactionReferenceCurrency("9F3C", NUMERIC, 2, 2),
    TransactionReferenceCurrencyExponent("9F3D", NUMERIC, 1, 1),
    TransactionSequenceCounter("9F41", NUMERIC, 2, 4),
    TransactionTime("9F21", NUMERIC, 3, 3),
    TransactionType("9C", NUMERIC, 1, 1),

    // reader-private elements; the tags of those without one here are not known
    RoamEncryptedEMVdata("DF8223"),
    /**
     * These elements have a tag but still go through the one-argument constructor, so they are
     * proprietary with both lengths 0.
     */
    KSN("DF8225"),
    ManuallyEnteredPAN("DF8226"),
    ManuallyEnteredExpiryDate("DF8227"),
    /**
     * From here on the tag is null, so getTag gives nothing to encode these by, even though they
     * are grouped with the reader-private elements.
     */
    EncryptedTrack(null),
    AcquirerExclusionList(null),
    AlternateMessageForRemoveCardPrompt(null),
    AmountOfLasttransactionWithSameCard(null),
    AuthorizationResponseCodeList(null),
    CardIsInTheHotlist(null),
    ContactlessSignatureCheckResult(null),
    DefaultValueForDDOL(null),
    DefaultValueForTDOL(null),
    ExtraProgressMessageFlag(null),
    GenerateACControl(null),
    MasterSessionKeyLocator(null),
    Maximumtargetpercentage(null),
    OnlinePINBlockFormat(null),
    OnlinePINBlockKeyLocator(null),
    OnlinePINKeyLocator(null),
    OverallContactlessTransactionLimit(null),
    P1(null),
    P2Field(null),
    PINEntryDisplayPromptString(null),
    PinByPassCFG(null),
    Q1(null),
    R1(null),
    ResultofOnlineProcess(null),
    RetryConfigurationFlag(null),
    TargetPercentage(null),
    TerminalActionCodeDefault(null),
    TerminalActionCodeDenial(null),
    TerminalActionCodeOnline(null),
    TerminalConfiguration(null),
    ThresholdValue(null),
    TransactionClass(null),
    TransactionForcedOnline(null),
    VerificationonlyTransactionFlag(null),
    W1(null),
    WrapperforIssuerScriptTagWithIncorrectLength(null),

    // map keys only
    Command(null),
    /**
     * BaseDeviceManager.createErrorResponse stores a Command under Command, a ResponseCode under
     * ResponseCode and an ErrorCode under ErrorCode, so values under these keys are the enum
     * constants of the same names.
     */
    ResponseCode(null),
    ResponseType(null),
    ErrorCode(null),
    ErrorDetails(null),
    CardType(null),
    FormatID(null),
    Track1Data(null),
    Track2Data(null),
    Track3Data(null),
    VirtualTrackData(null),
    VirtualTrack5Data(null),
    Track1Status(null),
    Track2Status(null),
    PackedEncryptedTrack(null),
    Last4PANDigits(null),
    RedactedCardNumber(null),
    EMVTLVData(null),
    ListOfApplicationIdentifiers(null),
    RawResponse(null),
    RawResponseWithResponseCode(null),
    ReaderVersion(null),
    ReaderVersionInfo(null),
    KeyMappingInfo(null),
    CertificateFilesVersionInfo(null),
    BatteryLevel(null),
    IsDeviceCharging(null),
    FirmwareChecksum(null),
    FirmwareVersion(null),
    ZipCode(null),
    TipAmount(null),
    SystemCountPowerON(null),
    SystemCountKeyHit(null),
    SystemCountTotalSwipes(null),
    SystemCountAudioJackInsertions(null),
    SystemCountUSBEvent(null),
    SystemCountBadSwipes(null),
    SystemCountFallbackSwipes(null),
    SystemCountChipInsertions(null),
    SystemCountPowerOnFailForChipCards(null),
    SystemCountAPDUFailForChipCards(null),
    SystemCountRFWupa(null),
    SystemCountClessActivateFail(null),
    SystemCountClessAPDUFail(null),
    SystemCountCharges(null),
    SystemCountBluetoothConnectionsLost(null),
    SystemCountOutOfBattery(null),
    SystemCountCompleteCharge(null),
    SystemCountCommands(null);

    /**
     * Only the tag is private; the other four fields are public final and read directly.
     */
    private final String tag;
    public final ValueFormat valueFormat;
    /**
     * True exactly for constants built with the one-argument constructor, which covers the map
     * keys as well as the reader-private elements.
     */
    public final boolean proprietary;
    /**
     * Every standard element has a maxLength above 0, so a maxLength of 0 appears only on
     * proprietary constants and means no bound rather than an empty value.
     */
    public final int minLength;
    public final int maxLength;

    /**
     * Every call shown passes a non-null tag.
     */
    Parameter(String tag, ValueFormat valueFormat, int minLength, int maxLength) {
        this.tag = tag;
        this.valueFormat = valueFormat;
        this.proprietary = false;
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    /**
     * A reader-private element or a map key: binary, of any length.
     */
    Parameter(String tag) {
        this.tag = tag;
        // Format defaults to binary because no format is known for these values.
        this.valueFormat = BINARY;
        this.proprietary = true;
        this.minLength = 0;
        this.maxLength = 0;
    }

    /**
     * The tag as hex, for example "9F02"; null for keys that never go on the wire.
     */
    public String getTag() {
        // Also null for reader-private elements declared with a null tag, such as EncryptedTrack.
        return tag;
    }
}
