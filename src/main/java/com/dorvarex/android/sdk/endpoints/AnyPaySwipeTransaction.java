/*
 * Holds encrypted magnetic-stripe data: the raw map from the reader and individual values copied
 * out of it (track KSN, encrypted tracks, lengths, format, serial number, service code, entry
 * mode). setEncryptedSwipe fills the card fields through the inherited setters, so expiry
 * normalization and card-type derivation apply to swiped data too. An encrypted PIN block and its
 * own KSN are kept apart from the track KSN.
 */
package com.dorvarex.android.sdk.endpoints;

import com.dorvarex.android.sdk.NotImplementedException;
import com.dorvarex.android.sdk.transactions.SwipeTransaction;
import com.dorvarex.android.sdk.transactions.listener.CardTransactionListener;
import com.dorvarex.android.sdk.transactions.listener.TransactionListener;

import java.util.Hashtable;

public class AnyPaySwipeTransaction extends AnyPayCardTransaction implements SwipeTransaction {
    /**
     * The map as received; the individual fields below are copies taken from it when
     * setEncryptedSwipe is called.
     */
    protected Hashtable<String,String> encryptedSwipe;
    protected String ksn;
    protected String encTrack2;
    protected String encTrack1;
    protected String encTrack3;
    protected String trackEncoding;
    protected String serviceCode;
    protected String PAN;
    protected String firstSubsidiaryAccountNumber;
    protected String secondSubsidiaryAccountNumber;
    protected String formatID;
    protected String serialNumber;
    protected String productType;
    protected String epb;
    protected String epbKsn;
    protected String posEntryMode;
    protected String partialTrack;
    protected String encTracks;
    protected String track1Length;
    protected String track2Length;
    protected String track3Length;
    protected String track1Status;
    protected String track2Status;
    protected String track3Status;
    protected String finalMessage;
    protected String mac;
    protected String cardDataMacAlgorithmIdAndMacDOL;
    protected String bID;
    protected String data;
    protected String encWorkingKey;

    @Override
    public void execute(final TransactionListener listener) {
        throw new NotImplementedException();
    }

    @Override
    public void execute(final CardTransactionListener listener) {
        throw new NotImplementedException();
    }

    @Override
    public String getEPB() {
        return this.epb;
    }

    @Override
    public String getEPBKsn() {
        return this.epbKsn;
    }

    @Override
    public Hashtable<String, String> getEncryptedSwipe() {
        return this.encryptedSwipe;
    }

    public String getEncryptedTrack1Data() {
        return this.encTrack1;
    }

    public String getEncryptedTrack2Data() {
        return this.encTrack2;
    }

    public String getKsn() {
        return this.ksn;
    }

    @Override
    public String getTrackEncoding() {
        return this.encTrack2;
    }

    /**
     * Same value as getKsn: the track KSN, not the PIN-block KSN.
     */
    @Override
    public String getTrackKsn() {
        return this.ksn;
    }

    @Override
    public void setEPB(String EPB) {
        this.epb = EPB;
    }

    @Override
    public void setEPBKsn(String ksn) {
        this.epbKsn = ksn;
    }

    @Override
    public void setEncryptedSwipe(Hashtable<String, String> encryptedSwipeData) {
        // Passing null clears the map but leaves the fields copied from a previous map in place.
        log.warnIf(this.encryptedSwipe != null, "encryptedSwipe already exists.  Replacing existing data.");
        this.encryptedSwipe = encryptedSwipeData;

        if(this.encryptedSwipe != null) {
            // expiryDate is read as year then month: "2709" gives month "09" and year "27". The
            // map must contain expiryDate, since a missing entry makes substring throw
            // NullPointerException.
            this.setCardExpiryMonth(encryptedSwipe.get("expiryDate").substring(2));
            this.setCardExpiryYear(encryptedSwipe.get("expiryDate").substring(0, 2));
            // Sets the card type from the masked PAN only if no type is known yet.
            this.setMaskedPAN(encryptedSwipe.get("maskedPAN"));
            this.setCardholderName(encryptedSwipe.get("cardholderName"));

            // Hashtable.get returns null for absent keys, so any missing entry leaves the matching
            // field null and overwrites an earlier value.
            this.ksn = encryptedSwipe.get("ksn");
            this.trackEncoding = encryptedSwipe.get("trackEncoding");
            this.data = encryptedSwipe.get("data");
            this.track1Length = encryptedSwipe.get("track1Length");
            this.track2Length = encryptedSwipe.get("track2Length");
            this.posEntryMode = encryptedSwipe.get("posEntryMode");
            this.encTrack1 = encryptedSwipe.get("encTrack1");
            this.encTrack2 = encryptedSwipe.get("encTrack2");
            this.encTrack3 = encryptedSwipe.get("encTrack3");
            this.formatID = encryptedSwipe.get("formatID");
            this.serialNumber = encryptedSwipe.get("serialNumber");
            this.serviceCode = encryptedSwipe.get("serviceCode");
        }
    }

    /**
     * A later setEncryptedSwipe call replaces this value with the map's "ksn" entry.
     */
    public void setKsn(String ksn) {
        this.ksn = ksn;
    }
}
