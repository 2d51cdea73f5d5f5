/*
 * Renders the bank account step of a ProPay setup flow. It edits a local copy of the stored
 * ProPayInformation and hands that copy upward only when Next is pressed. BankAccountScreen
 * chooses between the editable Inputs fields and a collapsed read-only summary, and shows
 * BottomInputs for ownership and account type in both cases. Child composables never hold the data
 * themselves: each builds a modified copy and passes it back through its callback, and the screen
 * stores it. The Next button's enabled flag repeats the presence and length checks that the fields
 * show as inline errors.
 */
package com.gallelor.luci.ui.propay

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import com.gallelor.luci.api.models.body.ProPayInformation
import com.gallelor.luci.compose.components.DropdownMenu
import com.gallelor.luci.compose.components.ErrorScaffold
import com.gallelor.luci.compose.components.ManagedFocusStringTextField
import com.gallelor.luci.compose.components.onFocusScrollTo
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.state.propay.ProPayState
import com.gallelor.luci.ui.propay.components.ExpandableInformationComponent
import com.gallelor.luci.ui.setup.components.SetupScreenScaffold
import com.gallelor.wayroo.R

/**
 * Holds three pieces of screen-local state: the edited information, the confirmation text, and the
 * edit-mode flag. The parent is updated only from the Next click, so backing out through
 * onPrevious discards unsaved edits.
 */
@Composable
fun BankAccountScreen(
    state: ProPayState.BankAccountState,
    onProPayInformationUpdate: (ProPayInformation) -> Unit,
    onNext: () -> Unit,
    onPrevious: () -> Unit,
) {
    val scrollState = rememberScrollState()
    val focusManager = LocalFocusManager.current
    val initialProPayInformation = state.information
    // remember has no key, so a later change to state.information is not picked up while this
    // screen stays in composition.
    val proPayInformation = remember { mutableStateOf(initialProPayInformation) }
    // Starts empty even when an account number is stored, so entering edit mode always requires
    // retyping the number before Next enables.
    val confirmNumber = remember { mutableStateOf("") }
    // Start in edit mode unless all stored bank details are already filled in
    val editing = remember {
        mutableStateOf(
            !ProPayInformation.allNotBlank(
                initialProPayInformation.routingNumber,
                initialProPayInformation.accountNumber,
                initialProPayInformation.bankName,
                initialProPayInformation.accountName,
            ),
        )
    }
    // onNextClick pushes the local copy to onProPayInformationUpdate before calling onNext, so the
    // parent has the edited data before the step changes.
    SetupScreenScaffold(
        showPrevious = true,
        currentStep = state.currentStep,
        totalSteps = state.totalSteps,
        subtitle = stringResource(id = R.string.bank_account_header),
        scrollState = scrollState,
        onNextClick = {
            onProPayInformationUpdate(proPayInformation.value)
            onNext()
        },
        onPreviousClick = onPrevious,
        // Account number must be 3 to 25 characters, routing number exactly 9
        isEnabled = with(proPayInformation.value) {
            // `in 25 downTo 3` accepts lengths 3 through 25. A 12-digit number passes, while 2 or
            // 26 characters fail. The final clause skips the confirmation match while the
            // read-only summary is shown.
            !accountNumber.isNullOrBlank() && accountNumber.length in 25 downTo 3 &&
                !accountOwnership.isNullOrBlank() &&
                !accountType.isNullOrBlank() &&
                !accountName.isNullOrBlank() &&
                !bankName.isNullOrBlank() &&
                !routingNumber.isNullOrBlank() &&
                routingNumber.length == 9 &&
                (!editing.value || accountNumber == confirmNumber.value)
        },
    ) {
        Text(text = stringResource(R.string.verify_bank_header))

        Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))

        // editing is only ever set to true (below), so once the fields are opened this screen
        // never returns to the summary.
        if (editing.value) {
            Inputs(
                onProPayInformationUpdate = { proPayInformation.value = it },
                information = proPayInformation.value,
                confirmValue = confirmNumber.value,
                onConfirmUpdate = { confirmNumber.value = it },
                scrollState = scrollState,
                focusManager = focusManager,
            )
        } else {
            // Shows the initial values rather than the edited copy. While in this branch those
            // fields cannot change, because Inputs is not composed.
            ExpandableInformationComponent(
                label = initialProPayInformation.bankName ?: "",
                details = mapOf(
                    stringResource(R.string.propay_routing_number) to (initialProPayInformation.routingNumber ?: ""),
                    stringResource(R.string.bank_account_number) to (initialProPayInformation.accountNumber ?: ""),
                    stringResource(R.string.propay_account_name) to (initialProPayInformation.accountName ?: ""),
                ),
            ) {
                // Opening the editor leaves confirmNumber empty, so Next stays disabled until the
                // confirmation matches the account number.
                editing.value = true
            }
        }

        Spacer(modifier = Modifier.height(defaultDimensions().halfMargin))

        // Composed in both modes, so ownership and account type stay editable even while the bank
        // details are collapsed.
        BottomInputs(
            onProPayInformationUpdate = {
                proPayInformation.value = it
            },
            information = proPayInformation.value,
            scrollState = scrollState,
        )

        Spacer(modifier = Modifier.height(defaultDimensions().halfMargin))

        Text(text = stringResource(R.string.propay_bank_disclaimer))

        Spacer(modifier = Modifier.height(defaultDimensions().standardMargin))
    }
}

