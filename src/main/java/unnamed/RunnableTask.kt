/*
 * A Runnable that does one of two jobs, chosen by which public constructor built it. The first job
 * builds features from a clicked view's JSON, its button text and the lowercased app name, then
 * runs the app-event prediction model. It records the result for the view's path and passes on any
 * result other than "other". The second job finds the transport backend for an event, decorates
 * the event and hands it to the scheduler's e wrapped in a ScheduleCriticalSection. It reports
 * success or failure through the callback.
 */
package unnamed

import com.facebook.FacebookSdk
import com.facebook.appevents.ml.ModelManager
import com.facebook.appevents.suggestedevents.FeatureExtractor
import com.facebook.appevents.suggestedevents.PredictionHistoryManager
import com.facebook.appevents.suggestedevents.ViewOnClickListener
import com.facebook.internal.Validate
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import org.json.JSONObject
import java.util.Locale

class RunnableTask private constructor(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?
) : Runnable {

    /**
     * Sets kind 1, which selects the scheduling branch of run.
     */
    constructor(
        scheduler: DefaultScheduler,
        transportContext: TransportContext,
        callback: TransportScheduleCallback,
        event: EventInternal
    ) : this(1, scheduler, transportContext, callback, event)

    /**
     * Sets kind 0 and stores pathID in third and listener in fourth, the slots from which run
     * reads them back.
     */
    constructor(
        viewData: JSONObject,
        buttonText: String,
        listener: ViewOnClickListener,
        pathID: String
    ) : this(0, viewData, buttonText, pathID, listener)

    override fun run() {
        when (kind) {
            0 -> {
                // Predicts the app event for a clicked view and records the prediction
                val viewData = first as JSONObject
                val buttonText = second as String
                val listener = fourth as ViewOnClickListener
                val pathID = third as String
                try {
                    val context = FacebookSdk.getApplicationContext()
                    // Uses d when it is non-null, and otherwise the app label. A labelRes of 0
                    // means there is no string resource, so nonLocalizedLabel is used. Any failure
                    // gives a blank name, so the prediction still goes ahead.
                    val appName: String = try {
                        Validate.h()
                        FacebookSdk.d ?: run {
                            val applicationInfo = context.applicationInfo
                            val labelRes = applicationInfo.labelRes
                            if (labelRes == 0) {
                                applicationInfo.nonLocalizedLabel.toString()
                            } else {
                                context.getString(labelRes)
                            }
                        }
                    } catch (e: Exception) {
                        ""
                    }
                    // The same lowercased name is fed to both feature extractors.
                    val lowerName = appName.lowercase(Locale.getDefault())
                    val dense = FeatureExtractor.a(lowerName, viewData)
                    val textFeature = FeatureExtractor.getTextFeature(buttonText, listener.u, lowerName)
                    // When no dense features come back, the model is not run and nothing is
                    // recorded.
                    if (dense != null) {
                        val predictions = ModelManager.predict(
                            ModelManager.Task.MTML_APP_EVENT_PREDICTION,
                            arrayOf(dense),
                            arrayOf(textFeature)
                        )
                        if (predictions != null) {
                            // Only one input row is passed, so the first element is the prediction
                            // for this view.
                            val predictedEvent = predictions[0]
                            PredictionHistoryManager.addPrediction(pathID, predictedEvent)
                            // Every prediction, "other" included, is recorded in the history, but
                            // only the rest go on to b along with the dense features.
                            if (predictedEvent != "other") {
                                ViewOnClickListener.Companion.b(predictedEvent, buttonText, dense)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // prediction failures are ignored
                }
            }
            else -> {
                val scheduler = first as DefaultScheduler
                val transportContext = second as TransportContext
                val callback = third as TransportScheduleCallback
                val event = fourth as EventInternal
                val logger = DefaultScheduler.f
                try {
                    // The backend is looked up in c by the context's backend name.
                    val backend = scheduler.c.get(transportContext.backendName)
                    // With no backend registered, the event is dropped, and the callback gets an
                    // IllegalArgumentException carrying the same message that is logged.
                    if (backend == null) {
                        val message = String.format(
                            "Transport backend '%s' is not registered",
                            transportContext.backendName
                        )
                        logger.warning(message)
                        callback.onSchedule(IllegalArgumentException(message))
                    } else {
                        val decoratedEvent = backend.decorate(event)
                        scheduler.e.b(ScheduleCriticalSection(scheduler, transportContext, decoratedEvent))
                        // Null is reported once b returns without throwing.
                        callback.onSchedule(null)
                    }
                } catch (e: Exception) {
                    // Any exception from the lookup, from decorate or from b is logged and passed
                    // to the callback instead of escaping run.
                    logger.warning("Error scheduling event " + e.message)
                    callback.onSchedule(e)
                }
            }
        }
    }
}
