/*
 * Lets the user pick files, attach them to a chosen document category and upload them, with the
 * fragment checking each file and the composable drawing the form. The fragment narrows the shared
 * settings state flow to the two upload states and hands it to DocumentUploadComponent with
 * callbacks that point at the view model. When the user taps the add link, the file picker's
 * callback reads the whole file into memory, builds a SparseFile and checks it against the current
 * UploadDocumentsState before dispatching an add action. The composable only reads state and calls
 * callbacks, so every change to the document list or category goes through the view model and
 * returns through the flow.
 */
package com.gallelor.luci.ui.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import com.gallelor.luci.compose.components.CriticalWarningParagraph
import com.gallelor.luci.compose.components.DropdownMenu
import com.gallelor.luci.compose.components.FullPageLoadingIndicator
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.compose.theme.capsButtonTextStyle
import com.gallelor.luci.compose.theme.linkTextStyle
import com.gallelor.luci.model.propay.DocumentCategory
import com.gallelor.luci.resolveThemeAttrData
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.settings.SettingsState.UploadDocumentsState
import com.gallelor.luci.state.settings.SettingsState.UploadingDocumentsState
import com.gallelor.luci.utils.SparseFile
import com.gallelor.wayroo.R
import kotlinx.coroutines.flow.Flow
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
import com.gallelor.luci.hideKeyboardFor
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.settings.SettingsActions
import com.gallelor.luci.state.settings.SettingsState
import com.gallelor.luci.utils.FileType
import com.gallelor.luci.utils.registerFilePicker
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.flow.filter

class ProPayDocumentUploadFragment : Fragment() {

    /**
     * activityViewModels scopes the view model to the host activity, so this fragment sees the
     * same settings state as the other settings screens.
     */
    private val viewModel by activityViewModels<SettingsViewModel>()

    /**
     * Created as a property initializer, so the picker is registered when the fragment is
     * constructed, before onCreateView or any tap can use it.
     */
    private val fileChooser = registerFilePicker()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Only the two upload states pass through, so the composable keeps showing the last upload
        // state while the shared flow emits other settings states.
        val flow = viewModel.state.filter {
          it is SettingsState.UploadDocumentsState ||
            it is SettingsState.UploadingDocumentsState
        }
        return ComposeView(requireContext()).apply {
            setContent {
                MdcTheme {
                    // Every callback is a method reference, so the composable never holds the
                    // fragment or the view model itself.
                    DocumentUploadComponent(
                      hideKeyboard = this@ProPayDocumentUploadFragment::hideKeyboardFor,
                      onAddDocument = ::onAddDocument,
                      removeDocument = viewModel::removeDocument,
                      onUploadDocuments = viewModel::onUploadDocuments,
                      selectNewCategory = viewModel::selectCategory,
                      setTransactionReference = viewModel::setTransactionReference,
                      state = flow
                    )
                }
            }
        }
    }

    /**
     * The picker is limited to FileType.acceptedExtensions, and the lambda runs once for each file
     * the user picks.
     */
    private fun onAddDocument() = fileChooser(FileType.acceptedExtensions.toTypedArray()) { uri ->
        val sparseFile = requireActivity().contentResolver.run {
            // Any exception while opening, reading or querying the file, including a missing
            // display-name column, makes sparseFile null, which the first branch below reports as
            // an empty file.
            try {
                openInputStream(uri)?.use {
                    // The initial capacity is the larger of DEFAULT_BUFFER_SIZE and available(),
                    // so a stream reporting 20000 bytes starts at 20000 and one reporting 0 starts
                    // at 8192.
                    val outputStream = ByteArrayOutputStream(maxOf(DEFAULT_BUFFER_SIZE, it.available()))
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    var bytes = it.read(buffer)
                    // read returns -1 at end of stream, and only the number of bytes actually read
                    // in each pass is copied.
                    while (bytes >= 0) {
                        outputStream.write(buffer, 0, bytes)
                        bytes = it.read(buffer)
                    }

                    val content = outputStream.toByteArray()
                    // A null cursor gives an empty display name instead of failing.
                    val name = query(uri, null, null, null, null)?.use { c ->
                        val nameIndex = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        c.moveToFirst()
                        c.getString(nameIndex)
                    } ?: ""
                    val mimeType = getType(uri)
                    // The MIME type from the resolver is looked up in each FileType's extensions
                    // list; no match or a null type gives UNSUPPORTED.
                    val fileType = FileType.all.find { mimeType in it.extensions }
                            ?: FileType.UNSUPPORTED

                    SparseFile(uri!!, name, content, fileType)
                }
            } catch (e: Exception) {
                null
            }
        }

        // Assumes the screen is still in UploadDocumentsState when the picker returns, since the
        // cast has no fallback.
        val state = viewModel.state.value as SettingsState.UploadDocumentsState
        val stateMachine = viewModel.stateMachine
        val context = viewModel.context

        // The checks run in order and only the first match acts, so a file that is both too large
        // and of an unsupported type reports only the size error.
        when {
            // Also catches a null sparseFile, which a failed read produces.
            sparseFile?.content == null -> {
                val title = context.getString(R.string.file_empty_error_title)
                val message = context.getString(R.string.file_empty_error_body)
                stateMachine.dispatch(GlobalActions.Error(title, message))
            }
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
            // Duplicate detection relies on SparseFile equality against the documents already
            // queued, and it shows a toast instead of dispatching an error.
            sparseFile in state.documentsToUpload -> {
                Toast.makeText(
                  context,
                  R.string.file_duplicate_error_body,
                  Toast.LENGTH_LONG
                ).show()
            }
            else -> {
                // Only a file that passed every check reaches the state machine.
                stateMachine.dispatch(SettingsActions.AddDocumentToUpload(sparseFile))
            }
        }
    }
}

