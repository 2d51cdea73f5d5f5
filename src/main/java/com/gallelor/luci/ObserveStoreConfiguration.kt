/*
 * Collects store configuration updates for as long as the calling coroutine runs. Each update
 * syncs the reply-to-buy drawer item's visibility, and the function redirects to setup or payment
 * processor sign-up only while the shared flag is false, setting the flag first.
 */
package com.gallelor.luci

import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.wayroo.R
import kotlin.jvm.internal.Ref

internal suspend fun MainActivity.observeStoreConfiguration(navigationHandled: Ref.BooleanRef) {
    storeConfigurationManager.configFlow.collect { config ->
        binding.navView.menu.findItem(R.id.replyToBuy).isVisible =
            config.flags?.replyToBuyEnabled ?: false

        // A missing setup section counts as not set up.
        val isSetup = config.setup?.isSetup == true
        if (!isSetup && !navigationHandled.element) {
            navigationHandled.element = true
            stateMachine.dispatch(GlobalActions.StartSetup)
        } else if (config.setup != null) {
            val processor = config.setup.paymentProcessor
            // Sign-up is needed only when it is required and not marked done, and a null isSetup
            // counts as not done.
            if (processor?.paymentProcessorSetupRequired == true && processor.paymentProcessorIsSetup != true && !navigationHandled.element) {
                navigationHandled.element = true
                proPayViewModel.stateMachine.dispatch(
                    GlobalActions.GoToProPaySignUp(proPayViewModel.stateMachine.state.value)
                )
            }
        }
    }
}
