/*
 * These composables draw one step of a setup flow that gathers business details into a
 * ProPayInformation. BusinessInfoScreen keeps its own editable copy of state.information. Inputs
 * and BottomInputs are stateless: they render that copy and report each edit through onChange as a
 * new copy with one field changed. The caller only receives the edited data when Next is pressed,
 * and Next is enabled only when the copy passes the validation in isEnabled. Every field shares
 * one scroll state and one focus manager, so a focused field scrolls itself into view.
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
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType

import com.gallelor.luci.api.models.body.ProPayInformation
import com.gallelor.luci.api.models.common.Address
import com.gallelor.luci.compose.components.ErrorScaffold
import com.gallelor.luci.compose.components.ManagedFocusTextField
import com.gallelor.luci.compose.components.PercentMaskedTextField
import com.gallelor.luci.compose.components.onFocusScrollTo
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.state.propay.ProPayState
import com.gallelor.luci.ui.propay.components.AddressComponent
import com.gallelor.luci.ui.propay.components.ExpandableInformationComponent
import com.gallelor.luci.ui.setup.components.SetupScreenScaffold
import com.gallelor.wayroo.R

/**
 * Hosts the step inside SetupScreenScaffold and owns the local copy of the information. Summary
 * mode and edit mode both read and write that same copy.
 */
@Composable
fun BusinessInfoScreen(
    state: ProPayState.BusinessInformationState,
    onProPayInformationUpdate: (ProPayInformation) -> Unit,
    onNext: () -> Unit,
    onPrevious: () -> Unit,
) {
    // One scroll state is passed to the scaffold and to every field, so onFocusScrollTo can scroll
    // the shared container.
    val mainLazyListScrollState = rememberScrollState()
    // The focus manager comes from the composition and is handed down so each
    // ManagedFocusTextField can move or clear focus.
    val focusManager = LocalFocusManager.current
    val information = state.information
    // Because remember has no key, the copy is built once from the first state.information. A
    // later change to state.information does not replace it while this screen stays in
    // composition.
    val informationState = remember { mutableStateOf(information) }
    SetupScreenScaffold(
        showPrevious = true,
        subtitle = stringResource(R.string.business_information_header),
        isEnabled = informationState.value.run {
            // Gates the Next action. Ownership must be within 1..100 and the federal tax id
            // exactly nine characters. The business address only needs a valid zip, while the
            // mailing address must be complete. Every text field must be non-blank.
            this.ownershipPercentage in (1..100) &&
                federalTaxId?.length == 9 &&
                !email.isNullOrBlank() &&
                businessAddress?.hasValidZip == true &&
                mailingAddress?.isComplete == true &&
                !dba.isNullOrBlank() &&
                !yourTitle.isNullOrBlank() &&
                !legalBusinessName.isNullOrBlank() &&
                !businessDescription.isNullOrBlank()
        },
        totalSteps = state.totalSteps,
        scrollState = mainLazyListScrollState,
        currentStep = state.currentStep,
        onNextClick = {
            onProPayInformationUpdate(informationState.value)
            onNext.invoke()
        },
        onPreviousClick = onPrevious
    ) {
        // A note on required fields sits above both the summary and the inputs.
        Text(text = stringResource(R.string.propay_fields_required))
        Spacer(modifier = Modifier.height(defaultDimensions().halfMargin))
        // Already completed details start collapsed in a summary until the user chooses to edit them
        val showInputs = remember {
            // Starts true unless ProPayInformation.allNotBlank accepts the two addresses, email,
            // tax id, dba and legal name. It reads the incoming information, not the edited copy,
            // and is computed only once.
            mutableStateOf(
                ProPayInformation.allNotBlank(information.businessAddress, information.mailingAddress, information.email, information.federalTaxId, information.dba, information.legalBusinessName).not()
            )
        }
        // showInputs only changes from false to true, through the summary's onClick. Once the
        // inputs are open, nothing in this file collapses them again.
        if (showInputs.value) {
            // Every edit reported by Inputs replaces the local copy, which recomposes the fields
            // and re-runs the isEnabled check.
            Inputs(
                onChange = {
                    informationState.value = it
                    informationState.value = it
                },
                information = informationState.value,
                focusManager = focusManager,
                scrollState = mainLazyListScrollState
            )
        } else {
            // The summary shows values from the incoming information, and null values show as
            // empty strings. These six fields cannot be edited while the summary is visible, so it
            // cannot fall behind the local copy.
            ExpandableInformationComponent(
                label = stringResource(R.string.business_information_header),
                details = mapOf(
                    stringResource(R.string.propay_federal_id) to (information.federalTaxId ?: ""),
                    stringResource(R.string.propay_business_email) to (information.email ?: ""),
                    stringResource(R.string.propay_business_address) to
                        (information.businessAddress?.toMailingLabel() ?: ""),
                    stringResource(R.string.propay_business_mailing_address) to
                        (information.mailingAddress?.toMailingLabel() ?: ""),
                    stringResource(R.string.propay_business_name) to (information.legalBusinessName ?: ""),
                    stringResource(R.string.propay_dba) to (information.dba ?: "")
                ),
                onClick = {
                    showInputs.value = true
                }
            )
        }
        // BottomInputs sits outside the showInputs branch, so description, title and ownership are
        // always editable, even while the other fields are collapsed.
        Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))
        BottomInputs(
            onChange = {
                informationState.value = it
                informationState.value = it
            },
            information = informationState.value,
            focusManager = focusManager,
            scrollState = mainLazyListScrollState
        )
    }
    // This spacer comes after the scaffold call, not inside its content block.
    Spacer(modifier = Modifier.height(defaultDimensions().standardMargin))
}

/**
 * Renders the description, title and ownership fields. Each edit builds a copy of information with
 * one property replaced and hands it to onChange. It keeps no state of its own.
 */
