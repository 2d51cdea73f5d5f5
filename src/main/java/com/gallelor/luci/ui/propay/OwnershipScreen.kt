/*
 * Collects details for up to four additional business owners during ProPay setup. OwnershipScreen
 * keeps a local copy of the ProPayInformation and renders one ExpandingUserInput per owner slot.
 * Each slot reports edits through a callback that copies the information with only that slot
 * replaced. ExpandingUserInput shows a switch and, while it is on, OwnershipInput shows the
 * owner's fields, each edit producing a copied owner. Edits stay local until Next, which sends the
 * whole information upward before calling onNext; Previous sends nothing.
 */
package com.gallelor.luci.ui.propay

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Surface
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType

import com.gallelor.luci.api.models.body.InternalBusinessOwner
import com.gallelor.luci.api.models.body.ProPayInformation
import com.gallelor.luci.api.models.common.Address
import com.gallelor.luci.compose.components.DateMaskedTextField
import com.gallelor.luci.compose.components.ErrorScaffold
import com.gallelor.luci.compose.components.ManagedFocusStringTextField
import com.gallelor.luci.compose.components.PercentMaskedTextField
import com.gallelor.luci.compose.components.onFocusScrollTo
import com.gallelor.luci.compose.theme.colorFromAttr
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.state.propay.ProPayState
import com.gallelor.luci.ui.propay.components.AddressComponent
import com.gallelor.luci.ui.setup.components.SetupScreenScaffold
import com.gallelor.luci.utils.DateMask
import com.gallelor.luci.utils.applyMask
import com.gallelor.wayroo.R

/**
 * Renders the ownership step from state.information and reports the edited information only when
 * the user presses Next.
 */
@Composable
fun OwnershipScreen(
    state: ProPayState.OwnershipSetState,
    onProPayInformationUpdate: (ProPayInformation) -> Unit,
    onNext: () -> Unit,
    onPrevious: () -> Unit
) {
    val scrollState = rememberScrollState()
    val focusManager = LocalFocusManager.current
    // The remember call has no key, so state.information seeds this value only on first
    // composition. A different state passed on a later recomposition does not overwrite the local
    // edits.
    var internalInformation by remember { mutableStateOf(state.information) }
    // The lambdas below copy from this snapshot, so every update builds on the value read in the
    // current composition.
    val information = internalInformation
    // Next is enabled only when ownershipPercentage plus the percentages of the four owner slots
    // falls in 0..100, with a null percentage counted as 0. A slot's percentage is counted whether
    // or not its switch is on. For example, 60 + 30 + null + null = 90 enables Next, while 60 + 50
    // = 110 disables it.
    SetupScreenScaffold(
        showPrevious = true,
        isEnabled = information.ownershipPercentage + listOfNotNull(
            information.otherBusinessOwners.secondOwner,
            information.otherBusinessOwners.thirdOwner,
            information.otherBusinessOwners.fourthOwner,
            information.otherBusinessOwners.fifthOwner
        ).sumOf { it.percentage ?: 0 } in 0..100,
        currentStep = state.step,
        subtitle = stringResource(id = R.string.ownership_information),
        onNextClick = {
            onProPayInformationUpdate(information)
            onNext()
        },
        onPreviousClick = onPrevious
    ) {
        Surface(
            color = colorFromAttr(R.attr.colorNeutralSurface)
        ) {}
        Spacer(modifier = Modifier.height(defaultDimensions().standardMargin))
        // Each slot's callback replaces only its own owner inside otherBusinessOwners and leaves
        // the other slots as they were in this composition.
        ExpandingUserInput(
            scrollState = scrollState,
            label = stringResource(R.string.second_business_owner),
            owner = information.otherBusinessOwners.secondOwner,
            onOwnershipUpdate = { internalInformation = information.copy(otherBusinessOwners = information.otherBusinessOwners.copy(secondOwner = it)) },
            focusManager = focusManager
        )
        Spacer(modifier = Modifier.height(defaultDimensions().standardMargin))
        ExpandingUserInput(
            scrollState = scrollState,
            label = stringResource(R.string.third_business_owner),
            owner = information.otherBusinessOwners.thirdOwner,
            onOwnershipUpdate = { internalInformation = information.copy(otherBusinessOwners = information.otherBusinessOwners.copy(thirdOwner = it)) },
            focusManager = focusManager
        )
        Spacer(modifier = Modifier.height(defaultDimensions().standardMargin))
        ExpandingUserInput(
            scrollState = scrollState,
            label = stringResource(R.string.fourth_business_owner),
            owner = information.otherBusinessOwners.fourthOwner,
            onOwnershipUpdate = { internalInformation = information.copy(otherBusinessOwners = information.otherBusinessOwners.copy(fourthOwner = it)) },
            focusManager = focusManager
        )
        Spacer(modifier = Modifier.height(defaultDimensions().standardMargin))
        ExpandingUserInput(
            scrollState = scrollState,
            label = stringResource(R.string.fifth_business_owner),
            owner = information.otherBusinessOwners.fifthOwner,
            onOwnershipUpdate = { internalInformation = information.copy(otherBusinessOwners = information.otherBusinessOwners.copy(fifthOwner = it)) },
            focusManager = focusManager
        )
    }
}

/**
 * Shows a labelled switch for one owner slot and shows that owner's input fields while the switch
 * is on.
 */
