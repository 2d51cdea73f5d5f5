/*
 * Builds the content of an inventory filter bottom sheet and the row of toggle buttons it uses.
 * InventoryFilterSheet reads dimensions and a coroutine scope during composition, then returns a
 * ColumnScope lambda that the caller places inside a modal bottom sheet. Clear and Apply start
 * hiding the sheet and then invoke their callbacks. Each filter button carries a ready-made copy
 * of the current options with one field toggled. A tap hands that copy to
 * setInventoryFilterOptions, so the caller owns the options state and must pass the updated value
 * back in.
 */
package com.gallelor.luci.ui.inventory.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.gallelor.luci.api.models.inventory.ClaimCodeFilterType
import com.gallelor.luci.compose.components.Button
import com.gallelor.luci.compose.components.ButtonType
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.compose.theme.linkTextStyle
import com.gallelor.wayroo.R
import kotlinx.coroutines.launch

/**
 * Draws the label above a horizontal row of buttons. A click has no logic of its own: it calls the
 * button's onClick with its precomputed argument, so the resulting state is decided by whoever
 * built the FilterButton. An empty list still draws the label and the bottom spacing.
 */
@Composable
fun FilterOptionsButtonRow(label: String, buttons: List<FilterButton>) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = label,
            )
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                buttons.forEach { button ->
                    if (button.active) {
                        Button(button.text, modifier = Modifier.testTag(button.testTag), type = ButtonType.Filled) {
                            button.onClick(button.argument)
                        }
                    } else {
                        Button(button.text, modifier = Modifier
                            .padding(horizontal = 8.dp, vertical = 0.dp)
                            .testTag(button.testTag), type = ButtonType.Text) {
                            button.onClick(button.argument)
                        }
                    }
                    // Added after every button, including the last, so the row ends with a
                    // trailing gap.
                    Spacer(Modifier.width(defaultDimensions().interposedMargin))
                }
            }

            // Separates this group from the next row when several rows are stacked in the same
            // column.
            Spacer(Modifier.height(defaultDimensions().standardMargin))
        }
    }
}

/**
 * Returns the sheet content instead of drawing it. The lambda closes over currentFilterOptions and
 * the callbacks as they are at this call, so reflecting changed options needs a fresh call with
 * the new value.
 */
