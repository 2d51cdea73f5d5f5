/*
 * Wraps the ProPay endpoints of ManagementRepository so that callers do not have to supply tenant
 * and store ids. Most methods read the current user's info from AuthStateManager, pass its
 * tenantId and storeId to a single api call, and turn the result into an ApiResponse with a
 * MessageError error type through toApiResponse. Document uploads build multipart parts from a
 * SparseFile. uploadAllDocsToProPay runs those uploads concurrently and collects one result per
 * file.
 */
package com.gallelor.luci.api

import com.gallelor.luci.api.models.body.CreditCardPresentPaymentRequest
import com.gallelor.luci.api.models.body.PaymentFormRequest
import com.gallelor.luci.api.models.body.PaymentResponse
import com.gallelor.luci.api.models.body.PrebuiltPaymentFormUrl
import com.gallelor.luci.api.models.body.ProPayAccountSetupRequest
import com.gallelor.luci.api.models.common.Address
import com.gallelor.luci.api.models.common.ProcessorConfiguration
import com.gallelor.luci.api.models.error.MessageError
import com.gallelor.luci.api.models.propay.ProPayBalanceResponse
import com.gallelor.luci.api.models.propay.ProPayMerchantConfiguration
import com.gallelor.luci.api.models.propay.ProPaySSOPageDetails
import com.gallelor.luci.api.models.propay.ProPayUploadResponse
import com.gallelor.luci.api.models.propay.TermsAndConditions
import com.gallelor.luci.api.models.tenant.BankAccount
import com.gallelor.luci.api.models.tenant.BusinessData
import com.gallelor.luci.api.models.tenant.BusinessOwner
import com.gallelor.luci.api.models.tenant.PersonalData
import com.gallelor.luci.api.models.tenant.PreFilledData
import com.gallelor.luci.auth.AuthStateManager
import com.gallelor.luci.model.propay.DocumentCategory
import com.gallelor.luci.toApiResponse
import com.gallelor.luci.utils.SparseFile
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * [ProPayRepository] contains the ProPay calls made through [ManagementRepository].
 */
