/*
 * Wraps the view model as a String callback that forwards notes to updateOrderNotes.
 */
package com.gallelor.luci.ui.main

class UpdateOrderNotesReference(
    private val viewModel: MainViewModel
) : ((String) -> Unit) {

    override fun invoke(notes: String) {
        viewModel.updateOrderNotes(notes)
    }
}