/**
 * Renders the two dropdowns for account ownership and account type. Each selection is reported as
 * a copy of information with that single field replaced.
 */
@Composable
fun BottomInputs(
    onProPayInformationUpdate: (ProPayInformation) -> Unit,
    information: ProPayInformation,
    scrollState: ScrollState,
) {
    val context = LocalContext.current
    // Reads the option list from string resources on every composition. Entry 0 is only the
    // displayed fallback.
    val ownershipTypes = context.resources.getStringArray(R.array.account_ownership_types).toList()

    // When accountOwnership is null, the dropdown displays the first entry, but nothing writes it
    // back. The isEnabled check in BankAccountScreen therefore still sees null until a choice is
    // made. The account type dropdown below behaves the same way.
    DropdownMenu(
        modifier = Modifier
            .fillMaxWidth()
            .onFocusScrollTo(scrollState),
        hintText = stringResource(id = R.string.propay_account_ownership),
        selectedItem = information.accountOwnership ?: ownershipTypes[0],
        items = ownershipTypes,
        onItemSelected = {
            onProPayInformationUpdate(
                information.copy(
                    accountOwnership = it,
                ),
            )
        },
    )

    Spacer(modifier = Modifier.height(defaultDimensions().halfMargin))

    val types = context.resources.getStringArray(R.array.account_types).toList()
    DropdownMenu(
        modifier = Modifier
            .fillMaxWidth()
            .onFocusScrollTo(scrollState),
        hintText = stringResource(id = R.string.propay_account_type),
        selectedItem = information.accountType ?: types[0],
        items = types,
        onItemSelected = {
            onProPayInformationUpdate(
                information.copy(
                    accountType = it,
                ),
            )
        },
    )
}

/**
 * Renders the editable bank name, routing number, account number, confirmation and account name
 * fields. Each field is wrapped in an ErrorScaffold whose visible condition mirrors part of the
 * isEnabled check in BankAccountScreen.
 */
