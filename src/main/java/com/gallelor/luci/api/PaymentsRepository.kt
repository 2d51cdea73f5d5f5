/*
 * Sends the payment steps for an order to the management API on behalf of the signed-in user.
 * Every method reads the current user info from the auth state manager, passes its tenantId and
 * storeId to the matching ManagementRepository call, and converts the result with toApiResponse.
 * The class keeps no state of its own beyond these two dependencies.
 */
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
     * The due date is passed through as the caller's string with no parsing or checking here, and
     * sendEmail goes into the request body unchanged.
     */
    suspend fun sendInvoice(orderId: Int, sendEmail: Boolean, paymentDueDate: String) =
        with(stateManager.getUserInfo()) {
            api.createInvoice(tenantId, storeId, orderId, InvoiceRequest(sendEmail, paymentDueDate)).toApiResponse()
        }


    suspend fun acceptCashPayment(orderId: Int) =
        with(stateManager.getUserInfo()) {
            api.payWithCash(tenantId, storeId, orderId, CashRequest()).toApiResponse()
        }

    suspend fun acceptCheckPayment(orderId: Int, checkNumber: String) =
        with(stateManager.getUserInfo()) {
            api.payWithCheck(tenantId, storeId, orderId, CheckRequest(checkNumber)).toApiResponse()
        }

    /**
     * The ksn and mag strings from the card reader are forwarded as given.
     */
    suspend fun submitCardSwipe(orderId: Int, ksn: String, mag: String) =
        with(stateManager.getUserInfo()) {
            api.swipeCard(tenantId, storeId, orderId, SwipeCardRequest(ksn, mag)).toApiResponse()
        }

    /**
     * Unlike the other calls, the order id travels only inside the request body rather than as its
     * own path argument, and the fourth positional argument is always false.
     */
    suspend fun createPaymentFormUrl(
        amount: Double,
        address: Address,
        orderId: Int
    ) = with(stateManager.getUserInfo()) {
        api.createPaymentForm(
            tenantId, storeId, PaymentFormRequest(
                orderId = orderId,
                amount = amount,
                address = address,
                false
            )
        ).toApiResponse()
    }

    suspend fun createManualCardPayment(orderId: Int, paymentToken: String, billingAddress: Address) =
        with(stateManager.getUserInfo()) {
            api.payWithManualCard(
                tenantId, storeId, orderId, ManualCardRequest(
                    paymentToken = paymentToken,
                    billingAddress = billingAddress
                )
            )
                .toApiResponse()
        }

    /**
     * The bitmap is encoded by toPngRequestBody and sent as one multipart part under the form
     * field name "signature".
     */
    suspend fun submitSignature(orderId: Int, paymentId: Int, bitmap: Bitmap) = with(stateManager.getUserInfo()) {
        api.uploadSignature(
            tenantId, storeId, orderId, paymentId,
            MultipartBody.Part.createFormData(
                "signature", "signature.jpg",
                bitmap.toPngRequestBody()
            )
        ).toApiResponse()

    }

    /**
     * The order id and both addresses all come from the given order. Here toApiResponse is applied
     * to the value the with block returns, which is the finalizeOrder result.
     */
    suspend fun updateOrder(order: Order) = with(stateManager.getUserInfo()) {
        api.finalizeOrder(
            tenantId, storeId, order.orderId,
            FinalizeRequest(
                billingAddress = order.billingAddress,
                shippingAddress = order.shipToAddress
            )
        )
    }.toApiResponse()
}