@Singleton
class ProPayRepository @Inject constructor(val api: ManagementRepository,
                                           val stateManager: AuthStateManager) {

    /**
     * The user info is read on every call, so each request targets whichever tenant and store are
     * current at that moment.
     */
    suspend fun getMerchantConfiguration(): ApiResponse<ProPayMerchantConfiguration, MessageError> {
        val userInfo = stateManager.getUserInfo()
        return api.getProPayMerchantConfiguration(userInfo.tenantId, userInfo.storeId).toApiResponse()
    }

    suspend fun getPaymentRequestForm(
        totalTransaction: Double,
        billingAddress: Address,
        isProPayApplication: Boolean
    ): ApiResponse<PrebuiltPaymentFormUrl, MessageError> {
        val userInfo = stateManager.getUserInfo()
        // Only amount, address and forPropayApplication come from the arguments; orderId is always
        // 0 and isCredit is always false here.
        val paymentFormRequest = PaymentFormRequest(
            orderId = 0,
            amount = totalTransaction,
            address = billingAddress,
            isCredit = false,
            forPropayApplication = isProPayApplication
        )
        return api.createPaymentForm(
            userInfo.tenantId,
            userInfo.storeId,
            paymentFormRequest
        ).toApiResponse()
    }

    suspend fun getPrefilledInformation(): ApiResponse<PreFilledData, MessageError> {
        val userInfo = stateManager.getUserInfo()
        return api.getEnrollmentInfo(userInfo.tenantId, userInfo.storeId).toApiResponse()
    }

    suspend fun getProPayBalance(): ApiResponse<ProPayBalanceResponse, MessageError> {
        val userInfo = stateManager.getUserInfo()
        return api.getProPayAccountBalance(userInfo.tenantId, userInfo.storeId).toApiResponse()
    }

    /**
     * This is the only call not scoped by tenant or store; it asks for the processor configuration
     * by the literal provider name.
     */
    suspend fun getProPayConfiguration(): ApiResponse<ProcessorConfiguration, MessageError> {
        val providerName = "propay"
        return api.getProcessorConfiguration(providerName).toApiResponse()
    }

    suspend fun getSSOPageDetails(): ApiResponse<ProPaySSOPageDetails, MessageError> {
        val userInfo = stateManager.getUserInfo()
        return api.getProPaySsoPageDetails(userInfo.tenantId, userInfo.storeId).toApiResponse()
    }



    /**
     * The transaction total is forwarded unchanged alongside the tenant and store ids.
     */
    suspend fun getTermsAndConditions(totalTransaction: Double): ApiResponse<TermsAndConditions, MessageError> {
        val userInfo = stateManager.getUserInfo()
        return api.getProPayTermsAndConditions(
            userInfo.tenantId,
            userInfo.storeId,
            totalTransaction
        ).toApiResponse()
    }

    /**
     * The payload string is sent as-is inside CreditCardPresentPaymentRequest for the given order.
     */
    suspend fun persistPaymentToApi(
        orderId: Int,
        payload: String
    ): ApiResponse<PaymentResponse, MessageError> {
        val userInfo = stateManager.getUserInfo()
        return api.payWithCardPresent(
            userInfo.tenantId,
            userInfo.storeId,
            orderId,
            CreditCardPresentPaymentRequest(payload)
        ).toApiResponse()
    }

    /**
     * The arguments go positionally into ProPayAccountSetupRequest, so reordering these parameters
     * or that constructor's parameters would silently swap fields of the same type, such as the
     * three addresses. On success the response carries Unit.
     */
    suspend fun setupProPayAccount(
        personalData: PersonalData, businessData: BusinessData,
        ownedByPersonAddress: Address, mailingAddress: Address,
        businessAddress: Address, bankAccount: BankAccount,
        business: List<BusinessOwner>,
        numberOfTerminals: Int, paymentToken: String
    ): ApiResponse<Unit, MessageError> {
        val userInfo = stateManager.getUserInfo()
        return api.setupProPayAccount(
            userInfo.tenantId,
            userInfo.storeId,
            ProPayAccountSetupRequest(
                personalData,
                businessData,
                ownedByPersonAddress,
                mailingAddress,
                businessAddress,
                bankAccount,
                business,
                numberOfTerminals,
                paymentToken
            )
        ).toApiResponse()
    }


    suspend fun uploadDocToProPay(
        transactionRefrence: String?,
        file: SparseFile,
        documentCategory: DocumentCategory
    ): ApiResponse<ProPayUploadResponse, MessageError> {
        val name = file.displayName
        // the first listed MIME type of the file is sent as the content type
        val reqFile = file.content.toRequestBody(file.type.mimeTypes[0].toMediaTypeOrNull())
        // The file travels in a form part named "File", with the display name as its filename.
        val parts = MultipartBody.Part.createFormData(
            "File", name,
            reqFile
        )

        val userInfo = stateManager.getUserInfo()

        // Exactly one of the two optional parts is sent. A null or empty reference sends the
        // category code and passes null for the reference part. Otherwise the reference is sent,
        // and documentCategory is not used at all.
        return if (transactionRefrence.isNullOrEmpty()) {
            // Built without a media type and placed in a part without a filename, so the category
            // code goes as a plain form field.
            var categoryBody = documentCategory.code.toRequestBody(null)
            val documentPart = MultipartBody.Part.createFormData("DocumentCategory", null, categoryBody)
            api.uploadProPayDocument(userInfo.tenantId, userInfo.storeId, documentPart, null, parts).toApiResponse()

        } else {
            val transactionBody = transactionRefrence.toRequestBody(null)
            val transactionPart = MultipartBody.Part.createFormData("TransactionReference", null, transactionBody)
            api.uploadProPayDocument(userInfo.tenantId, userInfo.storeId, null, transactionPart, parts).toApiResponse()
        }
    }

    /**
     * accountToken becomes the transaction reference for every file, so a null or empty token
     * makes each upload send categoryName instead. Each file uploads in its own async child, and
     * coroutineScope returns only when all of them finish. If one upload throws, the sibling
     * uploads are cancelled and the exception propagates instead of a map being returned.
     */
    suspend fun uploadAllDocsToProPay(
        accountToken: String?,
        selectedDocs: List<SparseFile>,
        categoryName: DocumentCategory
    ): Map<SparseFile, ApiResponse<ProPayUploadResponse, MessageError>> {
        return coroutineScope {
            selectedDocs.map {
                async {
                    it to uploadDocToProPay(accountToken, it, categoryName)
                }
            }.associate {
                // The awaits run in list order, so the map keeps the order of selectedDocs even
                // though the uploads finish in any order.
                it.await()
            }
        }
    }
}
