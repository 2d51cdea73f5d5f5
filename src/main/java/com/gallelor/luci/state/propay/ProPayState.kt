/*
 * Moves the ProPay sign-up through its screens as immutable states. Each applyAction returns a new
 * state built from the action and the current state's fields, and never changes the current one.
 * The form steps keep the step before them in back, so entryState follows the back links down to
 * the disclaimer's previousState, and Cancel returns there. Back from the middle form steps
 * rebuilds the previous step with the information entered so far, so edits carry backwards. The
 * terms state prices checkout, and the reader choice calls back into it. Actions a state does not
 * match go to State.applyAction.
 */
package com.gallelor.luci.state.propay

import com.gallelor.luci.api.models.body.ProPayInformation
import com.gallelor.luci.api.models.common.Address
import com.gallelor.luci.api.models.propay.TermsAndConditions
import com.gallelor.luci.model.propay.ProPayStatus
import com.gallelor.luci.state.interfaces.Actions
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.orders.OrdersState

/**
 * The ProPay sign-up flow: disclaimer, the numbered form steps (about me, ownership, business,
 * bank account, estimated sales, card reader, checkout), the fee terms between them, and the
 * finished application. Each form step keeps the step it came from, so Back walks the steps in
 * reverse; the disclaimer keeps the screen the flow was entered from.
 */
sealed class ProPayState : State {

    /**
     * The screen the disclaimer was opened from; Cancel on any step goes back to it.
     */
    abstract val entryState: State

    /**
     * Entry point of the flow: its previousState becomes the entryState of every state reached
     * from it.
     */
    class DisclaimerState(val previousState: State) : ProPayState() {
        override val entryState: State get() = previousState

        /**
         * SignUp here skips the loading state, and a null information starts an empty form from
         * ProPayInformation(). A pending application skips the form and keeps the disclaimer's
         * previousState rather than the disclaimer itself, so leaving it does not show the
         * disclaimer again.
         */
        override fun applyAction(action: Actions): State = when (action) {
            is ProPayActions.AddInformationAboutMe -> LoadingAboutMeState(this)
            is ProPayActions.SignUp -> AboutMeState(action.information ?: ProPayInformation(), false, null, this)
            is ProPayActions.ApplicationPending -> ApplicationPendingState(action.status, previousState)
            is ProPayActions.Cancel, is ProPayActions.Back -> previousState
            else -> super.applyAction(action)
        }
    }

    class ApplicationPendingState(val status: ProPayStatus?, val previousState: State) : ProPayState() {
        override val entryState: State get() = previousState

        /**
         * All three exits return to the screen the disclaimer was opened from.
         */
        override fun applyAction(action: Actions): State = when (action) {
            is ProPayActions.Cancel, is ProPayActions.Back, is ProPayActions.FinishHandOff -> previousState
            else -> super.applyAction(action)
        }
    }

    /**
     * Waits for the prefilled information; SignUp carries it (null when none could be fetched).
     */
    class LoadingAboutMeState(val disclaimer: DisclaimerState) : ProPayState() {
        /**
         * Cancel and Back both return to the disclaimer, while entryState still points past it to
         * the original screen.
         */
        override val entryState: State get() = disclaimer.previousState

        override fun applyAction(action: Actions): State = when (action) {
            is ProPayActions.SignUp -> AboutMeState(action.information ?: ProPayInformation(), false, null, disclaimer)
            is ProPayActions.Cancel, is ProPayActions.Back -> disclaimer
            else -> super.applyAction(action)
        }
    }

    /**
     * The first form step has no step number field; the ownership step is given 2 directly.
     * isLoading and actionText are carried unchanged by SetProPayInformation, and the ownership
     * step's Back resets isLoading to false.
     */
    class AboutMeState(
        val proPayInformation: ProPayInformation,
        val isLoading: Boolean,
        val actionText: String?,
        val disclaimer: DisclaimerState
    ) : ProPayState() {
        override val entryState: State get() = disclaimer.previousState

        /**
         * SetProPayInformation replaces the whole information object with the edited copy. Moving
         * on passes the current information forward, so the next step starts from it. Back goes to
         * the disclaimer without keeping what was entered here.
         */
        override fun applyAction(action: Actions): State = when (action) {
            is ProPayActions.SetProPayInformation -> AboutMeState(action.propayInformation, isLoading, actionText, disclaimer)
            is ProPayActions.OwnershipInformation -> OwnershipSetState(proPayInformation, 2, this)
            is ProPayActions.Back -> disclaimer
            is ProPayActions.Cancel -> entryState
            else -> super.applyAction(action)
        }
    }

