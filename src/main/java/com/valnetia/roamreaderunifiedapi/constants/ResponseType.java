package com.valnetia.roamreaderunifiedapi.constants;

/**
 * Kind of data a transaction response carries, chosen by the first data byte of the reply.
 */
public enum ResponseType {
    CONTACTLESS_ONLINE_DOL,
    CONTACTLESS_RESPONSE_DOL,
    CONTACT_ONLINE_DOL,
    CONTACT_RESPONSE_DOL,
    CONTACT_QUICK_CHIP_RESPONSE_DOL,
    CONTACT_AMOUNT_DOL,
    MAGNETIC_CARD_DATA,
    LIST_OF_AIDS,
    /**
     * No case in LandiReaderSwitchMaps, so it takes the default branch.
     */
    UNKNOWN
}