@Composable
fun BottomInputs(
    onChange: (ProPayInformation) -> Unit,
    information: ProPayInformation,
    focusManager: FocusManager,
    scrollState: ScrollState,
) {
    ManagedFocusTextField(
        modifier = Modifier
            .fillMaxWidth(fraction = 1f)
            .onFocusScrollTo(scrollState),
        value = information.businessDescription ?: "",
        focusManager = focusManager,
        singleLine = true,
        label = { Text(text = stringResource(R.string.propay_business_description)) },
        onValueChange = {
            onChange(information.copy(businessDescription = it))
        }
    )
    Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))
    ManagedFocusTextField(
        modifier = Modifier
            .fillMaxWidth(fraction = 1f)
            .onFocusScrollTo(scrollState),
        value = information.yourTitle ?: "",
        focusManager = focusManager,
        singleLine = true,
        label = { Text(text = stringResource(R.string.propay_your_title)) },
        onValueChange = {
            onChange(information.copy(yourTitle = it))
        }
    )
    Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))
    // The error shows under the same 1..100 rule that isEnabled uses, so the message appears
    // whenever Next is disabled because of ownership.
    ErrorScaffold(
        visible = information.ownershipPercentage !in (1..100),
        errorMessage = stringResource(R.string.propay_error_business_percent)
    ) {
        // The field shows the stored Int as text, so an ownership of 0 appears as "0" and not as
        // an empty field.
        PercentMaskedTextField(
            modifier = Modifier
                .fillMaxWidth(fraction = 1f)
                .onFocusScrollTo(scrollState),
            value = information.ownershipPercentage.toString(),
            onValueChange = {
                onChange(information.copy(ownershipPercentage = (if (it.isEmpty()) "0" else it).toInt()))
            },
            label = { Text(text = stringResource(R.string.propay_ownership_percentage)) },
            trailingIcon = { Text(text = "%") },
            focusManager = focusManager
        )
    }
}

/**
 * Renders the fields that can be collapsed into the summary: tax id, email, both addresses, legal
 * name and dba. Like BottomInputs, it reports each edit as a new copy through onChange.
 */
@Composable
fun Inputs(
    onChange: (ProPayInformation) -> Unit,
    information: ProPayInformation,
    focusManager: FocusManager,
    scrollState: ScrollState,
) {
    Text(text = stringResource(R.string.business_information_header))
    Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))
    // A null tax id is treated as empty, so the error below shows until a value exists.
    val federalId = information.federalTaxId ?: ""
    // The error stays visible until the id has exactly nine characters, the same length that
    // isEnabled requires.
    ErrorScaffold(
        visible = federalId.length != 9,
        errorMessage = stringResource(R.string.required),
    ) {
        ManagedFocusTextField(
            modifier = Modifier
                .fillMaxWidth(fraction = 1f)
                .onFocusScrollTo(scrollState),
            value = federalId,
            focusManager = focusManager,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
            label = { Text(text = stringResource(R.string.propay_federal_id)) },
            trailingIcon = { Icon(imageVector = Icons.Outlined.Info, contentDescription = null) },
            onValueChange = {
                onChange(information.copy(federalTaxId = it.filter(Char::isDigit).take(9)))
            }
        )
    }
    Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))
    ManagedFocusTextField(
        modifier = Modifier
            .fillMaxWidth(fraction = 1f)
            .onFocusScrollTo(scrollState),
        value = information.email ?: "",
        focusManager = focusManager,
        singleLine = true,
        label = { Text(text = stringResource(R.string.propay_business_email)) },
        onValueChange = {
            onChange(information.copy(email = it))
        }
    )
    Spacer(modifier = Modifier.height(defaultDimensions().halfMargin))
    Text(text = stringResource(R.string.business_address))
    Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))
    // A null business address is shown as a new Address(). The first edit stores a non-null
    // address in the copy.
    AddressComponent(
        onAddressUpdate = { onChange(information.copy(businessAddress = it)) },
        address = information.businessAddress ?: Address(),
        scrollState = scrollState,
        focusManager = focusManager
    )
    Spacer(modifier = Modifier.height(defaultDimensions().halfMargin))
    Text(text = stringResource(R.string.business_mailing_address))
    Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))
    // The mailing address is edited the same way but stored in its own property, so the two
    // addresses never share values.
    AddressComponent(
        onAddressUpdate = { onChange(information.copy(mailingAddress = it)) },
        address = information.mailingAddress ?: Address(),
        scrollState = scrollState,
        focusManager = focusManager,
    )
    Spacer(modifier = Modifier.height(defaultDimensions().halfMargin))
    ManagedFocusTextField(
        modifier = Modifier
            .fillMaxWidth(fraction = 1f)
            .onFocusScrollTo(scrollState),
        value = information.legalBusinessName ?: "",
        focusManager = focusManager,
        singleLine = true,
        label = { Text(text = stringResource(R.string.propay_business_name)) },
        trailingIcon = { Icon(imageVector = Icons.Outlined.Info, contentDescription = null) },
        onValueChange = {
            onChange(information.copy(legalBusinessName = it))
        }
    )
    Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))
    // The dba field follows the same copy-and-replace pattern. Its value must be non-blank for
    // Next to be enabled.
    ManagedFocusTextField(
        modifier = Modifier
            .fillMaxWidth(fraction = 1f)
            .onFocusScrollTo(scrollState),
        value = information.dba ?: "",
        focusManager = focusManager,
        singleLine = true,
        label = { Text(text = stringResource(R.string.propay_dba)) },
        trailingIcon = { Icon(imageVector = Icons.Outlined.Info, contentDescription = null) },
        onValueChange = {
            onChange(information.copy(dba = it))
        }
    )
}
