/*
 * Lists the setup-wizard actions that SetupState reacts to; only CompletePolicies carries data,
 * the processor type that picks the step after policies.
 */
package com.gallelor.luci.state.setup

import com.gallelor.luci.api.models.propay.ProcessorType
import com.gallelor.luci.state.interfaces.Actions

sealed class SetupActions : Actions {
    // Setup actions
    class CompleteStoreInfo() : SetupActions()
    class CompletePolicies(val processorType: ProcessorType) : SetupActions()
    class CompleteWeightBasedShipping() : SetupActions()
    class SetupCreditCardProcessing() : SetupActions()
    class FinishHandOff() : SetupActions()
    class Back() : SetupActions()
}
