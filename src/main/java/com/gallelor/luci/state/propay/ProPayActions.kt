/*
 * Lists every action the ProPay flow can send, as one sealed hierarchy under Actions, so a when
 * over ProPayActions can be exhaustive. Most actions are bare markers; others carry the payload
 * that step needs, such as terms, addresses or a checkout URL.
 */
package com.gallelor.luci.state.propay

import com.gallelor.luci.api.models.body.ProPayInformation
import com.gallelor.luci.api.models.common.Address
import com.gallelor.luci.api.models.propay.TermsAndConditions
import com.gallelor.luci.model.propay.ProPayStatus
import com.gallelor.luci.state.interfaces.Actions

sealed class ProPayActions : Actions {
    /**
     * Payload-free actions are plain classes, not data classes, so two instances never compare
     * equal; match them by type with is rather than with ==.
     */
    class Cancel : ProPayActions()
    class Back() : ProPayActions()

    class CompleteSignup : ProPayActions()
    /**
     * The payload is nullable, so a sign-up action may arrive without any ProPayInformation.
     */
    class SignUp(val information: ProPayInformation?) : ProPayActions()
    class SignUpFeesTermsConditions(val terms: TermsAndConditions): ProPayActions()
    /**
     * Unlike its siblings, this is a singleton object, so both == and is match it.
     */
    object AgreeToTerms : ProPayActions()
    class ContinueToPurchase(val purchaseId: String?) : ProPayActions()
    // The amount is accepted but not kept.
    class CompleteApplicationCheckout(val url: String, value: Double) : ProPayActions()
    class SubmitContactInfo : ProPayActions()
    class CompletionScreen : ProPayActions()
    /**
     * The status may be null, so a handler must cope with a pending action that has no status.
     */
    class ApplicationPending(val status: ProPayStatus?) : ProPayActions()

    class AddInformationAboutMe : ProPayActions()
    class AddBusinessInformation : ProPayActions()
    class OwnershipInformation : ProPayActions()
    class AddBankAccount : ProPayActions()
    class SetProPayInformation(val propayInformation: ProPayInformation) :
        ProPayActions()

    class FinishHandOff() : ProPayActions()
    class AcceptBack : ProPayActions()
    class CancelBack : ProPayActions()

    class SetBillingAddress(val address: Address) : ProPayActions()
    class SetBillingSameAsShipping(val sameAsShipping: Boolean) : ProPayActions()
    class PurchaseReader(val confirmed: Boolean) : ProPayActions()

    class FinishCheckingOutApplication : ProPayActions()

    class AgreeToTermsSkippingCardChoice(val cardChoice: String?) : ProPayActions()
}
