/*
 * Names three stream states, each tied to a distinct integer code from 1 to 3.
 */
package com.gallelor.luci.api.models.replyToBuy

enum class VideoStatus(val code: Int) {
    CanStartStream(1),
    CurrentlyProcessingStream(2),
    NoStreamsAvailable(3),
}
