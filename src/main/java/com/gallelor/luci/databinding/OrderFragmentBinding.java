/*
 * Binds the orders screen: a FrameLayout root holding a loading spinner and an included order list
 * layout, which is wrapped in its own OrdersFilterLayoutBinding. bind finds the included view by
 * id and binds it before looking up the spinner. The nested binding is therefore complete when
 * this one is built.
 */
package com.gallelor.luci.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelor.wayroo.R;

/**
 * Binding for the orders screen.
 */
public final class OrderFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Nested binding for the included layout. Its views are reached through its own fields, for
   * example orderFragmentMain.ordersList.
   */
  @NonNull
  public final OrdersFilterLayoutBinding orderFragmentMain;

  @NonNull
  public final ProgressBar ordersLoadingSpinner;

  public OrderFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull OrdersFilterLayoutBinding orderFragmentMain,
      @NonNull ProgressBar ordersLoadingSpinner) {
    this.rootView = rootView;
    this.orderFragmentMain = orderFragmentMain;
    this.ordersLoadingSpinner = ordersLoadingSpinner;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static OrderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters. Attaching happens below and needs a non-null parent
    // when requested.
    View root = inflater.inflate(R.layout.order_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static OrderFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.orderFragmentMain;
      View orderFragmentMain = ViewBindings.findChildViewById(rootView, id);
      if (orderFragmentMain == null) {
        break missingId;
      }
      // If a child inside the included layout is missing, the nested bind throws here and names
      // that child's id, before the spinner is checked.
      OrdersFilterLayoutBinding binding_orderFragmentMain = OrdersFilterLayoutBinding.bind(orderFragmentMain);

      id = R.id.ordersLoadingSpinner;
      ProgressBar ordersLoadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (ordersLoadingSpinner == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a FrameLayout.
      return new OrderFragmentBinding((FrameLayout) rootView, binding_orderFragmentMain,
          ordersLoadingSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
