package com.gallelor.luci.api

import android.graphics.Bitmap
import com.gallelor.luci.api.models.body.CashRequest
import com.gallelor.luci.api.models.body.CheckRequest
import com.gallelor.luci.api.models.body.FinalizeRequest
import com.gallelor.luci.api.models.body.InvoiceRequest
import com.gallelor.luci.api.models.body.ManualCardRequest
import com.gallelor.luci.api.models.body.PaymentFormRequest
import com.gallelor.luci.api.models.body.SwipeCardRequest
import com.gallelor.luci.api.models.common.Address
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.auth.AuthStateManager
import com.gallelor.luci.toApiResponse
import com.gallelor.luci.toPngRequestBody
import javax.inject.Singleton
import okhttp3.MultipartBody

@Singleton
class PaymentsRepository(private val api: ManagementRepository, private val stateManager: AuthStateManager) {

    /**
     * paymentDueDate is forwarded unchanged as a string, with no parsing or validation here.
     */
    suspend fun invoiceOrder(orderId: Int, sendEmail: Boolean, paymentDueDate: String) =
        with(stateManager.getUserInfo()) {
            api.invoiceOrder(tenantId, storeId, orderId, InvoiceRequest(sendEmail, paymentDueDate)).toApiResponse()
        }


    suspend fun payCash(orderId: Int) =
        with(stateManager.getUserInfo()) {
            // CashRequest is built with its defaults only; the order id alone identifies what is
            // paid.
            api.payCash(tenantId, storeId, orderId, CashRequest()).toApiResponse()
        }

    suspend fun payCheck(orderId: Int, checkNumber: String) =
        with(stateManager.getUserInfo()) {
            api.payCheck(tenantId, storeId, orderId, CheckRequest(checkNumber)).toApiResponse()
        }

    suspend fun payCardSwipe(orderId: Int, ksn: String, mag: String) =
        with(stateManager.getUserInfo()) {
            api.payCardSwipe(tenantId, storeId, orderId, SwipeCardRequest(ksn, mag)).toApiResponse()
        }

    suspend fun getPaymentRequestForm(
        amount: Double,
        address: Address,
        orderId: Int
    ) = with(stateManager.getUserInfo()) {
        // The fourth PaymentFormRequest argument is passed positionally as false after named ones,
        // which Kotlin accepts only while it stays in its declared position.
        api.getPaymentRequestForm(
            tenantId, storeId, PaymentFormRequest(
                orderId = orderId,
                amount = amount,
                address = address,
                false
            )
        ).toApiResponse()
    }

    suspend fun payCardManually(orderId: Int, paymentToken: String, billingAddress: Address) =
        with(stateManager.getUserInfo()) {
            api.payCardManually(
                tenantId, storeId, orderId, ManualCardRequest(
                    paymentToken = paymentToken,
                    billingAddress = billingAddress
                )
            )
                .toApiResponse()
        }

    /**
     * The bitmap is sent as a multipart form field named "signature", tied to both the order and
     * the specific payment.
     */
    suspend fun signOrder(orderId: Int, paymentId: Int, bitmap: Bitmap) = with(stateManager.getUserInfo()) {
        api.signOrder(
            tenantId, storeId, orderId, paymentId,
            MultipartBody.Part.createFormData(
                "signature", "signature.jpg",
                bitmap.toPngRequestBody()
            )
        ).toApiResponse()

    }

    /**
     * toApiResponse wraps the value returned by the with block, which is the api call result, so
     * this matches the other methods that call it inside.
     */
    suspend fun finalizeOrder(order: Order) = with(stateManager.getUserInfo()) {
        api.finalizeOrder(
            tenantId, storeId, order.orderId,
            FinalizeRequest(
                billingAddress = order.billingAddress,
                shipToAddress = order.shipToAddress
            )
        )
    }.toApiResponse()
}