/**
 * Draws the upload form from the latest emitted state and reports user input only through the
 * callbacks, so it can be shown with any flow of states.
 */
@Composable
fun DocumentUploadComponent(
    hideKeyboard: () -> Unit,
    onAddDocument: () -> Unit,
    removeDocument: (SparseFile) -> Unit,
    onUploadDocuments: () -> Unit,
    selectNewCategory: (String) -> Unit,
    setTransactionReference: (String) -> Unit,
    state: Flow<State?>,
) {
    val padding = defaultDimensions()
    val scrollState = rememberScrollState()

    // The initial null keeps the loader on screen until the flow's first emission.
    val luciState = state.collectAsState(initial = null).value
    // The form is only shown while documents are being picked; any other state shows the loader.
    if (luciState !is UploadDocumentsState) {
        FullPageLoadingIndicator()
        return
    }

    // Reads the list, category and reference from the state, with an empty list, the first
    // category from DocumentCategory.getAll() and an empty string when none is set.
    val documentsToUpload =
        (luciState as? UploadDocumentsState)?.documentsToUpload
            ?: (luciState as? UploadingDocumentsState)?.documents ?: listOf()
    val selectedDocumentCategory =
        (luciState as? UploadDocumentsState)?.documentsCategory
            ?: (luciState as? UploadingDocumentsState)?.category
            ?: DocumentCategory.getAll()[0]
    val transactionReference =
        (luciState as? UploadDocumentsState)?.transactionReference ?: (luciState as? UploadingDocumentsState)?.transactionReference ?: ""

    // The dropdown works on category names, so selectNewCategory receives the chosen name as a
    // string.
    val documentCategories = DocumentCategory.getAll().map { it.name }
    // Image file types get the image icon and every other type gets the document icon.
    val documentsWithIcons =
        documentsToUpload.map {
            (if (it.type.isImage) R.drawable.ic_image else R.drawable.ic_file_document) to it
        }

    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(padding.outerMargin)
                .verticalScroll(state = scrollState),
    ) {
        CriticalWarningParagraph(stringResource(R.string.propay_document_warning))
        Spacer(Modifier.padding(padding.interposedMargin))
        val documentUploadDescription = stringResource(R.string.document_upload_description)
        Text(documentUploadDescription)

        DropdownMenu(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(top = padding.standardMargin),
            hintText = stringResource(R.string.document_category_dropdown_label),
            items = documentCategories,
            selectedItem = selectedDocumentCategory.name,
            onItemSelected = { selectNewCategory(it) },
        )

        // The reference field appears only for the Chargeback category, and the upload button's
        // enabled rule below depends on the same check.
        if (selectedDocumentCategory == DocumentCategory.Chargeback.instance) {
            TextField(
                value = transactionReference,
                onValueChange = setTransactionReference,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(top = padding.standardMargin),
                label = { Text(stringResource(R.string.document_transaction_reference_label)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                keyboardActions = KeyboardActions(onDone = { hideKeyboard() }),
                singleLine = true,
            )
        }
        Spacer(modifier = Modifier.height(padding.interposedMargin))
        Column {
            // Rows are composed in list order inside the scrolling column, so documents sharing a
            // displayName are listed side by side.
            documentsWithIcons.indices.forEach {
                val (icon, document) = documentsWithIcons[it]
                Row(Modifier.padding(top = padding.interposedMargin)) {
                    Image(
                        painter = painterResource(icon),
                        stringResource(R.string.icon_description, document.type::class.simpleName!!),
                        Modifier.padding(end = padding.interposedMargin),
                        colorFilter = ColorFilter.tint(Color(LocalContext.current.resolveThemeAttrData(R.attr.colorOnNeutralSurface)), BlendMode.SrcIn),
                    )
                    Text(document.displayName, Modifier.weight(1f))
                    Image(
                        painter = painterResource(R.drawable.ic_remove_circle_outline),
                        contentDescription = stringResource(R.string.remove_file_button_description),
                        modifier =
                            Modifier.clickable {
                                // Removal goes through the view model, and the row disappears once
                                // the updated list comes back through the flow.
                                removeDocument(document)
                            },
                        colorFilter = ColorFilter.tint(Color(LocalContext.current.resolveThemeAttrData(R.attr.colorOnNeutralSurface)), BlendMode.SrcIn),
                    )
                }
            }
        }
        // This link-styled text is the add button and starts the fragment's picker flow through
        // onAddDocument.
        Text(
            modifier =
                Modifier
                    .clickable { onAddDocument() }
                    .padding(top = padding.interposedMargin),
            text = stringResource(R.string.add_docs_button),
            style = MaterialTheme.typography.linkTextStyle(),
        )
        Text(
            modifier = Modifier.padding(top = padding.interposedMargin),
            text = stringResource(R.string.allowable_document_types_disclaimer),
        )

        // For Chargeback with a blank reference and two documents the button is disabled; for any
        // other category a single document enables it.
        Button(
            onClick = onUploadDocuments,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(top = padding.standardMargin),
            content = {
                Text(
                    stringResource(R.string.document_upload_button),
                    style = MaterialTheme.typography.capsButtonTextStyle(),
                )
            },
            enabled =
                if (selectedDocumentCategory == DocumentCategory.Chargeback.instance) {
                    // isNotBlank treats a reference of only spaces as empty.
                    transactionReference.isNotBlank() && documentsWithIcons.isNotEmpty()
                } else {
                    documentsWithIcons.isNotEmpty()
                },
        )
    }
}
