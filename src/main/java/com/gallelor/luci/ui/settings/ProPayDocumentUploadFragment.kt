package com.gallelor.luci.ui.settings

import android.os.Bundle
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.composethemeadapter.MdcTheme
import com.gallelor.luci.hideKeyboard
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.settings.SettingsActions
import com.gallelor.luci.state.settings.SettingsState
import com.gallelor.luci.utils.FileType
import com.gallelor.luci.utils.SparseFile
import com.gallelor.luci.utils.registerFilePicker
import com.gallelor.wayroo.R
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.flow.filter

class ProPayDocumentUploadFragment : Fragment() {

    private val viewModel by activityViewModels<SettingsViewModel>()

    private val fileChooser = registerFilePicker(this)

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // The upload UI only receives states belonging to the document upload screen; other
        // settings states are dropped.
        val flow = viewModel.state.filter {
          it is SettingsState.UploadDocumentsState ||
            it is SettingsState.UploadingDocumentsState
        }
        return ComposeView(requireContext()).apply {
            setContent {
                MdcTheme {
                    DocumentUploadComponent(
                      onHideKeyboard = this@ProPayDocumentUploadFragment::hideKeyboard,
                      onAddDocument = ::onAddDocument,
                      onRemoveDocument = viewModel::removeDocument,
                      onUploadDocuments = viewModel::onUploadDocuments,
                      onSelectCategory = viewModel::selectCategory,
                      onTransactionReferenceChange = viewModel::setTransactionReference,
                      flow = flow
                    )
                }
            }
        }
    }

    private fun onAddDocument() = fileChooser(FileType.acceptedExtensions.toTypedArray()) { uri ->
        val sparseFile = requireActivity().contentResolver.run {
            try {
                openInputStream(uri)?.use {
                    // Presizes the buffer to at least 8 KiB, since available() is only an estimate
                    // and may be 0.
                    val outputStream = ByteArrayOutputStream(maxOf(8 * 1024, it.available()))
                    val buffer = ByteArray(8 * 1024)
                    var bytes = it.read(buffer)
                    // read() returns -1 at end of stream, so the whole file is copied into memory
                    // before any size check runs.
                    while (bytes >= 0) {
                        outputStream.write(buffer, 0, bytes)
                        bytes = it.read(buffer)
                    }

                    val content = outputStream.toByteArray()
                    // An empty name is used when the provider returns no cursor for the
                    // display-name query.
                    val name = query(uri, null, null, null, null)?.use { c ->
                        val nameIndex = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        c.moveToFirst()
                        c.getString(nameIndex)
                    } ?: ""
                    val mimeType = getType(uri)
                    // The provider's MIME type is looked up in each type's extensions list; a null
                    // or unknown type falls back to UNSUPPORTED.
                    val fileType = FileType.all.find { mimeType in it.extensions }
                            ?: FileType.UNSUPPORTED

                    SparseFile(uri, name, content, fileType)
                }
            } catch (e: Exception) {
                null
            }
        }

        // Assumes the screen is still in UploadDocumentsState when the picker returns; any other
        // state, including UploadingDocumentsState, makes this cast throw.
        val state = viewModel.state.value as SettingsState.UploadDocumentsState
        val stateMachine = viewModel.stateMachine
        val context = viewModel.context

        when {
            // Reached when the stream could not be opened, the provider returned null, or reading
            // or querying threw, since every failure collapses to a null SparseFile.
            sparseFile?.content == null -> {
                val title = context.getString(R.string.file_empty_error_title)
                val message = context.getString(R.string.file_empty_error_body)
                stateMachine.dispatch(GlobalActions.Error(title, message))
            }
            // Order matters: the null case is handled first, so the later branches can use
            // sparseFile without a null check.
            sparseFile.size > viewModel.fileSizeLimit -> {
                val title = context.getString(R.string.file_size_error_title)
                val message = context.getString(R.string.file_size_error_body)
                stateMachine.dispatch(GlobalActions.Error(title, message))
            }
            sparseFile.type is FileType.UNSUPPORTED -> {
                val title = context.getString(R.string.file_type_error_title)
                val message = context.getString(R.string.file_type_error_body)
                stateMachine.dispatch(GlobalActions.Error(title, message))
            }
            // A duplicate only shows a toast rather than an error dialog, and the list is left
            // unchanged.
            sparseFile in state.documentsToUpload -> {
                Toast.makeText(
                  context,
                  R.string.file_duplicate_error_body,
                  Toast.LENGTH_LONG
                ).show()
            }
            else -> {
                val action = SettingsActions.AddDocumentToUpload(sparseFile)
                stateMachine.dispatch(action)
            }
        }
    }
}
