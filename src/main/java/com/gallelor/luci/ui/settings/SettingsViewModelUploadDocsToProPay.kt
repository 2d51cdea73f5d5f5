/*
 * Uploads the selected documents to ProPay and pairs each returned response with the selected
 * document of the same display name. It shows a toast when every paired response is a Success. The
 * resulting map is then dispatched to the state machine.
 */
package com.gallelor.luci.ui.settings

import android.widget.Toast
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.state.settings.SettingsActions
import com.gallelor.luci.state.settings.SettingsState
import com.gallelor.luci.utils.SparseFile
import com.gallelor.luci.utils.fold
import com.gallelor.wayroo.R

suspend fun SettingsViewModel.uploadDocsToProPay(
    uploadingState: SettingsState.UploadingDocumentsState
) {

    val response = proPayRepository.uploadAllDocsToProPay(
        accountToken = uploadingState.transactionReference ?: "",
        selectedDocs = uploadingState.documents,
        categoryName = uploadingState.category
    ).entries.fold(emptyMap<SparseFile, ApiResponse<*, *>>()) { acc, (fbDoc, apiResponse) ->
        val linkedDoc = uploadingState.documents.firstOrNull {
            // If two selected documents share a display name, the first one is always chosen, so
            // their responses land under one key.
            it.displayName == fbDoc.displayName
        }
        // Entries with a null response or no matching selected document are dropped.
        if (linkedDoc == null || apiResponse == null) {
            acc
        } else {
            acc.toMutableMap().apply { put(linkedDoc, apiResponse) }
        }
    }

    // An empty map also passes this check, so the toast shows even when nothing was paired.
    if (response.values.all { it is ApiResponse.Success<*> }) {
        Toast.makeText(
            context,
            R.string.documents_uploaded_notification,
            Toast.LENGTH_LONG
        ).show()
    }

    // The dispatch runs whatever the outcome, so failed responses also reach the state.
    stateMachine.dispatch(SettingsActions.UploadDocuments(response))
}
