/*
 * Binds the order list layout: a LinearLayout root with a swipe-refresh container, the orders
 * RecyclerView, empty-state and bottom bar texts, a create button and two included filter layouts.
 * bind looks up each child in field order. For the two includes, it finds the included root by id,
 * passes it to that layout's own bind, and stores the resulting binding. Construction happens only
 * after every lookup and nested bind succeed, so a returned binding has no missing references.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelor.wayroo.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the order list with its status and date filter chips.
 */
public final class OrdersFilterLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView bottomOrdersBar;

  @NonNull
  public final MaterialButton createOrderButton;

  @NonNull
  public final TextView noOrdersText;

  /**
   * Binding of the included date filter layout, built by
   * HorizontalDateOrderFilterChipGroupBinding.bind from the view with id ordersDateFilterLayout.
   */
  @NonNull
  public final HorizontalDateOrderFilterChipGroupBinding ordersDateFilterLayout;

  /**
   * Binding of the included filter layout, built by HorizontalOrderFilterChipBinding.bind from the
   * view with id ordersFilterLayout.
   */
  @NonNull
  public final HorizontalOrderFilterChipBinding ordersFilterLayout;

  @NonNull
  public final RecyclerView ordersList;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  public OrdersFilterLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bottomOrdersBar,
      @NonNull MaterialButton createOrderButton,
      @NonNull TextView noOrdersText,
      @NonNull HorizontalDateOrderFilterChipGroupBinding ordersDateFilterLayout,
      @NonNull HorizontalOrderFilterChipBinding ordersFilterLayout,
      @NonNull RecyclerView ordersList,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.bottomOrdersBar = bottomOrdersBar;
    this.createOrderButton = createOrderButton;
    this.noOrdersText = noOrdersText;
    this.ordersDateFilterLayout = ordersDateFilterLayout;
    this.ordersFilterLayout = ordersFilterLayout;
    this.ordersList = ordersList;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OrdersFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static OrdersFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so parent only provides layout parameters. addView below attaches it,
    // and throws NullPointerException when attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.orders_filter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static OrdersFilterLayoutBinding bind(@NonNull View rootView) {
    // id names the view currently sought, so a break reports that view.
    int id;
    missingId: {
      id = R.id.bottomOrdersBar;
      TextView bottomOrdersBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomOrdersBar == null) {
        break missingId;
      }

      id = R.id.createOrderButton;
      MaterialButton createOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (createOrderButton == null) {
        break missingId;
      }

      id = R.id.noOrdersText;
      TextView noOrdersText = ViewBindings.findChildViewById(rootView, id);
      if (noOrdersText == null) {
        break missingId;
      }

      id = R.id.ordersDateFilterLayout;
      // The include is first found as a plain View. Only after the null check is it handed to the
      // nested bind.
      View ordersDateFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (ordersDateFilterLayout == null) {
        break missingId;
      }
      // Any exception the nested bind throws propagates out of this method and is not turned into
      // the missing-view error below.
      HorizontalDateOrderFilterChipGroupBinding binding_ordersDateFilterLayout = HorizontalDateOrderFilterChipGroupBinding.bind(ordersDateFilterLayout);

      id = R.id.ordersFilterLayout;
      View ordersFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (ordersFilterLayout == null) {
        break missingId;
      }
      HorizontalOrderFilterChipBinding binding_ordersFilterLayout = HorizontalOrderFilterChipBinding.bind(ordersFilterLayout);

      id = R.id.ordersList;
      RecyclerView ordersList = ViewBindings.findChildViewById(rootView, id);
      if (ordersList == null) {
        break missingId;
      }

      // Last lookup. Both nested bindings already exist by now, so a missing swipeRefresh fails
      // after they were built.
      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's root is another
      // type.
      return new OrdersFilterLayoutBinding((LinearLayout) rootView, bottomOrdersBar,
          createOrderButton, noOrdersText, binding_ordersDateFilterLayout,
          binding_ordersFilterLayout, ordersList, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
