package com.gallelor.luci.api

import com.gallelor.luci.api.models.error.MessageError
import com.gallelor.luci.model.CommonErrors
import java.io.IOException
import okhttp3.Headers

/**
 * Both parameters are covariant, so subclasses typed with Nothing fit any ApiResponse<T, E>. T is
 * the success body type and E the error body type.
 */
sealed class ApiResponse<out T : Any, out E : Any> {
    /**
     * Represents a successful response.
     * [T] represents the type of the body that was deserialized from the response.
     * [body] represents the successfully deserialized body of the HTTP response.
     */
    class Success<T : Any>(val body: T) : ApiResponse<T, Nothing>()

    /**
     * Represents an error response from the server.
     * [E] represents the type of the body that will be deserialized from the JSON response.
     * [body] represents the deserialized error response body sent from the server.
     * [statusCode] represents the HTTP status code of the response.
     * [headers] represents the HTTP headers of the response.
     */
    class ServerError<E : Any>(val body: E?, val statusCode: Int?, val headers: Headers?) : ApiResponse<Nothing, E>()

    /**
     * Represents an authentication failure, indicating the request is unauthorized.
     */
    class AuthenticationError : ApiResponse<Nothing, Nothing>()

    /**
     * Represents a Gateway Timeout response indicating the request timed out on the server side.
     * [body] represents the deserialized error response body, if any.
     */
    class GatewayTimeout<E : Any>(val body: E?) : ApiResponse<Nothing, E>()

    /**
     * Represents a timeout, indicating the request took too long to complete.
     */
    class TimeoutError : ApiResponse<Nothing, Nothing>()

    /**
     * Represents a missing endpoint, indicating the endpoint information is not available.
     */
    class EndpointMissingError : ApiResponse<Nothing, Nothing>()

    /**
     * Represents a network error.
     * [error] represents the actual [IOException] that occurred.
     */
    class NetworkError(error: IOException) : ApiResponse<Nothing, Nothing>()

    /**
     * Represents an unknown error.
     * [error] represents the actual [Throwable] that occurred.
     * [statusCode] represents the HTTP status code if available.
     * [headers] represents the HTTP headers if available.
     */
    class UnknownError(error: Throwable, val statusCode: Int?, val headers: Headers?) : ApiResponse<Nothing, Nothing>()

    /**
     * Maps each outcome to a UI error. onDismiss is handed to the error to call later, except for
     * Success, where it runs at once.
     */
    fun toCommonErrors(onDismiss: () -> Unit): CommonErrors {
        return when (this) {
            is AuthenticationError -> CommonErrors.AuthenticationError()
            is TimeoutError -> CommonErrors.SupportError(onDismiss)
            is EndpointMissingError -> CommonErrors.ServerUnavailableError(onDismiss)
            is Success -> {
                // Success is not an error, so dismissal happens immediately.
                onDismiss()
                CommonErrors.SilentError()
            }
            is ServerError -> {
                val messageError = body as? MessageError
                val firstError = messageError?.firstError

                // This needs both a MessageError body and a non-null firstError. Any other body
                // type, or a null first error, falls through to the status check.
                if (messageError != null && firstError != null) {
                    CommonErrors.SimpleError(
                        title = messageError.title,
                        body = firstError,
                        onDismiss = onDismiss,
                        actionLabel = headers?.get("date"),
                        footnote = messageError.traceId
                    )
                } else if (statusCode == 412) {
                    // A 412 gives the upgrade prompt only when the body lacks a usable
                    // MessageError, so a message body wins over the status.
                    CommonErrors.UpgradeRequiredError()
                } else {
                    CommonErrors.SupportError(onDismiss, detail = headers?.get("date"))
                }
            }
            is GatewayTimeout -> {
                // Unlike ServerError, this attaches no Date header or traceId and never checks for
                // 412.
                val messageError = body as? MessageError
                val firstError = messageError?.firstError

                if (messageError != null && firstError != null) {
                    CommonErrors.SimpleError(
                        title = messageError.title,
                        body = firstError,
                        onDismiss = onDismiss
                    )
                } else {
                    CommonErrors.SupportError(onDismiss)
                }
            }
            is NetworkError -> {
                // error is not kept as a property, so no IOException detail reaches the UI.
                CommonErrors.SupportError(onDismiss)
            }
            is UnknownError -> {
                // A 412 asks for an upgrade here as well, whatever the underlying Throwable.
                if (statusCode == 412) {
                    CommonErrors.UpgradeRequiredError()
                } else {
                    CommonErrors.SupportError(onDismiss, detail = headers?.get("date"))
                }
            }
        }
    }
}