@Composable
fun Inputs(
    onProPayInformationUpdate: (ProPayInformation) -> Unit,
    information: ProPayInformation,
    confirmValue: String,
    onConfirmUpdate: (String) -> Unit,
    scrollState: ScrollState,
    focusManager: FocusManager,
) {
    Text(text = stringResource(R.string.bank_information))

    Spacer(modifier = Modifier.height(defaultDimensions().halfMargin))

    // isNullOrBlank treats whitespace-only input as missing, the same as the Next check.
    ErrorScaffold(
        visible = information.bankName.isNullOrBlank(),
        errorMessage = stringResource(R.string.required),
    ) {
        ManagedFocusStringTextField(
            value = information.bankName ?: "",
            onValueChange = { onProPayInformationUpdate(information.copy(bankName = it)) },
            modifier = Modifier
                .fillMaxWidth()
                .onFocusScrollTo(scrollState),
            label = { Text(text = stringResource(R.string.propay_bank_name)) },
            singleLine = true,
            focusManager = focusManager,
        )
    }

    Spacer(modifier = Modifier.height(defaultDimensions().halfMargin))

    // A null routing number gives `null != 9`, which is true, so the error is also shown before
    // anything is typed.
    ErrorScaffold(
        visible = information.routingNumber?.length != 9,
        errorMessage = stringResource(R.string.wrong_length),
    ) {
        ManagedFocusStringTextField(
            value = information.routingNumber ?: "",
            onValueChange = { onProPayInformationUpdate(information.copy(routingNumber = it)) },
            modifier = Modifier
                .fillMaxWidth()
                .onFocusScrollTo(scrollState),
            label = { Text(text = stringResource(R.string.propay_routing_number)) },
            trailingIcon = { Icon(imageVector = Icons.Default.Info, contentDescription = null) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            focusManager = focusManager,
        )
    }

    Spacer(modifier = Modifier.height(defaultDimensions().halfMargin))

    // A null account number maps to length 0, which is outside 3 to 25, so the error shows. A
    // 26-character entry also shows it.
    ErrorScaffold(
        visible = (information.accountNumber?.length ?: 0) !in 25 downTo 3,
        errorMessage = stringResource(R.string.propay_error_account_number),
    ) {
        ManagedFocusStringTextField(
            value = information.accountNumber ?: "",
            onValueChange = { onProPayInformationUpdate(information.copy(accountNumber = it)) },
            modifier = Modifier
                .fillMaxWidth()
                .onFocusScrollTo(scrollState),
            label = { Text(text = stringResource(R.string.bank_account_number)) },
            trailingIcon = { Icon(imageVector = Icons.Default.Info, contentDescription = null) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            focusManager = focusManager,
        )
    }

    Spacer(modifier = Modifier.height(defaultDimensions().halfMargin))

    // Compares the confirmation text with the account number. With a null account number and an
    // empty confirmation, "" differs from null, so the error is visible.
    ErrorScaffold(
        visible = confirmValue != information.accountNumber,
        errorMessage = stringResource(R.string.propay_error_confirm_account_number),
    ) {
        // Writes only to confirmNumber through onConfirmUpdate. The confirmation never becomes
        // part of ProPayInformation and is not sent upward.
        ManagedFocusStringTextField(
            value = confirmValue,
            onValueChange = { onConfirmUpdate(it) },
            modifier = Modifier
                .fillMaxWidth()
                .onFocusScrollTo(scrollState),
            label = { Text(text = stringResource(R.string.propay_confirm_account_number)) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            focusManager = focusManager,
        )
    }

    Spacer(modifier = Modifier.height(defaultDimensions().halfMargin))

    // Same blank rule as the bank name. accountName is also one of the four fields that decide
    // whether the screen starts in edit mode.
    ErrorScaffold(
        visible = information.accountName.isNullOrBlank(),
        errorMessage = stringResource(R.string.required),
    ) {
        ManagedFocusStringTextField(
            value = information.accountName ?: "",
            onValueChange = { onProPayInformationUpdate(information.copy(accountName = it)) },
            modifier = Modifier
                .fillMaxWidth()
                .onFocusScrollTo(scrollState),
            label = { Text(text = stringResource(R.string.propay_account_name)) },
            singleLine = true,
            focusManager = focusManager,
        )
    }
}
