package com.gallelor.luci.ui.propay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.ProPayRepository
import com.gallelor.luci.api.models.body.OtherBusinessOwners
import com.gallelor.luci.api.models.body.ProPayInformation
import com.gallelor.luci.api.models.common.Address
import com.gallelor.luci.api.models.tenant.BankAccount
import com.gallelor.luci.api.models.tenant.BusinessData
import com.gallelor.luci.api.models.tenant.BusinessOwner
import com.gallelor.luci.api.models.tenant.PersonalData
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.model.propay.ProPayStatus
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.luci.state.propay.ProPayActions
import com.gallelor.luci.state.propay.ProPayState
import com.gallelor.luci.utils.formatterDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch

class ProPayViewModel(
    val stateMachine: StateMachine,
    private val repository: ProPayRepository,
    private val storeInfoManager: StoreInfoManager
) : ViewModel() {
    val state = stateMachine.state
    init {
        stateMachine.subscribeForever(viewModelScope) { next ->
            when (next) {
                is ProPayState.DisclaimerState -> {
                    // Until the store info has loaded, or while its status is null, nothing is
                    // dispatched and the disclaimer stays on screen. A later emission of the same
                    // state can re-run this check.
                    val storeInfo = storeInfoManager.storeInfoLiveData.value ?: return@subscribeForever
                    val status = storeInfo.proPayStatus ?: return@subscribeForever
                    // Any status other than UNSUBMITTED means an application already exists, so
                    // the flow moves to the pending screen instead of starting a new sign-up.
                    if (status != ProPayStatus.UNSUBMITTED) {
                        stateMachine.dispatch(ProPayActions.ApplicationPending(status))
                    }
                }
                is ProPayState.LoadingAboutMeState -> startSignUp()
                else -> return@subscribeForever
            }
        }
    }

    fun setProPayInformation(information: ProPayInformation) {
        stateMachine.dispatch(ProPayActions.SetProPayInformation(information))
    }

    fun startFeesTermsConditions(state: ProPayState.EstimatedSalesState) {
        viewModelScope.launch {
            // monthlyRevenue is force-unwrapped, so this must only be called after the
            // estimated-sales step has set it, or the coroutine throws.
            val result = repository.getTermsAndConditions(state.information.monthlyRevenue!!)
            when (result) {
                is ApiResponse.Success -> stateMachine.dispatch(
                    ProPayActions.SignUpFeesTermsConditions(
                        result.body
                    )
                )
                else -> handleError(result)
            }
        }
    }

    fun startPaymentRequestForm(
        paymentDescription: String,
        billingAddress: Address,
        amount: Double
    ) {
        viewModelScope.launch {
            getPaymentRequestForm(paymentDescription, billingAddress, amount)
        }
    }

    private suspend fun getPaymentRequestForm(
        paymentDescription: String,
        billingAddress: Address,
        amount: Double
    ) {
        // The payment description is sent as part of the billing address
        val address = billingAddress.copy(fullName = paymentDescription)
        // The true flag is passed through to the repository unchanged; its meaning is defined
        // there.
        val result = repository.getPaymentRequestForm(amount, address, true)
        when (result) {
            is ApiResponse.Success -> stateMachine.dispatch(
                ProPayActions.CompleteApplicationCheckout(
                    result.body.url,
                    amount
                )
            )
            else -> handleError(result)
        }
    }

    fun back() {
        stateMachine.dispatch(ProPayActions.Back())
    }

    private fun startSignUp() {
        viewModelScope.launch {
            // A failed prefill is not reported through handleError. The flow continues with an
            // empty ProPayInformation, so sign-up still proceeds with blank fields.
            val result = repository.getPrefilledInformation()

            val information = if (result is ApiResponse.Success) {
                val data = result.body
                ProPayInformation(
                    firstName = data.firstName,
                    lastName = data.lastName,
                    personalPhone = data.phone1,
                    businessPhone = data.phone2 ?: data.phone1,
                    dob = data.dateOfBirth?.let {
                        // The stored date must be an ISO local date-time such as
                        // 1990-04-02T00:00:00; a plain date with no time part throws here. It is
                        // reformatted with formatterDate for display.
                        LocalDateTime.from(DateTimeFormatter.ISO_LOCAL_DATE_TIME.parse(it))
                            .format(formatterDate)
                    },
                    email = data.email,
                    personalAddressLine = data.address,
                    mailingAddress = data.address,
                    accountType = "Checking",
                    legalEntityType = "Personal",
                    routingNumber = data.bankRoutingNumber,
                    accountNumber = data.bankAccountNumber,
                    ssn = data.federalTaxId,
                    website = data.website,
                    companyName = data.companyName,
                    doingBusinessAs = data.companyName,
                    businessFederalTaxId = data.federalTaxId,
                    businessLegalName = data.companyName,
                    businessAddress = data.address
                )
            } else {
                ProPayInformation()
            }

            stateMachine.dispatch(ProPayActions.SignUp(information))
        }
    }

    fun finishProPaySetup(
        firstName: String?,
        middleName: String?,
        lastName: String?,
        dob: String?,
        ssn: String?,
        personalPhone: String?,
        email: String?,
        personalAddress: String?,
        businessLegalName: String?,
        businessLegalEntityType: String?,
        businessFederalTaxId: String?,
        businessPhone: String?,
        monthlyRevenue: Double?,
        averageKeyedTicket: Double?,
        expectedMonthlySales: Double?,
        personalAddressObject: Address?,
        businessAddressObject: Address?,
        mailingAddress: Address?,
        bankName: String?,
        routingNumber: String?,
        accountNumber: String?,
        accountType: String?,
        nameOnAccount: String?,
        bankBranch: String?,
        bankCity: String?,
        businessOwner: ProPayState.FinalizeApplicationCheckoutState,
        anyOtherOwners: OtherBusinessOwners,
        numberOfBusinessOwners: Int,
        agentCode: String?,
    ) {
        viewModelScope.launch {
            // Every field except middleName (which falls back to an empty string) and bankName is
            // force-unwrapped, so a missing value throws inside the coroutine and no request is
            // sent. Callers must validate the form before calling.
            val personalData = PersonalData(
                firstName = firstName!!,
                middleName = middleName ?: "",
                lastName = lastName!!,
                dob = dob!!,
                ssn = ssn!!,
                personalPhone = personalPhone!!,
                email = email!!,
                personalAddress = personalAddress!!,
            )

            val businessData = BusinessData(
                businessLegalName = businessLegalName!!,
                businessLegalEntityType = businessLegalEntityType!!,
                businessFederalTaxId = businessFederalTaxId!!,
                businessPhone = businessPhone!!,
                monthlyRevenue = monthlyRevenue!!,
                averageKeyedTicket = averageKeyedTicket!!,
                expectedMonthlySales = expectedMonthlySales!!
            )

            // The three addresses are required non-null. They are kept separate because the
            // repository takes each one as its own argument.
            val ownedByPersonAddress = personalAddressObject!!
            val businessAddress = businessAddressObject!!
            val mailingAddressValue = mailingAddress!!

            val bankAccount = BankAccount(
                bankName = bankName,
                routingNumber = routingNumber!!,
                accountNumber = accountNumber!!,
                accountType = accountType!!,
                nameOnAccount = nameOnAccount!!,
                bankBranch = bankBranch!!,
                bankCity = bankCity!!
            )

            // The primary owner comes from the application itself and must be complete
            val primaryOwner = listOf(businessOwner.information.let { information ->
                if (listOf(
                        information.firstName,
                        information.lastName,
                        information.dob,
                        information.email,
                        information.percentage,
                        information.title,
                        information.ssn,
                        information.mailingAddress
                    ).all { it != null }
                ) {
                    BusinessOwner(
                        firstName = information.firstName!!,
                        lastName = information.lastName!!,
                        dob = information.dob!!,
                        email = information.email!!,
                        percentage = information.percentage,
                        title = information.title!!,
                        ssn = information.ssn!!,
                        personalAddress = information.mailingAddress!!
                    )
                } else {
                    null
                }
            }!!)

            // Up to four extra owners are listed; only those both enabled and valid become
            // BusinessOwner entries, and the primary owner is appended last. With the second and
            // fourth owners enabled and valid, the list holds three owners: second, fourth,
            // primary.
            val list = listOf(
                anyOtherOwners.secondOwner,
                anyOtherOwners.thirdOwner,
                anyOtherOwners.fourthOwner,
                anyOtherOwners.fifthOwner
            ).mapNotNull { owner ->
                if (owner.enabled && owner.isValid) BusinessOwner(
                    firstName = owner.firstName!!,
                    lastName = owner.lastName!!,
                    dob = owner.dateOfBirth!!,
                    email = owner.email!!,
                    percentage = owner.percentage!!,
                    title = owner.title!!,
                    ssn = owner.ssn!!,
                    personalAddress = owner.address!!
                ) else {
                    null
                }
            } + primaryOwner

            val result = repository.setupProPayAccount(
                personalData = personalData,
                businessData = businessData,
                ownedByPersonAddress = ownedByPersonAddress,
                businessAddress = businessAddress,
                mailingAddress = mailingAddressValue,
                bankAccount = bankAccount,
                business = list,
                numberOfBusinessOwners = numberOfBusinessOwners,
                agentCode = agentCode
            )

            // Only Success advances the flow. Any other response, including an authentication
            // error, goes to handleError and the state is left unchanged.
            if (result is ApiResponse.Success) {
                stateMachine.dispatch(ProPayActions.FinishCheckingOutApplication())
            } else {
                handleError(result)
            }
        }
    }

    /**
     * Authentication failures are sent as their own global action; all other non-success responses
     * are wrapped in ApiError with the original response.
     */
    fun handleError(response: ApiResponse) {
        when (response) {
            is ApiResponse.AuthenticationError -> stateMachine.dispatch(GlobalActions.AuthenticationError)
            else -> stateMachine.dispatch(GlobalActions.ApiError(response))
        }
    }
}
