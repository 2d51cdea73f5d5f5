// Stand-in for com.github.haroldadmin:NetworkResponseAdapter (not served by any registry): Retrofit call adapter giving NetworkResponse.
package com.haroldadmin.cnradapter

import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Adapts `Call<NetworkResponse<S, E>>` (what Retrofit asks for a suspend function returning
 * NetworkResponse): the call never fails, every outcome is one of the NetworkResponse cases.
 */
class NetworkResponseAdapterFactory : CallAdapter.Factory() {

    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val responseType = getParameterUpperBound(0, returnType)
        if (getRawType(responseType) != NetworkResponse::class.java || responseType !is ParameterizedType) return null
        val successType = getParameterUpperBound(0, responseType)
        val errorType = getParameterUpperBound(1, responseType)
        val errorConverter = retrofit.nextResponseBodyConverter<Any>(null, errorType, annotations)
        return NetworkResponseCallAdapter(successType, errorConverter)
    }
}

private class NetworkResponseCallAdapter(
    private val successType: Type,
    private val errorConverter: Converter<ResponseBody, Any>
) : CallAdapter<Any, Call<NetworkResponse<Any, Any>>> {

    override fun responseType(): Type = successType

    override fun adapt(call: Call<Any>): Call<NetworkResponse<Any, Any>> =
        NetworkResponseCall(call, successType, errorConverter)
}

private class NetworkResponseCall(
    private val delegate: Call<Any>,
    private val successType: Type,
    private val errorConverter: Converter<ResponseBody, Any>
) : Call<NetworkResponse<Any, Any>> {

    override fun enqueue(callback: Callback<NetworkResponse<Any, Any>>) {
        delegate.enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                callback.onResponse(this@NetworkResponseCall, Response.success(toNetworkResponse(response)))
            }

            override fun onFailure(call: Call<Any>, t: Throwable) {
                callback.onResponse(this@NetworkResponseCall, Response.success(failure(t)))
            }
        })
    }

    override fun execute(): Response<NetworkResponse<Any, Any>> = Response.success(
        try {
            toNetworkResponse(delegate.execute())
        } catch (t: Throwable) {
            failure(t)
        }
    )

    private fun failure(t: Throwable): NetworkResponse<Any, Any> =
        if (t is IOException) NetworkResponse.NetworkError(t) else NetworkResponse.UnknownError(t)

    private fun toNetworkResponse(response: Response<Any>): NetworkResponse<Any, Any> {
        val code = response.code()
        val headers = response.headers()
        if (response.isSuccessful) {
            val body = response.body()
            return when {
                body != null -> NetworkResponse.Success(body, headers, code)
                // 204/205 carry no body: fine where no body is expected
                successType == Unit::class.java -> NetworkResponse.Success(Unit, headers, code)
                else -> NetworkResponse.ServerError(null, code, headers)
            }
        }
        val errorBody = response.errorBody() ?: return NetworkResponse.ServerError(null, code, headers)
        return try {
            NetworkResponse.ServerError(errorConverter.convert(errorBody), code, headers)
        } catch (e: Exception) {
            NetworkResponse.UnknownError(e, code, headers)
        }
    }

    override fun clone(): Call<NetworkResponse<Any, Any>> =
        NetworkResponseCall(delegate.clone(), successType, errorConverter)

    override fun isExecuted(): Boolean = delegate.isExecuted

    override fun cancel() = delegate.cancel()

    override fun isCanceled(): Boolean = delegate.isCanceled

    override fun request(): Request = delegate.request()

    override fun timeout(): Timeout = delegate.timeout()
}
