/*
 * Holds what a card reader captured: either every field of a magnetic swipe as text, or a marker
 * case with no fields for manual entry.
 */
package com.gallelor.luci.model.pos

sealed class CardData {
    data class CreditCardSwipeData(
        val expDate: String,
        val cardHolderName: String,
        val packedEncryptedTrack: String,
        val formatId: String,
        val ksn: String,
        val pan : String,
        val encryptedTrack: String,
        val track1Status: String,
        val track2Status: String
    ): CardData()

    class ManualCardEntry(): CardData()
}
