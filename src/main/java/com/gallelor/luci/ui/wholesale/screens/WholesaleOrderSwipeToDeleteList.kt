/*
 * Shows wholesale orders in a lazily built column where each row can be swiped from end to start
 * to ask, through a Material alert dialog, whether to delete that order. A swipe that settles in
 * the dismissed state opens the dialog and then animates the row back to rest, so the swipe alone
 * never removes a row. Only the dialog's positive button calls onDeleteOrder with the order's id.
 * Row clicks go to onOrderClick, and onScrollToBottom is handed to ScrollToBottomListener around
 * the list.
 */
package com.gallelor.luci.ui.wholesale.screens

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Card
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.SwipeToDismiss
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.gallelor.luci.api.models.receiving.WholesaleOrder
import com.gallelor.luci.compose.components.ScrollToBottomListener
import com.gallelor.luci.ui.wholesale.components.WholesaleOrderForList
import com.gallelor.wayroo.R

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun WholesaleOrderSwipeToDeleteList(
    items: List<WholesaleOrder>,
    onOrderClick: (WholesaleOrder) -> Unit,
    onDeleteOrder: (Int) -> Unit,
    onScrollToBottom: () -> Unit,
) {
    // The dialog builder is a View-based API that needs an Android Context, and the same context
    // loads the dialog's string resources.
    val context = LocalContext.current

    ScrollToBottomListener(onScrollToBottom = onScrollToBottom) {
        LazyColumn(state = rememberLazyListState()) {
            items(items) { item ->
                val dismissState = rememberDismissState()

                // currentValue changes only after a swipe settles past the dismiss threshold, so a
                // partial drag that springs back stays Default and opens no dialog.
                if (dismissState.currentValue == DismissValue.DismissedToStart) {
                    val orderId = item.id
                    // LaunchedEffect(Unit) runs once for as long as this branch stays composed.
                    // The reset below returns the state to Default, which takes the branch out of
                    // composition, so the next full swipe opens a fresh dialog.
                    LaunchedEffect(Unit) {
                    MaterialAlertDialogBuilder(context).apply {
                        setTitle(context.getString(R.string.delete_wholesale_order_title))
                        setMessage(context.getString(R.string.delete_wholesale_order_message))
                        setCancelable(true)
                        // The positive button is the only path to deletion. The negative button or
                        // a tap outside (the dialog is cancelable) only closes it, and the order
                        // stays in the list.
                        setPositiveButton(context.getString(R.string.delete_wholesale_order_positive)) { _, _ -> onDeleteOrder(orderId) }
                        setNegativeButton(context.getString(R.string.delete_wholesale_order_negative)) { dialog, _ -> dialog.dismiss() }
                        show()
                    }
                    }

                    // Swipe the row back so it stays in the list while the dialog decides
                    if (dismissState.currentValue != DismissValue.Default)
                        // Without this animation the row would stay swiped off-screen while the
                        // dialog is open and after it closes, because currentValue would remain
                        // DismissedToStart.
                        LaunchedEffect(Unit) { dismissState.animateTo(DismissValue.Default) }
                }
                // Only EndToStart is enabled, so DismissedToEnd cannot happen, and the
                // DismissedToStart check above covers every completed swipe.
                SwipeToDismiss(
                    state = dismissState,
                    modifier = Modifier.padding(vertical = 1.dp),
                    directions = setOf(DismissDirection.EndToStart),
                    background = {
                        val direction = dismissState.dismissDirection
                        val color = if (direction == DismissDirection.EndToStart) Color.Red else Color.Gray

                        val scale by animateFloatAsState(if (dismissState.targetValue == DismissValue.Default) 0.75f else 1f)
                        val alignment = Alignment.CenterEnd

                        Box(modifier = Modifier
                            .fillMaxSize()
                            .background(color)
                            .padding(horizontal = 20.dp), contentAlignment = alignment) {
                            // scale is 0.75 while the swipe would still snap back and grows to 1
                            // once releasing would dismiss. The graphicsLayer is added only while
                            // the icon is not at full size.
                            Icon(modifier = if (scale != 1f)
                                Modifier.graphicsLayer(
                                    scaleX = scale,
                                    scaleY = scale
                                ) else Modifier,
                                imageVector = Icons.Filled.Delete,
                                contentDescription = "Delete Icon")
                        }

                    },
                    dismissContent = {
                        val elevation by animateDpAsState(if (dismissState.dismissDirection != null) 4.dp else 0.dp)
                        Card(Modifier
                            .fillMaxWidth()
                            .weight(1f), elevation = elevation) {
                            // The card lifts to 4.dp elevation while a drag has a direction and
                            // returns to 0.dp at rest.
                            WholesaleOrderForList(item, onOrderClick)
                        }
                    }
                )
            }
        }
    }
}
