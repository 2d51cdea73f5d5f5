/*
 * Reads PaymentResponse with a Moshi built with no added adapters. A body carrying paymentId 42
 * plus an extra status field must equal PaymentResponse(42), so the unknown field is skipped.
 */
package com.gallelor.luci.api

import android.app.Application
import com.gallelor.luci.api.models.body.PaymentResponse
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The committed generated adapter reads a payment the way the management API answers a cash payment. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentResponseAdapterTest {
    private val adapter = Moshi.Builder().build().adapter(PaymentResponse::class.java)

    @Test
    fun readsPaymentId() {
        assertEquals(PaymentResponse(42), adapter.fromJson("""{"paymentId":42,"status":"Paid"}"""))
    }

    @Test(expected = JsonDataException::class)
    fun missingPaymentIdFails() {
        // With paymentId absent, the adapter throws JsonDataException rather than returning a
        // default, which the expected attribute requires.
        adapter.fromJson("""{"status":"Paid"}""")
    }
}