    /**
     * Step numbers start at 2 here, and each later form step adds 1: business is 3, bank account 4
     * and estimated sales 5.
     */
    class OwnershipSetState(val information: ProPayInformation, val step: Int, val back: AboutMeState) : ProPayState() {
        /**
         * The later steps receive TOTAL_STEPS through their totalSteps parameter instead.
         */
        val totalSteps = TOTAL_STEPS
        override val entryState: State get() = back.entryState

        override fun applyAction(action: Actions): State = when (action) {
            is ProPayActions.SetProPayInformation -> OwnershipSetState(action.propayInformation, step, back)
            is ProPayActions.AddBusinessInformation -> BusinessInformationState(information, step + 1, TOTAL_STEPS, this)
            // The information entered here goes back with the previous step.
            is ProPayActions.Back -> AboutMeState(information, false, back.actionText, back.disclaimer)
            is ProPayActions.Cancel -> entryState
            else -> super.applyAction(action)
        }
    }

    class BusinessInformationState(
        val information: ProPayInformation,
        val currentStep: Int,
        val totalSteps: Int,
        val back: OwnershipSetState
    ) : ProPayState() {
        override val entryState: State get() = back.entryState

        /**
         * Back rebuilds the ownership step with this step's information but keeps that step's own
         * number and its AboutMe link.
         */
        override fun applyAction(action: Actions): State = when (action) {
            is ProPayActions.SetProPayInformation -> BusinessInformationState(action.propayInformation, currentStep, totalSteps, back)
            is ProPayActions.AddBankAccount -> BankAccountState(information, currentStep + 1, totalSteps, this)
            is ProPayActions.Back -> OwnershipSetState(information, back.step, back.back)
            is ProPayActions.Cancel -> entryState
            else -> super.applyAction(action)
        }
    }

    class BankAccountState(
        val information: ProPayInformation,
        val currentStep: Int,
        val totalSteps: Int,
        val back: BusinessInformationState
    ) : ProPayState() {
        override val entryState: State get() = back.entryState

        /**
         * The bank account fragment reads the information under this name.
         */
        val proPayInformation: ProPayInformation get() = information

        /**
         * When reached through the steps in order, estimated sales becomes step 5 (4 + 1).
         */
        override fun applyAction(action: Actions): State = when (action) {
            is ProPayActions.SetProPayInformation -> BankAccountState(action.propayInformation, currentStep, totalSteps, back)
            is ProPayActions.SubmitContactInfo -> EstimatedSalesState(information, currentStep + 1, totalSteps, this)
            is ProPayActions.Back -> BusinessInformationState(information, back.currentStep, back.totalSteps, back.back)
            is ProPayActions.Cancel -> entryState
            else -> super.applyAction(action)
        }
    }

    class EstimatedSalesState(
        val information: ProPayInformation,
        val currentStep: Int,
        val totalSteps: Int,
        val back: BankAccountState
    ) : ProPayState() {
        override val entryState: State get() = back.entryState

        /**
         * The terms screen is always page 1 of 1. It stores no step number of its own; the later
         * states read the step numbers back from this state.
         */
        override fun applyAction(action: Actions): State = when (action) {
            is ProPayActions.SetProPayInformation -> EstimatedSalesState(action.propayInformation, currentStep, totalSteps, back)
            is ProPayActions.SignUpFeesTermsConditions -> SignUpFeesTermsConditionsState(action.terms, 1, 1, this)
            is ProPayActions.Back -> BankAccountState(information, back.currentStep, back.totalSteps, back.back)
            is ProPayActions.Cancel -> entryState
            else -> super.applyAction(action)
        }
    }

    /**
     * The fees the store agrees to before choosing a card reader; the reader price and setup fee
     * are taken from these terms.
     */
    class SignUpFeesTermsConditionsState(
        val conditions: TermsAndConditions,
        val page: Int,
        val totalPages: Int,
        val back: EstimatedSalesState
    ) : ProPayState() {
        override val entryState: State get() = back.entryState

        /**
         * AgreeToTerms numbers the reader choice back.currentStep + 1, which is 6 after estimated
         * sales at 5. Skipping puts checkout at 6 rather than 7, because the reader step is never
         * shown. Both branches take the information from the estimated-sales state, since this
         * state holds none.
         */
        override fun applyAction(action: Actions): State = when (action) {
            is ProPayActions.AgreeToTerms -> CreditCardReaderChoiceState(
                back.information, conditions.perCardReaderDeviceFeeDollar, back.currentStep + 1, back.totalSteps, this
            )
            // Without a reader choice the application goes straight to checkout, with no reader.
            is ProPayActions.AgreeToTermsSkippingCardChoice -> checkout(back.information.copy(deviceQuantity = 0), back.currentStep + 1, this)
            is ProPayActions.Back -> back
            is ProPayActions.Cancel -> entryState
            else -> super.applyAction(action)
        }

        /**
         * Checkout starts with the billing address unset and marked same as shipping. Shipping
         * uses the mailing address, falls back to the business address, and stays null if both are
         * null. The reader fee scales with deviceQuantity: a 50.0 per-device fee gives 50.0 for 1
         * reader and 0.0 for 0.
         */
        internal fun checkout(information: ProPayInformation, step: Int, back: ProPayState) = ApplicationCheckoutState(
            proPayInformation = information,
            billingAddress = null,
            shippingAddress = information.mailingAddress ?: information.businessAddress,
            sameAsShipping = true,
            setupFee = conditions.accountSetUpFeeDollar,
            cardReaderFee = conditions.perCardReaderDeviceFeeDollar * information.deviceQuantity,
            currentStep = step,
            totalSteps = TOTAL_STEPS,
            back = back
        )
    }

