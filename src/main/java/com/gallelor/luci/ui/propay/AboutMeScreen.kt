/*
 * Collects the personal details for a ProPay setup step: name, middle initial, home address,
 * daytime and evening phones, date of birth and SSN. AboutMeScreen keeps an editable local copy of
 * ProPayInformation and shows either a summary card or the input form. Inputs is stateless. It
 * draws every field from the ProPayInformation it is given and reports each edit as a whole copy
 * through its callback, which AboutMeScreen writes back into its local state. The parent receives
 * the edited data only when Next is pressed, and the shared scroll state lets focused fields
 * scroll into view.
 */
package com.gallelor.luci.ui.propay

import android.content.Context
import android.view.accessibility.AccessibilityManager
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.editableText
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import com.gallelor.luci.api.models.body.ProPayInformation
import com.gallelor.luci.api.models.common.Address
import com.gallelor.luci.compose.components.DateMaskedTextField
import com.gallelor.luci.compose.components.ErrorScaffold
import com.gallelor.luci.compose.components.ManagedFocusStringTextField
import com.gallelor.luci.compose.components.PhoneMaskedTextField
import com.gallelor.luci.compose.components.onFocusScrollTo
import com.gallelor.luci.compose.theme.colorOnPrimaryDark
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.state.propay.ProPayState
import com.gallelor.luci.ui.propay.components.AddressComponent
import com.gallelor.luci.ui.propay.components.ExpandableInformationComponent
import com.gallelor.luci.ui.setup.components.SetupScreenScaffold
import com.gallelor.luci.utils.DateMask
import com.gallelor.luci.utils.PhoneMask
import com.gallelor.luci.utils.SSNMask
import com.gallelor.luci.utils.applyMask
import com.gallelor.luci.utils.dateFormatter
import com.gallelor.luci.utils.spacedDigits
import com.gallelor.wayroo.R
import java.time.LocalDate

/**
 * The Next button is gated by isValid. The onProPayInformationUpdate and onNext callbacks are
 * invoked only from the Next click, and onPrevious is passed straight through.
 */
@Composable
fun AboutMeScreen(
    state: ProPayState.AboutMeState,
    onProPayInformationUpdate: (ProPayInformation) -> Unit,
    onNext: () -> Unit,
    onPrevious: () -> Unit
) {

    // remember has no key, so this copy is taken from state on first composition only. All edits
    // live here until Next hands them upward.
    var information by remember { mutableStateOf(state.proPayInformation) }

    val scrollState = rememberScrollState()

    // Name, phones, dob, address and SSN must all be present, and middle initial is not checked.
    // Phones must hold exactly 10 digits after ignoring other characters, so "(555) 123-4567"
    // passes. The SSN needs 9 digits, and a null address fails through `== true`. Here dob only
    // has to be non-blank, because the date parse check lives in Inputs.
    val isValid =
        !information.dob.isNullOrBlank() && !information.dayTimePhone.isNullOrBlank() && information.dayTimePhone?.count { it.isDigit() } == 10 && !information.eveningPhone.isNullOrBlank() && information.eveningPhone?.count { it.isDigit() } == 10 && !information.firstName.isNullOrBlank() && !information.lastName.isNullOrBlank() && information.homeAddress?.hasValidZip == true && !information.socialSecurityNumber.isNullOrBlank() && information.socialSecurityNumber?.count { it.isDigit() } == 9

    // onProPayInformationUpdate runs before onNext so the parent holds the edited data before
    // navigating.
    SetupScreenScaffold(
        showPrevious = true,
        subtitle = stringResource(R.string.about_you_header),
        onNextClick = {
            onProPayInformationUpdate(information)
            onNext()
        },
        isEnabled = isValid,
        onPreviousClick = onPrevious,
        scrollState = scrollState,
        content = {
            Text(text = stringResource(R.string.about_me_instructions))
            Spacer(Modifier.height(defaultDimensions().standardMargin))
            Text(
                text = stringResource(R.string.about_me_disclaimer)
            )

            Spacer(Modifier.height(defaultDimensions().standardMargin))

            val accessibilityManager = (LocalContext.current
                .getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager)

            val isTalkbackEnabled = accessibilityManager.isTouchExplorationEnabled

            var collapsed by remember {
                // When collapsed is true the form is shown, not the summary. The form therefore
                // appears when touch exploration is on or when allNotBlank returns false. The
                // summary appears only when neither holds. This is computed once inside remember,
                // so filling in fields later does not switch to the summary.
                mutableStateOf(isTalkbackEnabled || !ProPayInformation.allNotBlank(
                    information.firstName,
                    information.lastName,
                    information.dayTimePhone,
                    information.eveningPhone,
                    information.dob,
                    information.homeAddress,
                    information.socialSecurityNumber
                ))
            }

            if (collapsed) {
                // Each edit from Inputs replaces the local information, which recomposes this
                // screen and recomputes isValid.
                Inputs(onInformationUpdate = { information = it }, information, scrollState)
            } else {
                // The summary strips phones and SSN to digits before masking, so stored formatting
                // does not leak into the display. A null field shows as an empty string.
                val infoValues = mapOf(
                    stringResource(R.string.propay_home_address) to (information.homeAddress?.toMailingLabel()
                        ?: ""),
                    stringResource(R.string.propay_daytime_phone) to (information.dayTimePhone?.filter { it.isDigit() }
                        ?.applyMask(PhoneMask)
                        ?: ""),
                    stringResource(R.string.propay_evening_phone) to (information.eveningPhone?.filter { it.isDigit() }
                        ?.applyMask(PhoneMask) ?: ""),
                    stringResource(R.string.propay_date_birth) to (information.dob ?: ""),
                    stringResource(R.string.propay_ssn) to (information.socialSecurityNumber?.filter { it.isDigit() }
                        ?.applyMask(SSNMask) ?: "")
                )

                // The trailing lambda flips to the form. No line here sets collapsed back to
                // false.
                ExpandableInformationComponent(
                    label = information.firstName, details = infoValues
                ) { collapsed = true }
            }

            Spacer(Modifier.height(defaultDimensions().outerMargin))
        }
    )



}

