/*
 * Finishes a pending share call when its activity result comes back. The call ID is read from the
 * intent and matched against requestCode. The call's attachments are cleaned up first. The outcome
 * is then sent to a share result processor as a cancel, an error or a success.
 */
package unnamed

import android.content.Intent
import com.facebook.FacebookOperationCanceledException
import com.facebook.internal.AppCall
import com.facebook.internal.CallbackManagerImpl
import com.facebook.internal.NativeAppCallAttachmentStore
import com.facebook.internal.NativeProtocol
import com.facebook.share.internal.ShareInternalUtility

class ShareActivityResultCallback(private val requestCode: Int) : CallbackManagerImpl.Callback {
    override fun onActivityResult(resultCode: Int, data: Intent?): Boolean {
        val resultProcessor = ShareInternalUtility.getShareResultProcessor(null)

        val callId = NativeProtocol.getCallIdFromIntent(data)
        // A result with no call ID, or with no pending call for this requestCode, leaves the
        // callback returning false.
        val appCall = if (callId != null) AppCall.finishPendingCall(callId, requestCode) else null

        if (appCall != null) {
            NativeAppCallAttachmentStore.cleanupAttachmentsForCall(appCall.callId)

            val error = if (data != null) {
                val errorData = if (!NativeProtocol.isErrorResult(data)) {
                    null
                } else {
                    // Newer protocol versions wrap their arguments in the bridge bundle, where the
                    // error sits under "error". Older ones carry the error in the plain extras.
                    val bridgeArgs = if (NativeProtocol.isVersionCompatibleWithBucketedIntent(NativeProtocol.getProtocolVersionFromIntent(data))) data.getBundleExtra("com.facebook.platform.protocol.BRIDGE_ARGS") else null
                    if (bridgeArgs != null) bridgeArgs.getBundle("error") else data.extras
                }
                NativeProtocol.getExceptionFromErrorData(errorData)
            } else null

            if (error != null) {
                // A cancellation exception is routed to onCancel rather than onError.
                if (error is FacebookOperationCanceledException) {
                    resultProcessor.onCancel(appCall)
                } else {
                    resultProcessor.onError(appCall, error)
                }
            } else {
                // With null data there is no error, so success is reported with a null bundle.
                // Bucketed protocols take the result bundle from the extras; older ones pass all
                // extras.
                val success = if (data != null) {
                    val protocolVersion = NativeProtocol.getProtocolVersionFromIntent(data)
                    data.extras?.let { results ->
                        if (NativeProtocol.isVersionCompatibleWithBucketedIntent(protocolVersion)) results.getBundle("com.facebook.platform.protocol.RESULT_ARGS") else results
                    }
                } else null
                resultProcessor.onSuccess(appCall, success)
            }

            // True tells the callback manager this result belonged to a pending share call.
            return true
        }

        return false
    }
}