    /**
     * readerInfo.deviceQuantity is the number of readers bought with the application (0 or 1).
     */
    class CreditCardReaderChoiceState(
        val readerInfo: ProPayInformation,
        val price: Double,
        val step: Int,
        val totalSteps: Int,
        val back: SignUpFeesTermsConditionsState
    ) : ProPayState() {
        override val entryState: State get() = back.entryState

        /**
         * PurchaseReader only sets deviceQuantity from confirmed. ContinueToPurchase asks the
         * terms state to price checkout with that quantity, at this step + 1. Back returns to the
         * terms state, and agreeing again starts a new reader choice from the estimated-sales
         * information.
         */
        override fun applyAction(action: Actions): State = when (action) {
            is ProPayActions.PurchaseReader ->
                CreditCardReaderChoiceState(readerInfo.copy(deviceQuantity = if (action.confirmed) 1 else 0), price, step, totalSteps, back)
            is ProPayActions.ContinueToPurchase -> back.checkout(readerInfo, step + 1, this)
            is ProPayActions.Back -> back
            is ProPayActions.Cancel -> entryState
            else -> super.applyAction(action)
        }
    }

    class ApplicationCheckoutState(
        val proPayInformation: ProPayInformation,
        val billingAddress: Address?,
        val shippingAddress: Address?,
        val sameAsShipping: Boolean,
        val setupFee: Double,
        val cardReaderFee: Double,
        val currentStep: Int,
        val totalSteps: Int,
        val back: ProPayState
    ) : ProPayState() {
        override val entryState: State get() = back.entryState

        /**
         * Rebuilds this state changing only the billing address and the same-as-shipping flag.
         * Fees, steps and back stay fixed for the life of the checkout.
         */
        private fun copy(billingAddress: Address? = this.billingAddress, sameAsShipping: Boolean = this.sameAsShipping) =
            ApplicationCheckoutState(proPayInformation, billingAddress, shippingAddress, sameAsShipping, setupFee, cardReaderFee, currentStep, totalSteps, back)

        /**
         * Back returns to whichever state opened checkout: the reader choice, or the terms state
         * when the reader step was skipped.
         */
        override fun applyAction(action: Actions): State = when (action) {
            is ProPayActions.SetBillingAddress -> copy(billingAddress = action.address)
            is ProPayActions.SetBillingSameAsShipping -> copy(sameAsShipping = action.sameAsShipping)
            is ProPayActions.CompleteApplicationCheckout -> FinalizeApplicationCheckoutState(action.url, this)
            is ProPayActions.Back -> back
            is ProPayActions.Cancel -> entryState
            else -> super.applyAction(action)
        }
    }

    /**
     * The payment form at url is open; an error while it is shown returns to checkout.
     */
    class FinalizeApplicationCheckoutState(val url: String, val previousState: ApplicationCheckoutState) : ProPayState() {
        override val entryState: State get() = previousState.entryState

        /**
         * The form's answers, read when the application is submitted.
         */
        val information: ProPayInformation get() = previousState.proPayInformation

        /**
         * Finishing drops the whole back chain and keeps only the entry screen. Back reopens
         * checkout with its addresses as they were.
         */
        override fun applyAction(action: Actions): State = when (action) {
            is ProPayActions.FinishCheckingOutApplication -> CompletionState(entryState)
            is ProPayActions.Back -> previousState
            else -> super.applyAction(action)
        }
    }

    class CompletionState(override val entryState: State) : ProPayState() {
        /**
         * Each of these finishing actions goes to a fresh orders list rather than to entryState.
         */
        override fun applyAction(action: Actions): State = when (action) {
            is ProPayActions.CompleteSignup, is ProPayActions.FinishHandOff, is ProPayActions.CompletionScreen -> OrdersState.LoadingOrdersState()
            else -> super.applyAction(action)
        }
    }

    companion object {
        /**
         * About me, ownership, business, bank account, estimated sales, card reader, checkout.
         */
        const val TOTAL_STEPS = 7
    }
}
