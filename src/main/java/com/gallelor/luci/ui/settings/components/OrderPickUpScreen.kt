/*
 * Renders a scrollable form for editing a store's in-store pickup policy and hands a new
 * PickupPolicy to the caller when Save is tapped. All form state is seeded once from the passed
 * policy. The switch updates two flags together, and while pickup is enabled the address editor
 * and the instructions field are shown. The save rule is recomputed on every recomposition by
 * comparing the current state with the initial values. The button row records its own vertical
 * position, and each edit to the instructions scrolls the column toward that row.
 */
package com.gallelor.luci.ui.settings.components

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId

import com.gallelor.luci.api.models.common.Address
import com.gallelor.luci.api.models.store.PickupPolicy
import com.gallelor.luci.compose.components.Button
import com.gallelor.luci.compose.components.ManagedFocusStringTextField
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.ui.propay.components.AddressComponent
import com.gallelor.wayroo.R

import kotlinx.coroutines.launch

import kotlin.math.roundToInt

/**
 * A composable lambda that shows the pick up instructions string resource as plain Text.
 */
val pickUpInstructionsLambda = @Composable {
    Text(stringResource(R.string.pick_up_instructions))
}

/**
 * Returns the state's current value. Because it is called during composition, the read subscribes
 * the calling composable to later changes of that state.
 */
fun isEnabled(it: MutableState<Boolean>) = it.value


/**
 * Allows the user to adjust the store's order pick up policy.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun OrderPickUpScreen(
    pickupPolicy: PickupPolicy,
    defaultAddress: Address,
    changeOrderPickUpPolicy: (PickupPolicy) -> Unit,
    cancel: () -> Unit
) {
    val scrollState = rememberScrollState()
    // Holds the button row's y position within its parent in pixels. It stays at 0 until the row
    // is first laid out (see the row's onGloballyPositioned callback).
    val scrollOffsetState: MutableState<Float> = remember {
        mutableStateOf(0f)
    }
    val focusManager = LocalFocusManager.current
    val scope = rememberCoroutineScope()
    // enabledState controls whether the address and instructions editors are shown, and
    // checkedState drives the switch and the save rule. The switch callback always sets both to
    // the same value. Because remember has no keys, a new pickupPolicy argument does not reseed
    // either flag.
    val enabledState = remember { mutableStateOf(pickupPolicy.allowInStorePickup) }
    val checkedState = remember { mutableStateOf(enabledState.value) }
    // If the stored pickup address is not complete, the form starts from defaultAddress instead.
    // This value is also the baseline that the save rule compares against.
    val initialPickerAddress = if (pickupPolicy.pickupAddress.isComplete) pickupPolicy.pickupAddress else defaultAddress
    val addressState = remember { mutableStateOf(initialPickerAddress) }
    // A null instructions value becomes an empty string and is cut to 500 characters, which is the
    // same limit the text field enforces. Without the cut, an over-long stored value could never
    // match what the field holds.
    val initialInstructions = (pickupPolicy.instructions ?: "").take(500)
    val instructionsState = remember { mutableStateOf(initialInstructions) }
    // There are three cases. If the switch differs from the stored flag, the address must be
    // complete, and this applies even when pickup is being turned off. If the switch is unchanged
    // and pickup was off, saving is always allowed. Otherwise some edit is required. For example,
    // if the policy is on and the user types text and then deletes it back to the original, Save
    // is disabled again. The `or` operator evaluates both sides.
    val canBeSaved = if (checkedState.value != pickupPolicy.allowInStorePickup) {
        addressState.value.isComplete
    } else if (!pickupPolicy.allowInStorePickup) {
        true
    } else {
        (instructionsState.value != initialInstructions) or (addressState.value != initialPickerAddress)
    }

    // With SpaceBetween, the button row sits at the bottom when the content is shorter than the
    // screen. The same scrollState is shared with AddressComponent and the instructions scroll
    // logic.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(defaultDimensions().standardMargin)
            .verticalScroll(scrollState)
            .semantics {
                // Exposes the testTag values below as resource ids so that UI automation tools can
                // find the switch, field and buttons.
                testTagsAsResourceId = true
            },
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = stringResource(id = R.string.order_pick_up_description))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    stringResource(id = R.string.enable_order_pick_up),
                    modifier = Modifier.alignByBaseline(),
                    style = MaterialTheme.typography.body1
                )
                // The modifier chain attaches a horizontal draggable whose callback ignores every
                // delta.
                Switch(
                    checked = checkedState.value,
                    onCheckedChange = {
                        enabledState.value = it
                        checkedState.value = it
                    },
                    modifier = Modifier
                        .alignByBaseline()
                        .draggable(rememberDraggableState { }, Orientation.Horizontal)
                        .testTag("switch:enable_order_pickup")
                )
            }

            // The address and instructions state live outside this branch. Turning the switch off
            // and on again therefore shows the earlier entries.
            if (isEnabled(enabledState)) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))

                    Text(text = stringResource(id = R.string.pick_up_address), style = MaterialTheme.typography.body1)

                    Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))

                    AddressComponent(
                        onAddressUpdate = { newAddress: Address ->
                            addressState.value = newAddress
                        },
                        address = addressState.value,
                        scrollState = scrollState,
                        focusManager = focusManager
                    )

                    Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))

                    ManagedFocusStringTextField(
                        value = instructionsState.value,
                        onValueChange = { enteredValue: String ->
                            instructionsState.value = enteredValue.take(500)

                            scope.launch {
                                // The scroll distance is the row's recorded y minus the current
                                // scroll offset. For example, with the row at 1200 px and the
                                // scroll at 900, the column animates by 300. A negative difference
                                // scrolls back up.
                                val targetY = scrollOffsetState.value.roundToInt()
                                val diff = targetY - scrollState.value
                                scrollState.animateScrollBy(diff.toFloat())
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .testTag("field:pick_up_instructions"),
                        hint = {
                            Text(text = stringResource(R.string.pick_up_instructions), style = MaterialTheme.typography.caption)
                        },
                        focusManager = focusManager
                    )

                    // Shows the current length against the 500 limit, for example "42 / 500".
                    Text(text = "${instructionsState.value.length} / 500")
                }
            }
        }

        // Re-records the row's y position after each layout, so scrollOffsetState tracks it as the
        // editors appear or grow.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned { coordinates ->
                    scrollOffsetState.value = coordinates.positionInParent().y
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weights sum to 5 (0.25 + 2 + 0.5 + 2 + 0.25). Each button gets 40% of the width,
            // the outer gaps get 5% each and the middle gap gets 10%.
            Spacer(modifier = Modifier.weight(0.25F))

            Button(
                text = stringResource(id = R.string.cancel),
                modifier = Modifier
                    .weight(2f)
                    .testTag("button:cancel"),
                onClick = { cancel() }
            )

            Spacer(modifier = Modifier.weight(0.5F))

            Button(
                text = stringResource(id = R.string.save),
                modifier = Modifier
                    .weight(2f)
                    .testTag("button:save"),
                enabled = canBeSaved,
                onClick = remember(changeOrderPickUpPolicy, checkedState, instructionsState, addressState) {
                    {
                        // Blank instructions are sent as null. The address is sent even when
                        // pickup is being switched off.
                        val instructions = instructionsState.value
                        changeOrderPickUpPolicy(
                            PickupPolicy(
                                allowInStorePickup = checkedState.value,
                                instructions = if (instructions.isBlank()) null else instructions,
                                pickupAddress = addressState.value
                            )
                        )
                    }
                }
            )

            Spacer(modifier = Modifier.weight(0.25F))
        }
    }
}