@Composable
fun ExpandingUserInput(
    scrollState: ScrollState,
    label: String,
    owner: InternalBusinessOwner,
    onOwnershipUpdate: (InternalBusinessOwner) -> Unit,
    focusManager: FocusManager
) {
    // The remember call has no key, so owner.enabled seeds the switch once. After that, the switch
    // itself drives the flag.
    var state by remember { mutableStateOf(owner.enabled) }
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f))
        Switch(
            checked = state,
            onCheckedChange = {
                state = it
                onOwnershipUpdate(owner.copy(enabled = it))
            })
    }
    // Turning the switch off only hides the fields. Values already entered remain on the owner in
    // the parent's information.
    if (state) {
        OwnershipInput(
            scrollState = scrollState,
            focusManager = focusManager,
            owner = owner,
            onOwnershipUpdate = onOwnershipUpdate
        )
    }
}

/**
 * Holds no state of its own. Each field displays a property of owner and reports a copy of owner
 * with just that property changed.
 */
@Composable
fun OwnershipInput(
    scrollState: ScrollState,
    focusManager: FocusManager,
    owner: InternalBusinessOwner,
    onOwnershipUpdate: (InternalBusinessOwner) -> Unit
) {
    // A null property is displayed as an empty string. Once the user edits the field, the stored
    // value is a string, which may be empty rather than null.
    ManagedFocusStringTextField(
        value = owner.firstName ?: "",
        onValueChange = { onOwnershipUpdate(owner.copy(firstName = it)) },
        modifier = Modifier
            .fillMaxWidth(1f)
            .onFocusScrollTo(scrollState),
        label = { Text(stringResource(R.string.first_name)) },
        singleLine = true,
        focusManager = focusManager
    )
    Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))
    ManagedFocusStringTextField(
        value = owner.lastName ?: "",
        onValueChange = { onOwnershipUpdate(owner.copy(lastName = it)) },
        modifier = Modifier
            .fillMaxWidth(1f)
            .onFocusScrollTo(scrollState),
        label = { Text(stringResource(R.string.last_name)) },
        singleLine = true,
        focusManager = focusManager
    )
    Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))
    ManagedFocusStringTextField(
        value = owner.title ?: "",
        onValueChange = { onOwnershipUpdate(owner.copy(title = it)) },
        modifier = Modifier
            .fillMaxWidth(1f)
            .onFocusScrollTo(scrollState),
        label = { Text(stringResource(R.string.title)) },
        singleLine = true,
        focusManager = focusManager
    )
    Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))
    // Requests a numeric keyboard, and unlike the neighbouring fields it is not set to a single
    // line.
    ManagedFocusStringTextField(
        value = owner.ssn ?: "",
        onValueChange = { onOwnershipUpdate(owner.copy(ssn = it)) },
        modifier = Modifier
            .fillMaxWidth(1f)
            .onFocusScrollTo(scrollState),
        label = { Text(stringResource(R.string.ssn)) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        focusManager = focusManager
    )
    Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))
    // The stored date of birth is kept in masked form. The field receives only its digits, and
    // each change re-applies DateMask before storing, so the model holds the formatted text while
    // the masked field works on raw digits.
    DateMaskedTextField(
        value = owner.dateOfBirth?.filter { it.isDigit() } ?: "",
        onValueChange = { onOwnershipUpdate(owner.copy(dateOfBirth = it.applyMask(DateMask))) },
        modifier = Modifier
            .fillMaxWidth(1f)
            .onFocusScrollTo(scrollState),
        label = { Text(stringResource(R.string.date_of_birth)) },
        focusManager = focusManager
    )
    Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))
    ManagedFocusStringTextField(
        value = owner.email ?: "",
        onValueChange = { onOwnershipUpdate(owner.copy(email = it)) },
        modifier = Modifier
            .fillMaxWidth(1f)
            .onFocusScrollTo(scrollState),
        label = { Text(stringResource(R.string.email)) },
        singleLine = true,
        focusManager = focusManager
    )
    Spacer(modifier = Modifier.height(defaultDimensions().standardMargin))
    // Labels the address block that follows.
    Text(text = stringResource(id = R.string.home_address))
    Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))
    // A missing address is displayed as a default Address(), so the first edit stores a non-null
    // address on the owner.
    AddressComponent(
        { onOwnershipUpdate(owner.copy(address = it)) },
        owner.address ?: Address(),
        scrollState,
        focusManager
    )
    Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))
    // The error appears when the percentage lies outside 0..100; 100 downTo 0 holds the same
    // values as 0..100. A null percentage counts as 0 and shows no error.
    ErrorScaffold(
        visible = (owner.percentage ?: 0) !in 100 downTo 0,
        errorMessage = stringResource(id = R.string.propay_error_business_percent)
    ) {
        // A null percentage is displayed as "0". Input that does not parse as an Int, such as an
        // empty field, is stored as null and then redisplayed as "0". Typing 150 stores 150, shows
        // the error and pushes the screen total above 100, which disables Next.
        PercentMaskedTextField(
            value = (owner.percentage ?: 0).toString(),
            onValueChange = { onOwnershipUpdate(owner.copy(percentage = it.toIntOrNull())) },
            modifier = Modifier
                .fillMaxWidth(1f)
                .onFocusScrollTo(scrollState),
            label = { Text(stringResource(R.string.ownership_percentage)) },
            focusManager = focusManager,
            isError = it
        )
    }
}
