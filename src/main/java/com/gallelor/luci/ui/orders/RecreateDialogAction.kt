/*
 * Builds and shows a bottom sheet that lists an order's out-of-stock lines and lets the user
 * recreate the order with all items or only with in-stock ones. Each recreate choice calls the
 * view model through RecreateOrderFunction and then dismisses the sheet.
 */
package com.gallelor.luci.ui.orders

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gallelor.luci.api.models.common.OutOfStockLineItem
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.databinding.OrderRecreateDialogBinding

internal class RecreateDialogAction(
	private val fragment: OrderDetailFragment,
	private val order: Order,
	private val allItemsOutOfStock: Boolean?,
	private val outOfStockItems: List<OutOfStockLineItem>,
) : () -> Unit {
	override fun invoke() {
		val recreate = RecreateOrderFunction(fragment.viewModel)
		val dialog = BottomSheetDialog(fragment.requireContext())
		val binding = OrderRecreateDialogBinding.inflate(fragment.layoutInflater)
		dialog.setContentView(binding.root)
		val oosItems = mutableListOf<OosItem>()
		// A line item is listed only if it has a product and its lineItemId matches an
		// out-of-stock entry's id. The name and image come from the order's product, while stock,
		// SKU and MSRP come from the out-of-stock entry.
		order.lineItems.forEach { lineItem ->
			lineItem.product?.let { product ->
				outOfStockItems.find { it.id == lineItem.lineItemId }?.let { item ->
					OosItem(
						product.name,
						item.isFree,
						item.quantityOnOrder,
						item.product.quantityOnHand,
						lineItem.itemNumberRetailerAssigned,
						item.product.sku,
						item.product.msrp,
						product.image?.imageUrl,
					)
				}
			}?.let { oosItem -> oosItems.add(oosItem) }
		}
		val oosRecyclerAdapter = OrdersOosLineItemsAdapter(oosItems)
		binding.orderRecreateOosRecyclerView.adapter = oosRecyclerAdapter
		// When every item is out of stock there is nothing to recreate from stock only.
		when (allItemsOutOfStock == true) {
			true -> {
				binding.orderRecreateOosButtonOnlyInStock.isEnabled = false
				binding.orderRecreateAllItemsOosWarning.visibility = View.VISIBLE
			}
			else -> {
				binding.orderRecreateOosButtonOnlyInStock.setOnClickListener {
					recreate(order.orderId, true)
					dialog.dismiss()
				}
			}
		}
		binding.orderRecreateOosButtonAllItems.setOnClickListener { recreate(order.orderId, false); dialog.dismiss() }
		binding.orderRecreateOosCancel.setOnClickListener {
			dialog.dismiss()
		}
		dialog.show()
	}
}
