package com.gallelor.luci.model.propay

/**
 * Holds three transaction outcome markers that carry no data.
 */
sealed class TransactionEvent {
    class Completed : TransactionEvent()
    class Failed : TransactionEvent()
    class Event : TransactionEvent()
}
