/*
 * Shows a multi-step inventory bulk-operations dialog whose screen is picked entirely from the
 * BulkOperationsDialogState passed in. InventoryBulkOperations keeps no state of its own: the
 * caller owns the state, moves it forward when changeBulkOperationsDialogState is called, and
 * recomposes with the new value. The steps run Menu, VisibilityChange, VisibilityConfirm, where
 * Continue calls setAllItemsAsVisible, and VisibilityNotice. Every screen is built with
 * InventoryBulkOperationsDialog, a shared AlertDialog wrapper that has a title row, one dismiss
 * link and a body supplied by the caller. Test tags are exposed as resource IDs so UI tests can
 * find the buttons.
 */
package com.gallelor.luci.ui.inventory.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Preview
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.compose.theme.linkTextStyle
import com.gallelor.wayroo.R

/**
 * Dismissing from VisibilityNotice passes true to onDismissBulkOperationsDialog. Dismissing from
 * any other screen passes false, which lets the caller tell a finished flow from an abandoned one.
 */
@Composable
fun InventoryBulkOperations(
    bulkOperationsDialogState: BulkOperationsDialogState,
    setAllItemsAsVisible: () -> Unit,
    changeBulkOperationsDialogState: (BulkOperationsDialogState) -> Unit,
    onDismissBulkOperationsDialog: (fullDismiss: Boolean) -> Unit
) {
    val standardMargin = defaultDimensions().standardMargin
    // Any state not listed here composes nothing, so no dialog is shown for it.
    when (bulkOperationsDialogState) {
        BulkOperationsDialogState.Menu -> InventoryBulkOperationsDialog(
            title = stringResource(R.string.bulk_inventory_operations),
            dismissAction = { onDismissBulkOperationsDialog(false) },
            content = {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Padding comes before clickable in the chain, so the margin sits outside the
                    // touch target and only the text itself reacts to taps.
                    Text(
                        text = stringResource(R.string.change_visibility),
                        modifier = Modifier
                            .padding(standardMargin)
                            .clickable {
                                changeBulkOperationsDialogState(
                                    BulkOperationsDialogState.VisibilityChange
                                )
                            }
                            .testTag("button:change_visibility"),
                        style = MaterialTheme.typography.linkTextStyle(),
                    )
                }
            }
        )
        BulkOperationsDialogState.VisibilityChange -> InventoryBulkOperationsDialog(
            title = stringResource(id = R.string.change_visibility),
            dismissAction = { onDismissBulkOperationsDialog(false) },
            content = {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(id = R.string.set_visibility_description),
                        modifier = Modifier.padding(standardMargin)
                    )
                    // This button only moves the flow to the confirmation step. No visibility
                    // changes until Continue is pressed on the next screen.
                    TextButton(
                        onClick = { changeBulkOperationsDialogState(
                            BulkOperationsDialogState.VisibilityConfirm
                        ) },
                        modifier = Modifier.testTag("button:set_all_products_to_visible"),
                        contentPadding = PaddingValues(standardMargin)
                    ) {
                        Text(
                            text = stringResource(R.string.set_all_products_to_visible),
                            style = MaterialTheme.typography.linkTextStyle(),
                        )
                    }
                }
            }
        )
        BulkOperationsDialogState.VisibilityConfirm -> InventoryBulkOperationsDialog(
            title = stringResource(id = R.string.change_visibility_question),
            dismissAction = { onDismissBulkOperationsDialog(false) },
            content = {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(id = R.string.change_all_products_to_visible),
                        modifier = Modifier.padding(standardMargin)
                    )
                    // This is the only place the bulk visibility action runs. This screen does not
                    // change state itself, so the dialog stays here until the caller supplies a
                    // new state.
                    TextButton(
                        onClick = setAllItemsAsVisible,
                        modifier = Modifier.testTag("button:continue"),
                        contentPadding = PaddingValues(standardMargin)
                    ) {
                        Text(
                            text = stringResource(R.string.continue_),
                            style = MaterialTheme.typography.linkTextStyle(),
                        )
                    }
                }
            }
        )
        // The dismiss link is relabelled to OK instead of the default Cancel, because this screen
        // only reports a result.
        BulkOperationsDialogState.VisibilityNotice -> InventoryBulkOperationsDialog(
            title = stringResource(id = R.string.all_products_are_visible),
            text = stringResource(id = R.string.ok),
            dismissAction = { onDismissBulkOperationsDialog(true) },
            content = {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(
                            id = R.string.all_the_products_are_visible_description
                        ),
                        modifier = Modifier.padding(standardMargin)
                    )
                }
            }
        )
        else -> {}
    }
}

/**
 * The opt-in is needed for testTagsAsResourceId, which is applied to the dialog's semantics below.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun InventoryBulkOperationsDialog(
    title: String,
    text: String = stringResource(id = R.string.cancel),
    dismissAction: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The margin is read once and reused for the button row, the dismiss link and the title
    // padding.
    val standardMargin = defaultDimensions().standardMargin

    // onDismissRequest and the dismiss link both call dismissAction, so tapping outside or
    // pressing back behaves exactly like tapping the link. Setting testTagsAsResourceId on the
    // dialog root turns the button:... tags of every child into resource IDs.
    AlertDialog(
        onDismissRequest = dismissAction,
        buttons = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = standardMargin),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Here clickable comes before padding, so the margin is inside the tap area. This
                // makes the dismiss link easier to hit than the menu link in
                // InventoryBulkOperations.
                Text(
                    text = text,
                    modifier = Modifier
                        .clickable(onClick = dismissAction)
                        .padding(standardMargin)
                        .testTag("button:dismiss"),
                    style = MaterialTheme.typography.linkTextStyle(),
                )
            }
        },
        modifier = Modifier.semantics(mergeDescendants = false) { testTagsAsResourceId = true },
        title = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The title uses body1 rather than a heading style and sits in a full-width row
                // with its own margin.
                Text(
                    text = title,
                    modifier = Modifier.padding(standardMargin),
                    style = MaterialTheme.typography.body1
                )
            }
        },
        text = content
    )
}

/**
 * The preview renders the VisibilityConfirm step with no-op callbacks, so pressing Continue or
 * dismissing does nothing there.
 */
@Preview
@Composable
private fun InventoryBulkOperationsDialogPreviewer() {
    InventoryBulkOperations(
        bulkOperationsDialogState = BulkOperationsDialogState.VisibilityConfirm,
        setAllItemsAsVisible = {},
        changeBulkOperationsDialogState = {},
        onDismissBulkOperationsDialog = {}
    )
}
