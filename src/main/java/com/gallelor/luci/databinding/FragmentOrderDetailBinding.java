/*
 * Wraps the order detail layout in a holder with thirty-seven references below a FrameLayout root:
 * five MaterialButtons, twenty-five text views, two RecyclerViews, two plain View fields, a
 * NestedScrollView, a ProgressBar and one nested OrderFulfillmentDetailBinding. Either inflate
 * overload inflates the layout and passes its root to bind. Bind looks up each child in
 * constructor order and stops at the first one absent. The view for orderFulfillmentDetail is
 * found like the others and then bound by its own binding class, whose result is stored in place
 * of the view. Callers then drive the screen through the public final fields.
 */
package com.gallelor.luci.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelor.wayroo.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the order detail screen.
 */
public final class FragmentOrderDetailBinding implements ViewBinding {
  /**
   * Must be a FrameLayout, since bind casts the passed root to that type; every other field is
   * found beneath it.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MaterialButton customerDetailsButton;

  /**
   * Typed as a TextView, so the layout may hold any TextView subclass under this id; a view of
   * another type fails with ClassCastException during bind.
   */
  @NonNull
  public final TextView editButton;

  /**
   * A NestedScrollView reached by id below the FrameLayout root, so it is a separate view from
   * rootView and can be shown or hidden on its own.
   */
  @NonNull
  public final NestedScrollView fragmentOrderDetail;

  @NonNull
  public final MaterialButton invoiceButton;

  /**
   * Held as a plain View because bind only checks that something with this id exists; any view
   * type in the layout satisfies it.
   */
  @NonNull
  public final View invoiceDueDateDivider;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final MaterialButton negativeButton;

  @NonNull
  public final TextView notes;

  @NonNull
  public final TextView orderDetailCustomerName;

  @NonNull
  public final TextView orderDetailDate;

  @NonNull
  public final TextView orderDetailInvoiceDueDate;

  @NonNull
  public final TextView orderDetailInvoiceDueDateLabel;

  @NonNull
  public final TextView orderDetailInvoiced;

  @NonNull
  public final RecyclerView orderDetailItems;

  @NonNull
  public final TextView orderDetailItemsLabel;

  @NonNull
  public final TextView orderDetailOrderNumber;

  @NonNull
  public final TextView orderDetailOrigin;

  @NonNull
  public final TextView orderDetailShippingHandlingTaxLabel;

  @NonNull
  public final MaterialButton orderDetailSingleAction;

  @NonNull
  public final TextView orderDetailStatusText;

  /**
   * Holds a nested binding rather than a view: bind finds the view by id and passes it to
   * OrderFulfillmentDetailBinding.bind, storing what that returns.
   */
  @NonNull
  public final OrderFulfillmentDetailBinding orderFulfillmentDetail;

  /**
   * Second RecyclerView, independent of orderDetailItems; each needs its own adapter from callers,
   * since this holder sets none.
   */
  @NonNull
  public final RecyclerView orderReturnItems;

  @NonNull
  public final TextView orderReturnItemsLabel;

  @NonNull
  public final TextView ordersDetailAmountDue;

  @NonNull
  public final TextView ordersDetailSubtotal;

  @NonNull
  public final TextView ordersDetailTotal;

  @NonNull
  public final MaterialButton positiveButton;

  @NonNull
  public final TextView salesTaxLabel;

  @NonNull
  public final TextView salesTaxesTotal;

  @NonNull
  public final TextView shipToLabel;

  @NonNull
  public final TextView shippingAddressLineOne;

  @NonNull
  public final TextView shippingAddressLineThree;

  @NonNull
  public final TextView shippingAddressLineTwo;

  @NonNull
  public final View shippingDivider;

  @NonNull
  public final TextView shippingFullName;

  @NonNull
  public final TextView shippingHandlingTaxTotal;

  @NonNull
  public final TextView shippingHandlingTotal;

