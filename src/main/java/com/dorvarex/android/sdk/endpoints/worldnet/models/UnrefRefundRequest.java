/*
 * Builds a refund request that is not tied to an earlier transaction, from an account and the
 * transaction to refund. The constructor sets account, secret and amount, then wraps the
 * transaction in a RefundMethod whose RefundUnreferenced holds either keyed card details or swipe
 * track data. It computes the hash last, so every part is already set. The hash runs from the
 * refund method through the TransactionRequest fields to Request.
 */
package com.dorvarex.android.sdk.endpoints.worldnet.models;

import android.text.TextUtils;

import com.dorvarex.android.sdk.endpoints.AnyPaySwipeTransaction;
import com.dorvarex.android.sdk.transactions.KeyedTransaction;
import com.dorvarex.android.sdk.transactions.SwipeTransaction;
import com.dorvarex.android.sdk.transactions.Transaction;

public class UnrefRefundRequest extends TransactionRequest {

    public static class RefundMethod extends WorldnetObject {
        public final RefundUnreferenced unreferenced;

        /**
         * Keyed transactions yield card details, and swipe transactions with a non-empty track
         * encoding yield track data. Anything else leaves both null, so only the order id and
         * reason describe the refund.
         */
        public RefundMethod(Transaction transaction) {
            CardDetails carddetails = null;
            TrackData trackData = null;

            if (transaction instanceof KeyedTransaction) {
                carddetails = new CardDetails();
                carddetails.cardHolderName = ((KeyedTransaction) transaction).getCardholderName();
                carddetails.cardNumber = ((KeyedTransaction) transaction).getCardNumber();
                carddetails.cardType = ((KeyedTransaction) transaction).getCardType();
                carddetails.expiryDate = ((KeyedTransaction) transaction).getCardExpiryMonth() + ((KeyedTransaction) transaction).getCardExpiryYear();
            } else if (transaction instanceof SwipeTransaction) {
                SwipeTransaction swipeTransaction = (SwipeTransaction) transaction;
                if (!TextUtils.isEmpty(swipeTransaction.getTrackEncoding())) {
                    trackData = new TrackData();
                    // The swipe transaction is also read as an AnyPaySwipeTransaction to get its
                    // KSN, card type and holder name.
                    AnyPaySwipeTransaction anyPaySwipeTransaction = (AnyPaySwipeTransaction) transaction;
                    // The KSN is upper-cased, and fallback is always set to true for this track
                    // data.
                    trackData.setKsn(anyPaySwipeTransaction.getKsn().toUpperCase());
                    trackData.setFallback(true);
                    trackData.setEncryptedData(swipeTransaction.getTrackEncoding());
                    trackData.setCardType(anyPaySwipeTransaction.getCardType());
                    trackData.setCardHolderName(anyPaySwipeTransaction.getCardholderName());
                }
            }
            // The card reference is always null here, and empty or missing notes become the reason
            // "Not Provided".
            unreferenced = new RefundUnreferenced(carddetails, null, transaction.getOrderId(), trackData,
                    (!TextUtils.isEmpty(transaction.getNotes())) ? transaction.getNotes() : "Not Provided");
        }

        @Override
        public final String calcHash() {
            appendObjectToHash(unreferenced);
            return super.calcHash();
        }
    }


    public static class RefundUnreferenced extends WorldnetObject {

        private CardDetails cardDetails;
        private String cardRef;
        private String orderId;
        private String reason;
        /**
         * Transient fields are skipped by default Java serialization and by Gson, yet this one is
         * still appended to the hash.
         */
        private transient String type = "UNREFERENCED";
        private TrackData track2;

        public RefundUnreferenced(CardDetails cardDetails, String cardRef, String orderId, TrackData trackData, String reason) {
            this.cardDetails = cardDetails;
            this.cardRef = cardRef;
            this.orderId = orderId;
            this.track2 = trackData;
            this.reason = reason;
        }

        /**
         * Example: with no card details or track, order id "O1" and reason "Not Provided" give
         * "O1:Not Provided:UNREFERENCED", because null fields are skipped.
         */
        @Override
        public String calcHash() {
            appendObjectToHash(cardDetails);
            appendStringToHash(cardRef);
            appendObjectToHash(track2);
            appendStringToHash(orderId);
            appendStringToHash(reason);
            appendStringToHash(type);
            return super.calcHash();
        }
    }

    private RefundMethod refundMethod;

    public UnrefRefundRequest(Account account, Transaction transaction) {
        setAccount(account);
        setSecret(account.getSecret());
        setAmount(new Amount(transaction.getTotalAmount(), transaction.getCurrency()));
        refundMethod = new RefundMethod(transaction);
        calcHash();
    }

    @Override
    public String calcHash() {

        appendObjectToHash(refundMethod);
        return super.calcHash();
    }

}
