/*
 * Drives a multi-step ProPay sign-up by turning UI calls into actions dispatched to one shared
 * state machine, and reacting to the states it emits. Repository calls run in viewModelScope
 * coroutines. A success dispatches the next step's action, and any other response goes to
 * handleError. Checkout and final submission read the machine's current state snapshot, so they do
 * nothing unless the flow is in the matching state. Field values gathered across the form steps
 * live in ProPayInformation inside that state and are only turned into request models at the end.
 */
package com.gallelor.luci.ui.propay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.ProPayRepository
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
    /**
     * Exposed straight from the machine so views observe the same state that every dispatch here
     * changes.
     */
    val state = stateMachine.state
    init {
        // Runs for the whole life of the view model; only the disclaimer and about-me loading
        // states trigger work, and every other state is ignored.
        stateMachine.subscribeForever(viewModelScope) { next ->
            when (next) {
                is ProPayState.DisclaimerState -> {
                    // If store info has not loaded yet, nothing is dispatched and the disclaimer
                    // simply stays shown.
                    val storeInfo = storeInfoManager.storeInfoLiveData.value ?: return@subscribeForever
                    val status = storeInfo.getProPayStatus()
                    // For example, a store whose status is anything but UNSUBMITTED skips the
                    // form, and that status is carried into ApplicationPending.
                    if (status != ProPayStatus.UNSUBMITTED) {
                        stateMachine.dispatch(ProPayActions.ApplicationPending(status))
                    }
                }
                is ProPayState.LoadingAboutMeState -> loadAboutMe()
                else -> return@subscribeForever
            }
        }
    }

    fun setProPayInformation(information: ProPayInformation) {
        stateMachine.dispatch(ProPayActions.SetProPayInformation(information))
    }

    fun startFeesTermsConditions(state: ProPayState.EstimatedSalesState) {
        viewModelScope.launch {
            // The monthly sales estimate must already be set in the estimated-sales state, since
            // the terms are fetched for that amount and the value is force-unwrapped.
            val result = repository.getTermsAndConditions(state.information.monthlySalesEstimate!!)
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
        // Fire-and-forget: the caller returns at once, and the outcome arrives only as a
        // dispatched action.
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
        // On success the returned form URL travels with the same amount into
        // CompleteApplicationCheckout, so the later steps see exactly what was requested.
        val result = repository.getPaymentRequestForm(amount, address, true)
        when (result) {
            is ApiResponse.Success -> stateMachine.dispatch(
                ProPayActions.CompleteApplicationCheckout(
                    result.body.paymentFormUrl,
                    amount
                )
            )
            else -> handleError(result)
        }
    }

    /**
     * Starts the form once the user agrees on the disclaimer page; the form comes up with what
     * the server already knows of the store.
     */
    fun startSignUp() {
        stateMachine.dispatch(ProPayActions.AddInformationAboutMe())
    }

    /**
     * The complete* calls advance in a fixed chain: about me, ownership, business, bank account,
     * then contact submission. Each call only dispatches, and the state machine decides the
     * resulting state.
     */
    fun completeAboutMe() {
        stateMachine.dispatch(ProPayActions.OwnershipInformation())
    }

    fun completeOwnershipInformation() {
        stateMachine.dispatch(ProPayActions.AddBusinessInformation())
    }

    fun completeBusinessInformation() {
        stateMachine.dispatch(ProPayActions.AddBankAccount())
    }

    fun completeBankAccountInformation() {
        stateMachine.dispatch(ProPayActions.SubmitContactInfo())
    }

    fun acceptTerms() {
        stateMachine.dispatch(ProPayActions.AgreeToTerms)
    }

    fun setPurchaseReader(confirmed: Boolean) {
        stateMachine.dispatch(ProPayActions.PurchaseReader(confirmed))
    }

    fun continueToApplicationPurchase() {
        stateMachine.dispatch(ProPayActions.ContinueToPurchase(null))
    }

    fun setBillingAddress(address: Address) {
        stateMachine.dispatch(ProPayActions.SetBillingAddress(address))
    }

    fun setBillingSameAsShipping(sameAsShipping: Boolean) {
        stateMachine.dispatch(ProPayActions.SetBillingSameAsShipping(sameAsShipping))
    }

    /**
     * Pays for the application from the checkout step: the setup fee, plus the card reader when
     * one is bought, charged to the billing address (the shipping one when they are the same).
     */
    fun startPaymentRequestForm() {
        // Called outside the checkout state, this returns silently without any request.
        val checkout = stateMachine.state.value as? ProPayState.ApplicationCheckoutState ?: return
        val information = checkout.proPayInformation
        // If the chosen address is null, for example billing not filled in while sameAsShipping is
        // false, no payment form is requested.
        val billingAddress = (if (checkout.sameAsShipping) checkout.shippingAddress else checkout.billingAddress) ?: return
        // For example, a setupFee of 50.0 and a cardReaderFee of 30.0 with deviceQuantity 2 give
        // 80.0. The quantity only decides whether the reader fee is added, and 0 gives 50.0.
        val amount = checkout.setupFee + if (information.deviceQuantity > 0) checkout.cardReaderFee else 0.0
        // The applicant's name becomes the payment description, which the private overload stores
        // in the address fullName.
        startPaymentRequestForm("${information.firstName} ${information.lastName}", billingAddress, amount)
    }

    fun finish() {
        stateMachine.dispatch(ProPayActions.CompleteSignup())
    }

    fun back() {
        stateMachine.dispatch(ProPayActions.Back())
    }

    private fun loadAboutMe() {
        viewModelScope.launch {
            // A failed prefill is not sent to handleError, not even on an authentication error;
            // the form just starts empty.
            val result = repository.getPrefilledInformation()

            val information = if (result is ApiResponse.Success) {
                val data = result.body
                // One server value fills several fields. The address becomes the home, mailing and
                // business address, and the company name fills both dba and legal name. The
                // evening phone falls back to phone1, and the account type and ownership start as
                // "Checking" and "Personal".
                ProPayInformation(
                    firstName = data.firstName,
                    lastName = data.lastName,
                    dayTimePhone = data.phone1,
                    eveningPhone = data.phone2 ?: data.phone1,
                    dob = data.dateOfBirth?.let {
                        // The date of birth must be a full ISO local date-time such as
                        // "1990-05-14T00:00:00", which is then reformatted with formatterDate. A
                        // date-only string throws DateTimeParseException here.
                        LocalDateTime.from(DateTimeFormatter.ISO_LOCAL_DATE_TIME.parse(it))
                            .format(formatterDate)
                    },
                    email = data.email,
                    homeAddress = data.address,
                    mailingAddress = data.address,
                    accountType = "Checking",
                    accountOwnership = "Personal",
                    routingNumber = data.bankRoutingNumber,
                    accountNumber = data.bankAccountNumber,
                    socialSecurityNumber = data.federalTaxId,
                    dba = data.companyName,
                    federalTaxId = data.federalTaxId,
                    legalBusinessName = data.companyName,
                    businessAddress = data.address
                )
            } else {
                // Defaults let the user fill every field by hand.
                ProPayInformation()
            }

            // SignUp is dispatched on both paths, so the flow moves on whether or not the prefill
            // succeeded.
            stateMachine.dispatch(ProPayActions.SignUp(information))
        }
    }

    /**
     * Submits the application once the payment page has given its token; everything else comes
     * from the form steps.
     */
    fun finishProPaySetup(paymentToken: String) {
        // The state is read once before launching, so later state changes do not alter this
        // submission. Outside the finalize state, nothing is sent.
        val businessOwner = stateMachine.state.value as? ProPayState.FinalizeApplicationCheckoutState ?: return
        val information = businessOwner.information
        viewModelScope.launch {
            // Every field except middleInitial (which falls back to an empty string) and bankName
            // is force-unwrapped, so a missing value throws inside the coroutine and no request is
            // sent. The form steps validate them before this point.
            val personalData = PersonalData(
                firstName = information.firstName!!,
                middleInitial = information.middleInitial ?: "",
                lastName = information.lastName!!,
                dateOfBirth = information.dob!!,
                ssn = information.socialSecurityNumber!!,
                sourceEmail = information.email!!,
                dayPhone = information.dayTimePhone!!,
                eveningPhone = information.eveningPhone!!,
            )

            val businessData = BusinessData(
                businessLegalName = information.legalBusinessName!!,
                doingBusinessAs = information.dba!!,
                ein = information.federalTaxId!!,
                businessDescription = information.businessDescription!!,
                monthlyBankCardVolume = information.monthlySalesEstimate!!,
                averageTicket = information.averageTransaction!!,
                highestTicket = information.largestTransaction!!
            )

            val ownedByPersonAddress = information.homeAddress!!
            val businessAddress = information.businessAddress!!
            val mailingAddressValue = information.mailingAddress!!

            // The country code is passed through as it is, and a missing bank name is sent as an
            // empty string.
            val bankAccount = BankAccount(
                accountCountryCode = information.accountCountryCode,
                bankAccountNumber = information.accountNumber!!,
                routingNumber = information.routingNumber!!,
                accountOwnershipType = information.accountOwnership!!,
                bankName = information.bankName.orEmpty(),
                accountType = information.accountType!!,
                accountName = information.accountName!!
            )

            // The primary owner comes from the application itself and must be complete
            val primaryOwner = listOf(businessOwner.information.let { information ->
                if (listOf(
                        information.firstName,
                        information.lastName,
                        information.dob,
                        information.email,
                        information.ownershipPercentage,
                        information.yourTitle,
                        information.socialSecurityNumber,
                        information.mailingAddress
                    ).all { it != null }
                ) {
                    // The ownership percentage is part of the null check above but is passed
                    // without unwrapping.
                    BusinessOwner(
                        firstName = information.firstName!!,
                        lastName = information.lastName!!,
                        dateOfBirth = information.dob!!,
                        email = information.email!!,
                        percentage = information.ownershipPercentage,
                        title = information.yourTitle!!,
                        ssn = information.socialSecurityNumber!!,
                        address = information.mailingAddress!!
                    )
                } else {
                    // Null here makes the trailing !! throw, so an incomplete primary owner stops
                    // the whole submission.
                    null
                }
            }!!)

            val anyOtherOwners = information.otherBusinessOwners
            // Each of the four extra owners is included only when enabled and valid, and any
            // others are dropped silently. For example, two qualifying owners plus the primary
            // give a list of three, with the primary last.
            val list = listOf(
                anyOtherOwners.secondOwner,
                anyOtherOwners.thirdOwner,
                anyOtherOwners.fourthOwner,
                anyOtherOwners.fifthOwner
            ).mapNotNull { owner ->
                if (owner.enabled && owner.isValid) BusinessOwner(
                    firstName = owner.firstName!!,
                    lastName = owner.lastName!!,
                    dateOfBirth = owner.dateOfBirth!!,
                    email = owner.email!!,
                    percentage = owner.percentage!!,
                    title = owner.title!!,
                    ssn = owner.ssn!!,
                    address = owner.address!!
                ) else {
                    null
                }
            } + primaryOwner

            // The device quantity from the form is sent as the number of terminals, alongside the
            // payment page's token.
            val result = repository.setupProPayAccount(
                personalData = personalData,
                businessData = businessData,
                ownedByPersonAddress = ownedByPersonAddress,
                businessAddress = businessAddress,
                mailingAddress = mailingAddressValue,
                bankAccount = bankAccount,
                business = list,
                numberOfTerminals = information.deviceQuantity,
                paymentToken = paymentToken
            )

            // Only a success advances the flow, and any other response is reported through the
            // global actions.
            if (result is ApiResponse.Success) {
                stateMachine.dispatch(ProPayActions.FinishCheckingOutApplication())
            } else {
                handleError(result)
            }
        }
    }

    /**
     * An authentication error becomes the global authentication action. Every other response
     * passed in, whatever its type, is wrapped whole in ApiError.
     */
    fun handleError(response: ApiResponse<*, *>) {
        when (response) {
            is ApiResponse.AuthenticationError -> stateMachine.dispatch(GlobalActions.AuthenticationError)
            else -> stateMachine.dispatch(GlobalActions.ApiError(response))
        }
    }
}
