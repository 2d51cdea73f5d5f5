/*
 * Adapts the view model's selectOrder into an (Order, State?) -> Unit function object that
 * forwards both arguments unchanged.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.state.interfaces.State

internal class MainViewModelSelectOrder(
    private val viewModel: MainViewModel
) : Function2<Order, State?, Unit> {
    override fun invoke(order: Order, state: State?) {
        viewModel.selectOrder(order, state)
    }
}