@OptIn(ExperimentalMaterialApi::class)
@ExperimentalComposeUiApi
@Composable
fun InventoryFilterSheet(
    sheetState: ModalBottomSheetState,
    currentFilterOptions: InventoryFilterOptions,
    clearInventoryFilter: () -> Unit,
    applyInventoryFilter: () -> Unit,
    setInventoryFilterOptions: (InventoryFilterOptions) -> Unit,
): @Composable ColumnScope.() -> Unit {
    // Dimensions are read once here and captured by the returned sheet content
    val dimensions = defaultDimensions()
    val halfMargin = dimensions.halfMargin
    val interposedMargin = dimensions.interposedMargin
    val standardMargin = dimensions.standardMargin
    val outerMargin = dimensions.outerMargin
    val horizontalRuleWidth = dimensions.horizontalRuleWidth

    // Needed because hide() is a suspend function while click handlers are not. The scope is tied
    // to this function's place in the composition.
    val modalScope = rememberCoroutineScope()

    return {
        // testTagsAsResourceId exposes the "button:*" test tags below as resource ids, so UI
        // automation outside Compose tests can find them.
        Surface(
            modifier = Modifier.semantics(mergeDescendants = false) { testTagsAsResourceId = true }
        ) {
            Column(
                modifier = Modifier.padding(horizontal = standardMargin)
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .padding(horizontal = 0.dp, vertical = interposedMargin),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(R.string.clear),
                        modifier = Modifier
                            .clickable(onClick = {
                                modalScope.launch {
                                    // Only launched and not awaited, so clearInventoryFilter runs
                                    // right away while the sheet is still animating closed.
                                    sheetState.hide()
                                }
                                clearInventoryFilter()
                            })
                            .padding(halfMargin)
                            .testTag("button:clear"),
                        style = MaterialTheme.typography.linkTextStyle()
                    )

                    Text(
                        text = stringResource(R.string.filters),
                        modifier = Modifier.padding(halfMargin),
                        style = MaterialTheme.typography.h6
                    )

                    Text(
                        text = stringResource(R.string.apply),
                        modifier = Modifier
                            .clickable(onClick = {
                                modalScope.launch {
                                    // Same ordering as Clear: applyInventoryFilter runs before the
                                    // hide animation finishes.
                                    sheetState.hide()
                                }
                                applyInventoryFilter()
                            })
                            .padding(halfMargin)
                            .testTag("button:apply"),
                        style = MaterialTheme.typography.linkTextStyle()
                    )
                }

                // The rule's thickness comes from horizontalRuleWidth, and outerMargin insets it
                // further than the column's own padding.
                Divider(
                    modifier = Modifier
                        .height(horizontalRuleWidth)
                        .padding(
                            start = outerMargin,
                            end = outerMargin
                        )
                )

                Spacer(Modifier.height(standardMargin))

                // isVisible is three-state, with null meaning no filter. Tapping Visible sets it
                // to true from null or false, and back to null when it is already true. Not
                // visible mirrors this with false. For example, from isVisible = false a tap on
                // Visible gives true, which makes Visible active and Not visible inactive, so at
                // most one of the pair is active.
                FilterOptionsButtonRow(
                    stringResource(R.string.visible_in_store), listOf(
                        FilterButton(
                            text = stringResource(R.string.visible),
                            active = currentFilterOptions.isVisible == true,
                            argument = currentFilterOptions.copy(isVisible = if (currentFilterOptions.isVisible == true) null else true),
                            onClick = setInventoryFilterOptions,
                            testTag = "button:visible"
                        ),
                        FilterButton(
                            text = stringResource(R.string.not_visible),
                            active = currentFilterOptions.isVisible == false,
                            argument = currentFilterOptions.copy(isVisible = if (currentFilterOptions.isVisible == false) null else false),
                            onClick = setInventoryFilterOptions,
                            testTag = "button:not_visible"
                        ),
                    )
                )
                // Uses the same null/true/false toggle as the visibility row, applied to
                // isFeatured.
                FilterOptionsButtonRow(
                    stringResource(R.string.featured_in_store), listOf(
                        FilterButton(
                            text = stringResource(R.string.featured),
                            active = currentFilterOptions.isFeatured == true,
                            argument = currentFilterOptions.copy(isFeatured = if (currentFilterOptions.isFeatured == true) null else true),
                            onClick = setInventoryFilterOptions,
                            testTag = "button:featured"
                        ),
                        FilterButton(
                            text = stringResource(R.string.not_featured),
                            active = currentFilterOptions.isFeatured == false,
                            argument = currentFilterOptions.copy(isFeatured = if (currentFilterOptions.isFeatured == false) null else false),
                            onClick = setInventoryFilterOptions,
                            testTag = "button:not_featured"
                        )
                    )
                )

                // The claim code filter uses an enum rather than null, with All as the neutral
                // value. For example, from ClaimCodeNotSet a tap on Has claim code gives
                // ClaimCodeSet, and tapping it again returns to All.
                FilterOptionsButtonRow(
                    stringResource(R.string.claim_code), listOf(
                        FilterButton(
                            text = stringResource(R.string.has_claim_code),
                            active = currentFilterOptions.claimCodeFilterType == ClaimCodeFilterType.ClaimCodeSet,
                            argument = currentFilterOptions.copy(
                                claimCodeFilterType = if (currentFilterOptions.claimCodeFilterType == ClaimCodeFilterType.ClaimCodeSet) {
                                    // Tapping the already active button clears this filter instead
                                    // of leaving it set.
                                    ClaimCodeFilterType.All
                                } else {
                                    ClaimCodeFilterType.ClaimCodeSet
                                }
                            ),
                            onClick = setInventoryFilterOptions,
                            testTag = "button:has_claim_code"
                        ),
                        FilterButton(
                            text = stringResource(R.string.no_claim_code),
                            active = currentFilterOptions.claimCodeFilterType == ClaimCodeFilterType.ClaimCodeNotSet,
                            argument = currentFilterOptions.copy(
                                claimCodeFilterType = if (currentFilterOptions.claimCodeFilterType == ClaimCodeFilterType.ClaimCodeNotSet) {
                                    // Tapping the already active No claim code button likewise
                                    // returns to All.
                                    ClaimCodeFilterType.All
                                } else {
                                    ClaimCodeFilterType.ClaimCodeNotSet
                                }
                            ),
                            onClick = setInventoryFilterOptions,
                            testTag = "button:no_claim_code"
                        )
                    )
                )
            }
        }
    }
}

@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@Preview(showBackground = true)
@Composable
fun InventoryFilterLayoutPreviewer() {
    // Feeds sample options with isVisible true and ClaimCodeNotSet, a directly constructed hidden
    // sheet state, and no-op callbacks.
    InventoryFilterSheet(
        ModalBottomSheetState(ModalBottomSheetValue.Hidden, LocalDensity.current),
        InventoryFilterOptions(isVisible = true, null, ClaimCodeFilterType.ClaimCodeNotSet),
        {},
        {},
        {}
    )
}
