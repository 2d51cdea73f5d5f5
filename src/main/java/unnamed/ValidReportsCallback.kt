package unnamed

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import org.json.JSONException

class ValidReportsCallback(
    val type: Int,
    val validReports: List<InstrumentData>
) : GraphRequest.Callback {

    /**
     * Reports are deleted only when there is no error and the response body carries "success" set
     * to true; otherwise they are kept for a later attempt.
     */
    override fun onCompleted(response: GraphResponse) {
        val jsonObject = response.jsonObject
        val error = response.error

        // Apaga os relatórios se o Facebook confirmar o recebimento (success: true)
        if (error == null) {
            try {
                // A missing jsonObject or a false flag keeps the reports. A non-boolean "success"
                // throws JSONException, which is swallowed below.
                if (jsonObject?.getBoolean("success") == true) {
                    for (report in validReports) {
                        report.clear()
                    }
                }
            } catch (e: JSONException) {
                // Ignora erros de parsing do JSON
            }
        }
    }
}
