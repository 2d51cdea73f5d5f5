/*
 * Lists the events of a card reader's connection and transaction life as separate subclasses, some
 * carrying the SDK's CardReader, MeaningfulError, MeaningfulMessage or a count. All of these are
 * plain classes rather than objects or data classes. A `when` therefore has to match them with
 * `is`, and two instances never compare equal.
 */
package com.gallelor.luci.model.propay

import com.dorvarex.android.sdk.MeaningfulError
import com.dorvarex.android.sdk.MeaningfulMessage
import com.dorvarex.android.sdk.devices.CardReader
import com.dorvarex.android.sdk.endpoints.AnyPayTransaction

sealed class CardReaderStatus {
    class Connecting: CardReaderStatus()
    class Connected(val device: CardReader): CardReaderStatus()
    class ConnectionFailed(error: MeaningfulError): CardReaderStatus()
    class ConnectionError(val error: MeaningfulError): CardReaderStatus()
    class Disconnected: CardReaderStatus()
    class Notification(val message: MeaningfulMessage) : CardReaderStatus()
    class FirmwareBelowMinVersion: CardReaderStatus()
    class TransactionStart: CardReaderStatus()
    class TransactionComplete(transaction: AnyPayTransaction) : CardReaderStatus()
    class TransactionFailed(val error: MeaningfulError?): CardReaderStatus()
    class TransactionEvent(val message: MeaningfulMessage): CardReaderStatus()
    /**
     * `count` holds the number value the sender supplied with the persistence event.
     */
    class TransactionPersisted(val count: Int): CardReaderStatus()
    class TransactionPersistenceFailed(): CardReaderStatus()
}
