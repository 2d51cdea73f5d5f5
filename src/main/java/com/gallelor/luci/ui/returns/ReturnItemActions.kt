/*
 * Closed set of two singleton actions, so a when over them needs no else branch.
 */
package com.gallelor.luci.ui.returns

sealed class ReturnItemActions {
    object Increment : ReturnItemActions()
    object Decrement : ReturnItemActions()
}
