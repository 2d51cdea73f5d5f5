/*
 * Graph request callback that clears reported data once the server confirms success. Kind 0 treats
 * instance as one InstrumentData; any other kind treats it as a list of ErrorReportData and clears
 * each entry. An error, a null body, a missing success field or success false leaves the data in
 * place.
 */
package unnamed

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import com.facebook.internal.instrument.errorreport.ErrorReportData
import org.json.JSONException

class InstrumentReportCallback(
    private val kind: Int,
    private val instance: Any
) : GraphRequest.Callback {
    override fun onCompleted(response: GraphResponse) {
        val jsonObject = response.jsonObject
        val error = response.error

        when (kind) {
            Report -> {
                val reportData = instance as InstrumentData

                if (error == null) {
                    try {
                        // getBoolean throws JSONException when the key is missing or not
                        // convertible to a boolean; the empty catch treats that as a failure.
                        val isSuccess = jsonObject?.getBoolean("success") ?: false

                        if (isSuccess) {
                            reportData.clear()
                        }
                    } catch (ignore: JSONException) {
                    }
                }
            }
            else -> {
                val reports = instance as ArrayList<ErrorReportData>

                if (error == null) {
                    try {
                        val isSuccess = jsonObject?.getBoolean("success") ?: false

                        if (isSuccess) {
                            for (report in reports) {
                                report.clear()
                            }
                        }
                    } catch (ignore: JSONException) {
                    }
                }
            }
        }
    }

    companion object {
        /**
         * This is the only kind constant, so every other value selects the error-report list
         * branch.
         */
        const val Report = 0;
    }
}
