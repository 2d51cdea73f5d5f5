/*
 * Renders an editable postal address form: two address lines, city, a state dropdown and a zip
 * code field. Each field reports edits by calling onAddressUpdate with a copy of the passed
 * address that has one property replaced, so the caller holds the state and must pass the updated
 * address back before the field shows the new value. ErrorScaffold wrappers only decide when error
 * messages appear and never block input. The state dropdown and the zip field share one row at
 * equal weight.
 */
package com.gallelor.luci.ui.propay.components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import com.gallelor.luci.api.models.common.Address
import com.gallelor.luci.compose.components.DropdownMenu
import com.gallelor.luci.compose.components.ErrorScaffold
import com.gallelor.luci.compose.components.ManagedFocusStringTextField
import com.gallelor.luci.compose.components.ZipCodeMaskedTextField
import com.gallelor.luci.compose.components.onFocusScrollTo
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.isPoBox
import com.gallelor.luci.utils.spacedDigits
import com.gallelor.wayroo.R

/**
 * When poBoxAllowed is false, a line1 or line2 for which isPoBox reports true is flagged. The
 * colors are forwarded to both address lines, the city field, the dropdown and the zip field.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun AddressComponent(
    onAddressUpdate: (Address) -> Unit,
    address: Address,
    scrollState: ScrollState,
    focusManager: FocusManager,
    poBoxAllowed: Boolean = false,
    showErrors: Boolean = true,
    colors: TextFieldColors = TextFieldDefaults.textFieldColors(),
) {
    // The semantics block does not merge children. It turns on testTagsAsResourceId, so the
    // "field:..." test tags below are exposed as resource ids.
    Column(
        modifier = Modifier.semantics(false) { testTagsAsResourceId = true },
    ) {
        ErrorScaffold(
            visible = address.line1.isNullOrEmpty(),
            errorMessage = stringResource(R.string.required),
        ) { showError ->
            ErrorScaffold(
                visible = !poBoxAllowed && address.line1.isPoBox(),
                errorMessage = stringResource(R.string.address_po_box_error),
            ) {
                // A null line1 is shown as an empty string. Typing into it stores a non-null
                // value.
                ManagedFocusStringTextField(
                    value = address.line1 ?: "",
                    onValueChange = {
                        onAddressUpdate(address.copy(line1 = it))
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusScrollTo(scrollState)
                        .testTag("field:address_line_1"),
                    hint = ComposableSingletons.AddressComponentKt.addressLine1HintLambda,
                    isError = showError || it,
                    singleLine = true,
                    colors = colors,
                    focusManager = focusManager
                )
            }
        }
        Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))

        ErrorScaffold(
            visible = !poBoxAllowed && address.line2.isPoBox(),
            errorMessage = stringResource(R.string.address_po_box_error),
        ) {
            ManagedFocusStringTextField(
                value = address.line2 ?: "",
                onValueChange = {
                    onAddressUpdate(address.copy(line2 = it))
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .onFocusScrollTo(scrollState)
                    .testTag("field:apt_suite"),
                hint = ComposableSingletons.AddressComponentKt.addressLine2HintLambda,
                isError = it,
                singleLine = true,
                colors = colors,
                focusManager = focusManager
            )
        }
        Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))

        // City is required, so a null or empty city shows the required message.
        ErrorScaffold(
            visible = address.city.isNullOrEmpty(),
            errorMessage = stringResource(R.string.required),
        ) {
            ManagedFocusStringTextField(
                value = address.city ?: "",
                onValueChange = {
                    onAddressUpdate(address.copy(city = it))
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .onFocusScrollTo(scrollState)
                    .testTag("field:city"),
                hint = ComposableSingletons.AddressComponentKt.cityHintLambda,
                isError = it,
                singleLine = true,
                colors = colors,
                focusManager = focusManager
            )
        }
        Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))

        Row(
            modifier = Modifier.onFocusScrollTo(scrollState),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The state names are read from resources on every recomposition of this row. The item
            // at index 0 serves as the entry that clears the state.
            val states = LocalContext.current.resources.getStringArray(R.array.state_names).toList()
            // The selected item is the first entry containing the stored state as a substring.
            // When state is null, the search string is "", which every entry contains, so the
            // first entry is selected. If nothing matches, the first entry is used as well.
            val selectedState = states.firstOrNull { it.contains(address.state ?: "") } ?: states[0]

            DropdownMenu(
                modifier = Modifier
                    .weight(1f, true)
                    .testTag("field:state"),
                hintText = stringResource(R.string.add_address_state_hint),
                colors = colors,
                items = states,
                selectedItem = selectedState,
                onItemSelected = { selected ->
                    onAddressUpdate(
                        address.copy(
                            // The first entry clears the state
                            state = if (states[0] == selected) {
                                null
                            } else {
                                // Only the text after the last " - " is stored. For example, an
                                // entry "A - B" saves "B", while an entry without the separator is
                                // saved whole.
                                selected.split(" - ").last()
                            }
                        )
                    )
                }
            )
            Spacer(modifier = Modifier.height(defaultDimensions().halfMargin))

            // Non-digits are stripped before display and validation. For example, "12345-6789"
            // becomes "123456789", and null becomes "". The zip field's edits are stored as
            // received, and the next recomposition filters them again.
            val zipCode = address.zip?.filter { c -> c.isDigit() } ?: ""
            Column(
                modifier = Modifier.weight(1f, true),
            ) {
                // The message appears unless the stripped zip has exactly 5 or 9 digits. For
                // example, "1234" has 4 digits and shows it, and an empty or null zip also shows
                // it.
                ErrorScaffold(
                    visible = zipCode.length != 5 && zipCode.length != 9,
                    errorMessage = stringResource(id = R.string.wrong_length),
                ) { showError ->
                    ZipCodeMaskedTextField(
                        value = zipCode,
                        onValueChange = { newZipCode ->
                            onAddressUpdate(address.copy(zip = newZipCode))
                        },
                        modifier = Modifier
                            .semantics(false) {
                                // The semantics text is set to the stripped digits passed through
                                // spacedDigits, rather than the masked text shown on screen.
                                text = AnnotatedString(zipCode.spacedDigits())
                            }
                            .testTag("field:zip_code"),
                        placeholder = ComposableSingletons.AddressComponentKt.zipHintLambda,
                        colors = colors,
                        focusManager = focusManager,
                        isError = showError
                    )
                }
            }
        }
    }
}
