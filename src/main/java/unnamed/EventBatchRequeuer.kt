/*
 * Runnable that acts only when the event id is absent from a and present in b. After five or more
 * attempts it clears the list from c() and resets the counter e; otherwise it puts the processed
 * events back into that list and counts one more attempt.
 */
package unnamed

import com.facebook.appevents.cloudbridge.AppEventsConversionsAPITransformerWebRequests
import org.json.JSONObject

class EventBatchRequeuer(private val eventId: Int?, private val processedEvents: List<JSONObject>) : Runnable {
    override fun run() {
        if (eventId !in AppEventsConversionsAPITransformerWebRequests.a &&
            eventId in AppEventsConversionsAPITransformerWebRequests.b
        ) {
            // Drop the pending events once the retry count reaches five
            if (AppEventsConversionsAPITransformerWebRequests.e >= 5) {
                AppEventsConversionsAPITransformerWebRequests.c().clear()
                AppEventsConversionsAPITransformerWebRequests.e = 0
            } else {
                // Inserting at index 0 puts the requeued events ahead of any already in the list.
                AppEventsConversionsAPITransformerWebRequests.c().addAll(0, processedEvents)
                AppEventsConversionsAPITransformerWebRequests.e++
            }
        }
    }
}