/**
 * Holds no state of its own. Every onValueChange builds a copy of information with one field
 * changed, so the caller must feed the updated value back in or edits are lost.
 */
@Composable
fun Inputs(
    onInformationUpdate: (ProPayInformation) -> Unit,
    information: ProPayInformation,
    scrollState: ScrollState
) {

    // One modifier is reused by every field, so each fills the width and scrolls into view through
    // onFocusScrollTo when focused.
    val focusManager = LocalFocusManager.current
    val modifier = Modifier
        .fillMaxWidth()
        .onFocusScrollTo(scrollState)

    // Only letters are kept, capped at two, so "J.r" becomes "Jr". The same filter is applied
    // again on edit.
    val middleInitial = information.middleInitial?.filter { it.isLetter() }?.take(2) ?: ""
    // Mask characters are dropped here because the date field works on raw digits, while
    // onValueChange stores the masked form.
    val dobDigits = information.dob?.filter { it.isDigit() } ?: ""
    // The stored string is used unfiltered. Edits below store only digits, capped at 9.
    val ssn = information.socialSecurityNumber ?: ""

    Column(
        verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start
    ) {

        Text(
            text = stringResource(R.string.your_name),
            color = MaterialTheme.colors.colorOnPrimaryDark()
        )
        Spacer(Modifier.height(defaultDimensions().interposedMargin))
        // The required error shows while the first name is null or blank.
        ErrorScaffold(information.firstName.isNullOrBlank(), stringResource(R.string.required)) { hasError ->
            ManagedFocusStringTextField(
                value = information.firstName ?: "",
                isError = hasError,
                onValueChange = { value -> onInformationUpdate(information.copy(firstName = value)) },
                modifier = modifier,
                singleLine = true,
                focusManager = focusManager,
            )
        }
        Spacer(Modifier.height(defaultDimensions().interposedMargin))
        // The middle initial is optional, so it has no ErrorScaffold.
        ManagedFocusStringTextField(
            value = middleInitial,
            onValueChange = { value -> onInformationUpdate(information.copy(middleInitial = value.filter { it.isLetter() }.take(2))) },
            modifier = modifier,
            singleLine = true,
            focusManager = focusManager
        )
        Spacer(Modifier.height(defaultDimensions().interposedMargin))
        ErrorScaffold(information.lastName.isNullOrBlank(), stringResource(R.string.required)) { hasError ->
            ManagedFocusStringTextField(
                value = information.lastName ?: "",
                isError = hasError,
                onValueChange = { value -> onInformationUpdate(information.copy(lastName = value)) },
                modifier = modifier,
                singleLine = true,
                focusManager = focusManager
            )
        }
        Spacer(Modifier.height(defaultDimensions().standardMargin))
        Text(
            text = stringResource(R.string.your_address),
            color = MaterialTheme.colors.colorOnPrimaryDark()
        )
        Spacer(Modifier.height(defaultDimensions().interposedMargin))
        // A null address is replaced by a default Address so the component always has a value.
        // Each change replaces the whole homeAddress.
        AddressComponent(
            { onInformationUpdate(information.copy(homeAddress = it)) },
            information.homeAddress ?: Address(),
            scrollState,
            focusManager
        )
        Spacer(Modifier.height(defaultDimensions().standardMargin))
        Text(
            text = stringResource(R.string.your_phone_header),
            color = MaterialTheme.colors.colorOnPrimaryDark()
        )
        Spacer(Modifier.height(defaultDimensions().interposedMargin))
        // The field receives digits only. The error test is also true for null, because `null !=
        // 10` holds.
        val dayTimePhone = (information.dayTimePhone?.filter { it.isDigit() } ?: "")
        ErrorScaffold(
            information.dayTimePhone?.count { it.isDigit() } != 10, stringResource(R.string.required)
        ) { hasError ->
            PhoneMaskedTextField(value = dayTimePhone, onValueChange = {
                onInformationUpdate(
                    information.copy(
                        dayTimePhone = it
                    )
                )
            }, modifier = modifier.semantics {
                // Replaces the accessibility text with spacedDigits of the stored value instead of
                // the masked text.
                editableText = AnnotatedString(information.dayTimePhone.spacedDigits())
            }, isError = hasError, focusManager = focusManager)
        }

        Spacer(Modifier.height(defaultDimensions().interposedMargin))
        // Same rules as the daytime phone: the field gets digits, and any count other than 10, or
        // null, shows the error.
        val eveningPhone = (information.eveningPhone?.filter { it.isDigit() } ?: "")
        ErrorScaffold(
            information.eveningPhone?.count { it.isDigit() } != 10,
            stringResource(R.string.required)
        ) { hasError ->
            PhoneMaskedTextField(
                value = eveningPhone, onValueChange = {
                    onInformationUpdate(information.copy(eveningPhone = it))
                }, modifier = modifier.semantics {
                    editableText = AnnotatedString(information.eveningPhone.spacedDigits())
                }, isError = hasError, focusManager = focusManager
            )
        }

        Spacer(Modifier.height(defaultDimensions().standardMargin))

        // A date is valid when it parses and lies before today
        val validDate = if (dobDigits.length == 8) {
            // Anything other than exactly 8 digits is invalid without parsing, so "1234" gives
            // false. This first attempt only tests whether the masked digits parse at all.
            try {
                dateFormatter.parse(dobDigits.applyMask(DateMask)); true
            } catch (e: Exception) {
                false
            }.let { parsable ->
                if (parsable) {
                    try {
                        // The second parse converts to LocalDate, which can still throw if the
                        // parsed fields do not resolve to a date. That case is caught as false.
                        // isBefore is strict, so today's date counts as invalid.
                        dateFormatter.parse(dobDigits.applyMask(DateMask))
                            .let { LocalDate.from(it).isBefore(LocalDate.now()) }
                    } catch (e: Exception) {
                        false
                    }
                } else false
            }
        } else false


        // An empty dob shows the required message. Any other failure, such as "1234" or a future
        // date, shows the invalid date message.
        ErrorScaffold(
            !validDate, if (dobDigits.isEmpty()) {
                stringResource(R.string.required)
            } else {
                stringResource(R.string.invalid_date_error)
            }
        ) { hasError ->
            DateMaskedTextField(
                value = dobDigits,
                onValueChange = { onInformationUpdate(information.copy(dob = it.applyMask(DateMask))) },
                modifier = modifier,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                isError = hasError,
                focusManager = focusManager
            )
        }
        Spacer(Modifier.height(defaultDimensions().standardMargin))

        // This checks the length of the whole stored string, not its digit count. Edits made here
        // keep the two equal, because they store only digits capped at 9.
        ErrorScaffold(ssn.length != 9, stringResource(R.string.required)) { hasError ->
            ManagedFocusStringTextField(value = ssn, onValueChange = { value ->
                onInformationUpdate(
                    information.copy(
                        socialSecurityNumber = value.filter { it.isDigit() }.take(9)
                    )
                )
            }, modifier = modifier.semantics {
                // As with the phones, screen readers get spacedDigits of the stored SSN instead of
                // the field's text.
                editableText = AnnotatedString(information.socialSecurityNumber.spacedDigits())
            }, isError = hasError,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                focusManager = focusManager)
        }
    }
}
