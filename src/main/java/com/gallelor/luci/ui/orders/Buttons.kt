package com.gallelor.luci.ui.orders

/**
 * The three action buttons of the order detail screen: positive, negative and the third
 * (invoice) button.
 */
enum class Buttons {
    positive,
    negative,
    /**
     * The names are lower case. A valueOf lookup must match them exactly.
     */
    default
}
