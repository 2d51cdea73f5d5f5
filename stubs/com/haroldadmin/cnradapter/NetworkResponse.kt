// Stand-in for com.github.haroldadmin:NetworkResponseAdapter (not served by any registry): the result type of ManagementRepository calls.
package com.haroldadmin.cnradapter

import java.io.IOException
import okhttp3.Headers

/**
 * Outcome of one HTTP call: a parsed body, a parsed error body, a network failure or anything else.
 */
sealed class NetworkResponse<out S : Any, out E : Any> {

    data class Success<S : Any>(val body: S, val headers: Headers? = null, val code: Int) :
        NetworkResponse<S, Nothing>()

    data class ServerError<E : Any>(val body: E?, val code: Int, val headers: Headers?) :
        NetworkResponse<Nothing, E>()

    data class NetworkError(val error: IOException) : NetworkResponse<Nothing, Nothing>()

    data class UnknownError(val error: Throwable, val code: Int? = null, val headers: Headers? = null) :
        NetworkResponse<Nothing, Nothing>()
}
