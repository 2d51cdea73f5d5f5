/*
 * Wraps the DUKPT PIN details; calcHash appends that object before returning the superclass
 * result, so the PIN details count toward the hash.
 */
package com.dorvarex.android.sdk.endpoints.worldnet.models;

/**
 * The PIN block of a card-present transaction, encrypted under DUKPT.
 */
public class PinDetails extends WorldnetObject {
    private DukptPinDetails dukptPinDetails;

    public PinDetails(DukptPinDetails dukptPinDetails) {
        this.dukptPinDetails = dukptPinDetails;
    }

    @Override
    public String calcHash() {
        appendObjectToHash(dukptPinDetails);
        return super.calcHash();
    }

    public DukptPinDetails getDukptPinDetails() {
        return dukptPinDetails;
    }
}
