/*
 * Builds the payment part of a sale from a transaction and fills exactly one of three members:
 * track data when an encrypted swipe is present, keyed card details when a CVV2 was entered, and
 * EMV chip data otherwise. The constructor never fills the keyed-as-track or contactless-track
 * members, which stay null unless a setter fills them. calcHash passes all five members, null or
 * not, in a fixed order.
 */
package com.dorvarex.android.sdk.endpoints.worldnet.models;

import android.text.TextUtils;

import com.dorvarex.android.sdk.endpoints.AnyPayTransaction;

public class PaymentMethod extends WorldnetObject {

    private CardDetails keyedCard;

    private KeyedAsTrackData keyedAsTrack2;

    private Emv emvTlv;

    private TrackData track2;

    private TrackDataContactless track2Contactless;

    public PaymentMethod (AnyPayTransaction transaction) {
        // The swipe is checked first, so a swiped transaction uses track data even when it also
        // carries a CVV2.
        if (transaction.getEncryptedSwipe() != null) {
            this.track2 = new TrackData();
            this.track2.setCardHolderName(transaction.getCardholderName());
            this.track2.setCardType(transaction.getCardType());
            this.track2.setEncryptedData(transaction.getTrackEncoding());
            // Fallback is only ever set to true here; otherwise the track data keeps its default.
            if (transaction.isFallbackEngaged()) {
                this.track2.setFallback(true);
            }
            this.track2.setKsn(transaction.getTrackKsn());

            DukptPinDetails dukptPinDetails = new DukptPinDetails();
            // A PinDetails wrapper is attached only when an EPB is present, so a swipe without a
            // PIN carries no PIN details.
            if (!TextUtils.isEmpty(transaction.getEPB())) {
                dukptPinDetails.setPin(transaction.getEPB());
                this.track2.setPinDetails(new PinDetails(dukptPinDetails));
            }

            if (!TextUtils.isEmpty(transaction.getEPBKsn())) {
                // Reaches the DukptPinDetails through the PinDetails attached in the step above.
                this.track2.getPinDetails().getDukptPinDetails().setPinKsn(transaction.getEPBKsn());
            }
        } else {
            if (!TextUtils.isEmpty(transaction.getCVV2())) {
                this.keyedCard = new CardDetails();
                this.keyedCard.cardHolderName = transaction.getCardholderName();
                this.keyedCard.cardType = transaction.getCardType();
                this.keyedCard.cardNumber = transaction.getCardNumber();
                this.keyedCard.expiryDate = transaction.getCardExpiryMonth() + transaction.getCardExpiryYear();
                this.keyedCard.cvv = transaction.getCVV2();
            } else {
                // With no swipe and no CVV2 the card is treated as chip, and the transaction must
                // have a card reader because its serial number is read.
                this.emvTlv = new Emv();
                this.emvTlv.setCardType(transaction.getCardType());
                // Contactless is fixed to false on this path, and the first PAN digit is left
                // unset.
                this.emvTlv.setContactless(false);
                this.emvTlv.setSerial(transaction.getCardReader().getSerialNumber());
                this.emvTlv.setKsn(transaction.getKsn());
                this.emvTlv.setTlv(transaction.getOnlineTransactionEmvPayload());
            }
        }
    }

    @Override
    public String calcHash ()
    {
        appendObjectToHash(this.keyedCard);
        appendObjectToHash(this.keyedAsTrack2);
        appendObjectToHash(this.emvTlv);
        appendObjectToHash(this.track2);
        appendObjectToHash(this.track2Contactless);
        return super.calcHash();
    }

    public KeyedAsTrackData getKeyedAsTrack2() {
        return this.keyedAsTrack2;
    }

    public CardDetails getKeyedCard() {
        return this.keyedCard;
    }

    public TrackData getTrack2() {
        return this.track2;
    }

    public TrackDataContactless getTrack2Contactless() {
        return this.track2Contactless;
    }

    public void setKeyedAsTrack2(KeyedAsTrackData keyedAsTrack2) {
        this.keyedAsTrack2 = keyedAsTrack2;
    }

    public void setKeyedCard(CardDetails keyedCard) {
        this.keyedCard = keyedCard;
    }

    public void setTrack2(TrackData track2) {
        this.track2 = track2;
    }

    public void setTrack2Contactless(TrackDataContactless track2Contactless) {
        this.track2Contactless = track2Contactless;
    }
}
