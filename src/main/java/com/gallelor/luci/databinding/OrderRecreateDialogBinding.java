/*
 * Holds the recreate dialog's LinearLayout root, a warning text, three buttons and a RecyclerView.
 * The inflate overloads create the view and delegate to bind. bind looks up the five children by
 * id and either builds the binding or throws, naming the first missing one. All references are
 * final, so a binding stays tied to one inflated view.
 */
package com.gallelor.luci.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelor.wayroo.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the bottom sheet that recreates an order with out-of-stock items.
 */
public final class OrderRecreateDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView orderRecreateAllItemsOosWarning;

  @NonNull
  public final MaterialButton orderRecreateOosButtonAllItems;

  @NonNull
  public final MaterialButton orderRecreateOosButtonOnlyInStock;

  @NonNull
  public final MaterialButton orderRecreateOosCancel;

  /**
   * The list inside the sheet. No adapter or layout manager is set here, so the caller has to
   * attach them before any rows appear.
   */
  @NonNull
  public final RecyclerView orderRecreateOosRecyclerView;

  public OrderRecreateDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView orderRecreateAllItemsOosWarning,
      @NonNull MaterialButton orderRecreateOosButtonAllItems,
      @NonNull MaterialButton orderRecreateOosButtonOnlyInStock,
      @NonNull MaterialButton orderRecreateOosCancel,
      @NonNull RecyclerView orderRecreateOosRecyclerView) {
    this.rootView = rootView;
    this.orderRecreateAllItemsOosWarning = orderRecreateAllItemsOosWarning;
    this.orderRecreateOosButtonAllItems = orderRecreateOosButtonAllItems;
    this.orderRecreateOosButtonOnlyInStock = orderRecreateOosButtonOnlyInStock;
    this.orderRecreateOosCancel = orderRecreateOosCancel;
    this.orderRecreateOosRecyclerView = orderRecreateOosRecyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderRecreateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static OrderRecreateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so parent only provides layout parameters. addView below attaches it,
    // and throws NullPointerException when attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.order_recreate_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static OrderRecreateDialogBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. Lookups run warning text, all-items button, only-in-stock
    // button, cancel button, then the list.
    int id;
    missingId: {
      id = R.id.orderRecreateAllItemsOosWarning;
      TextView orderRecreateAllItemsOosWarning = ViewBindings.findChildViewById(rootView, id);
      if (orderRecreateAllItemsOosWarning == null) {
        break missingId;
      }

      id = R.id.orderRecreateOosButtonAllItems;
      MaterialButton orderRecreateOosButtonAllItems = ViewBindings.findChildViewById(rootView, id);
      if (orderRecreateOosButtonAllItems == null) {
        break missingId;
      }

      id = R.id.orderRecreateOosButtonOnlyInStock;
      MaterialButton orderRecreateOosButtonOnlyInStock = ViewBindings.findChildViewById(rootView, id);
      if (orderRecreateOosButtonOnlyInStock == null) {
        break missingId;
      }

      id = R.id.orderRecreateOosCancel;
      MaterialButton orderRecreateOosCancel = ViewBindings.findChildViewById(rootView, id);
      if (orderRecreateOosCancel == null) {
        break missingId;
      }

      // Last lookup. Reaching the constructor below means all five children exist.
      id = R.id.orderRecreateOosRecyclerView;
      RecyclerView orderRecreateOosRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (orderRecreateOosRecyclerView == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException for a root of another type.
      return new OrderRecreateDialogBinding((LinearLayout) rootView,
          orderRecreateAllItemsOosWarning, orderRecreateOosButtonAllItems,
          orderRecreateOosButtonOnlyInStock, orderRecreateOosCancel, orderRecreateOosRecyclerView);
    }
    // Reached only by a break, with id still set to the missing view's id. For example, a missing
    // cancel button gives a name ending in id/orderRecreateOosCancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