  /**
   * Takes all thirty-seven children plus the root in the same order bind looks them up; it copies
   * references only and checks none of them.
   */
  public FragmentOrderDetailBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton customerDetailsButton, @NonNull TextView editButton,
      @NonNull NestedScrollView fragmentOrderDetail,
      @NonNull MaterialButton invoiceButton,
      @NonNull View invoiceDueDateDivider,
      @NonNull ProgressBar loadingView,
      @NonNull MaterialButton negativeButton,
      @NonNull TextView notes,
      @NonNull TextView orderDetailCustomerName,
      @NonNull TextView orderDetailDate,
      @NonNull TextView orderDetailInvoiceDueDate,
      @NonNull TextView orderDetailInvoiceDueDateLabel,
      @NonNull TextView orderDetailInvoiced,
      @NonNull RecyclerView orderDetailItems,
      @NonNull TextView orderDetailItemsLabel,
      @NonNull TextView orderDetailOrderNumber,
      @NonNull TextView orderDetailOrigin,
      @NonNull TextView orderDetailShippingHandlingTaxLabel,
      @NonNull MaterialButton orderDetailSingleAction,
      @NonNull TextView orderDetailStatusText,
      @NonNull OrderFulfillmentDetailBinding orderFulfillmentDetail,
      @NonNull RecyclerView orderReturnItems,
      @NonNull TextView orderReturnItemsLabel,
      @NonNull TextView ordersDetailAmountDue,
      @NonNull TextView ordersDetailSubtotal,
      @NonNull TextView ordersDetailTotal,
      @NonNull MaterialButton positiveButton,
      @NonNull TextView salesTaxLabel,
      @NonNull TextView salesTaxesTotal,
      @NonNull TextView shipToLabel,
      @NonNull TextView shippingAddressLineOne,
      @NonNull TextView shippingAddressLineThree,
      @NonNull TextView shippingAddressLineTwo,
      @NonNull View shippingDivider,
      @NonNull TextView shippingFullName,
      @NonNull TextView shippingHandlingTaxTotal,
      @NonNull TextView shippingHandlingTotal) {
    this.rootView = rootView;
    this.customerDetailsButton = customerDetailsButton;
    this.editButton = editButton;
    this.fragmentOrderDetail = fragmentOrderDetail;
    this.invoiceButton = invoiceButton;
    this.invoiceDueDateDivider = invoiceDueDateDivider;
    this.loadingView = loadingView;
    this.negativeButton = negativeButton;
    this.notes = notes;
    this.orderDetailCustomerName = orderDetailCustomerName;
    this.orderDetailDate = orderDetailDate;
    this.orderDetailInvoiceDueDate = orderDetailInvoiceDueDate;
    this.orderDetailInvoiceDueDateLabel = orderDetailInvoiceDueDateLabel;
    this.orderDetailInvoiced = orderDetailInvoiced;
    this.orderDetailItems = orderDetailItems;
    this.orderDetailItemsLabel = orderDetailItemsLabel;
    this.orderDetailOrderNumber = orderDetailOrderNumber;
    this.orderDetailOrigin = orderDetailOrigin;
    this.orderDetailShippingHandlingTaxLabel = orderDetailShippingHandlingTaxLabel;
    this.orderDetailSingleAction = orderDetailSingleAction;
    this.orderDetailStatusText = orderDetailStatusText;
    // Stores the nested binding, so callers reach the views inside it through this field's own
    // members.
    this.orderFulfillmentDetail = orderFulfillmentDetail;
    this.orderReturnItems = orderReturnItems;
    this.orderReturnItemsLabel = orderReturnItemsLabel;
    this.ordersDetailAmountDue = ordersDetailAmountDue;
    this.ordersDetailSubtotal = ordersDetailSubtotal;
    this.ordersDetailTotal = ordersDetailTotal;
    this.positiveButton = positiveButton;
    this.salesTaxLabel = salesTaxLabel;
    this.salesTaxesTotal = salesTaxesTotal;
    this.shipToLabel = shipToLabel;
    this.shippingAddressLineOne = shippingAddressLineOne;
    this.shippingAddressLineThree = shippingAddressLineThree;
    this.shippingAddressLineTwo = shippingAddressLineTwo;
    this.shippingDivider = shippingDivider;
    this.shippingFullName = shippingFullName;
    this.shippingHandlingTaxTotal = shippingHandlingTaxTotal;
    this.shippingHandlingTotal = shippingHandlingTotal;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static FragmentOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the inflated root itself rather than
    // the parent; a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_order_detail, parent, false);
    // A true flag requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any child absent from the freshly inflated layout makes this call throw, so inflate never
    // returns a partly filled holder.
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static FragmentOrderDetailBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; the error path after the labeled block reads it to
    // name the view that was not found.
    int id;
    missingId: {
      // The first lookup; with customerDetailsButton absent nothing else is searched and the
      // message names customerDetailsButton.
      id = R.id.customerDetailsButton;
      MaterialButton customerDetailsButton = ViewBindings.findChildViewById(rootView, id);
      if (customerDetailsButton == null) {
        break missingId;
      }

      id = R.id.editButton;
      TextView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.fragmentOrderDetail;
      NestedScrollView fragmentOrderDetail = ViewBindings.findChildViewById(rootView, id);
      if (fragmentOrderDetail == null) {
        break missingId;
      }

      id = R.id.invoiceButton;
      MaterialButton invoiceButton = ViewBindings.findChildViewById(rootView, id);
      if (invoiceButton == null) {
        break missingId;
      }

      // findChildViewById is generic, so the declared type decides what the layout must hold here;
      // a plain View accepts any view with this id.
      id = R.id.invoiceDueDateDivider;
      View invoiceDueDateDivider = ViewBindings.findChildViewById(rootView, id);
      if (invoiceDueDateDivider == null) {
        break missingId;
      }

      // Lookups reach views at any depth below the root, so this ProgressBar and the
      // NestedScrollView are found the same way wherever they sit.
      id = R.id.loadingView;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      MaterialButton negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      // When two descendants share an id, the depth-first findViewById search returns the first it
      // meets, so only that one is bound.
      id = R.id.notes;
      TextView notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

      // Text views are found by id only; this method sets no text, so every value shown comes from
      // callers after binding.
      id = R.id.orderDetailCustomerName;
      TextView orderDetailCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailCustomerName == null) {
        break missingId;
      }

      id = R.id.orderDetailDate;
      TextView orderDetailDate = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailDate == null) {
        break missingId;
      }

      id = R.id.orderDetailInvoiceDueDate;
      TextView orderDetailInvoiceDueDate = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailInvoiceDueDate == null) {
        break missingId;
      }

      id = R.id.orderDetailInvoiceDueDateLabel;
      TextView orderDetailInvoiceDueDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailInvoiceDueDateLabel == null) {
        break missingId;
      }

      id = R.id.orderDetailInvoiced;
      TextView orderDetailInvoiced = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailInvoiced == null) {
        break missingId;
      }

      // First of the two RecyclerViews; the holder never touches adapters, so rows appear only
      // after a caller sets one.
      id = R.id.orderDetailItems;
      RecyclerView orderDetailItems = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailItems == null) {
        break missingId;
      }

      id = R.id.orderDetailItemsLabel;
      TextView orderDetailItemsLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailItemsLabel == null) {
        break missingId;
      }

      id = R.id.orderDetailOrderNumber;
      TextView orderDetailOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailOrderNumber == null) {
        break missingId;
      }

      id = R.id.orderDetailOrigin;
      TextView orderDetailOrigin = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailOrigin == null) {
        break missingId;
      }

      id = R.id.orderDetailShippingHandlingTaxLabel;
      TextView orderDetailShippingHandlingTaxLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailShippingHandlingTaxLabel == null) {
        break missingId;
      }

      // Each button id is looked up on its own, so the layout must contain all five MaterialButton
      // views at once for bind to pass.
      id = R.id.orderDetailSingleAction;
      MaterialButton orderDetailSingleAction = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailSingleAction == null) {
        break missingId;
      }

      id = R.id.orderDetailStatusText;
      TextView orderDetailStatusText = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailStatusText == null) {
        break missingId;
      }

      // Looked up as a plain View because the nested binding, not this method, decides what that
      // view must contain.
      id = R.id.orderFulfillmentDetail;
      View orderFulfillmentDetail = ViewBindings.findChildViewById(rootView, id);
      if (orderFulfillmentDetail == null) {
        break missingId;
      }
      // Runs only after the null check above; any exception from this nested bind leaves this
      // method directly and bypasses the missingId handling, so such a failure is not reported
      // under this method's message.
      OrderFulfillmentDetailBinding binding_orderFulfillmentDetail = OrderFulfillmentDetailBinding.bind(orderFulfillmentDetail);

      // Lookups resume after the nested bind; id is reassigned here, so a later gap is still
      // reported by its own name.
      id = R.id.orderReturnItems;
      RecyclerView orderReturnItems = ViewBindings.findChildViewById(rootView, id);
      if (orderReturnItems == null) {
        break missingId;
      }

      id = R.id.orderReturnItemsLabel;
      TextView orderReturnItemsLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderReturnItemsLabel == null) {
        break missingId;
      }

      id = R.id.ordersDetailAmountDue;
      TextView ordersDetailAmountDue = ViewBindings.findChildViewById(rootView, id);
      if (ordersDetailAmountDue == null) {
        break missingId;
      }

      id = R.id.ordersDetailSubtotal;
      TextView ordersDetailSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (ordersDetailSubtotal == null) {
        break missingId;
      }

      id = R.id.ordersDetailTotal;
      TextView ordersDetailTotal = ViewBindings.findChildViewById(rootView, id);
      if (ordersDetailTotal == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      MaterialButton positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.salesTaxLabel;
      TextView salesTaxLabel = ViewBindings.findChildViewById(rootView, id);
      if (salesTaxLabel == null) {
        break missingId;
      }

      id = R.id.salesTaxesTotal;
      TextView salesTaxesTotal = ViewBindings.findChildViewById(rootView, id);
      if (salesTaxesTotal == null) {
        break missingId;
      }

      // Every lookup in this method is mandatory; no field may be absent from the layout.
      id = R.id.shipToLabel;
      TextView shipToLabel = ViewBindings.findChildViewById(rootView, id);
      if (shipToLabel == null) {
        break missingId;
      }

      id = R.id.shippingAddressLineOne;
      TextView shippingAddressLineOne = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressLineOne == null) {
        break missingId;
      }

      id = R.id.shippingAddressLineThree;
      TextView shippingAddressLineThree = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressLineThree == null) {
        break missingId;
      }

      id = R.id.shippingAddressLineTwo;
      TextView shippingAddressLineTwo = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressLineTwo == null) {
        break missingId;
      }

      // Second plain View field; like invoiceDueDateDivider it is checked only for presence.
      id = R.id.shippingDivider;
      View shippingDivider = ViewBindings.findChildViewById(rootView, id);
      if (shippingDivider == null) {
        break missingId;
      }

      id = R.id.shippingFullName;
      TextView shippingFullName = ViewBindings.findChildViewById(rootView, id);
      if (shippingFullName == null) {
        break missingId;
      }

      id = R.id.shippingHandlingTaxTotal;
      TextView shippingHandlingTaxTotal = ViewBindings.findChildViewById(rootView, id);
      if (shippingHandlingTaxTotal == null) {
        break missingId;
      }

      // If only shippingHandlingTotal is absent, thirty-six lookups and the nested bind succeed
      // before the break here, and the error names this id.
      id = R.id.shippingHandlingTotal;
      TextView shippingHandlingTotal = ViewBindings.findChildViewById(rootView, id);
      if (shippingHandlingTotal == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; the nested binding goes in as
      // binding_orderFulfillmentDetail, not as the raw view found for it.
      return new FragmentOrderDetailBinding((FrameLayout) rootView, customerDetailsButton, editButton, fragmentOrderDetail,
          invoiceButton, invoiceDueDateDivider, loadingView, negativeButton, notes,
          orderDetailCustomerName, orderDetailDate, orderDetailInvoiceDueDate,
          orderDetailInvoiceDueDateLabel, orderDetailInvoiced, orderDetailItems,
          orderDetailItemsLabel, orderDetailOrderNumber, orderDetailOrigin,
          orderDetailShippingHandlingTaxLabel, orderDetailSingleAction, orderDetailStatusText,
          binding_orderFulfillmentDetail, orderReturnItems, orderReturnItemsLabel,
          ordersDetailAmountDue, ordersDetailSubtotal, ordersDetailTotal, positiveButton,
          salesTaxLabel, salesTaxesTotal, shipToLabel, shippingAddressLineOne,
          shippingAddressLineThree, shippingAddressLineTwo, shippingDivider, shippingFullName,
          shippingHandlingTaxTotal, shippingHandlingTotal);
    }
    // getResourceName turns the stored int id into its package:type/entry name for the message; it
    // runs only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, as in the other bindings, so callers catching a failed bind
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
