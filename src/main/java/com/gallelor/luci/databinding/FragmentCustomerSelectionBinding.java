/*
 * View binding for the fragment_customer_selection layout: a FrameLayout root and six child views,
 * from the add-customer button to the swipe-refresh container. Its one inflate method inflates the
 * layout with no parent and looks up each child in turn. The binding is built only inside that
 * method, so it always wraps a freshly inflated tree.
 */
package com.gallelor.luci.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gallelor.wayroo.R;

public final class FragmentCustomerSelectionBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton addCustomer;

  @NonNull
  public final TextView bottomBar;

  @NonNull
  public final ConstraintLayout customersLayout;

  @NonNull
  public final RecyclerView customersList;

  @NonNull
  public final ProgressBar orderCreationLoadingSpinner;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  public FragmentCustomerSelectionBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton addCustomer, @NonNull TextView bottomBar,
      @NonNull ConstraintLayout customersLayout, @NonNull RecyclerView customersList,
      @NonNull ProgressBar orderCreationLoadingSpinner,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.addCustomer = addCustomer;
    this.bottomBar = bottomBar;
    this.customersLayout = customersLayout;
    this.customersList = customersList;
    this.orderCreationLoadingSpinner = orderCreationLoadingSpinner;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomerSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without layout params taken from any container.
    View view = inflater.inflate(R.layout.fragment_customer_selection, null, false);
    // id tracks the lookup in progress, so on failure it identifies the first child that was not
    // found.
    int id;
    missingId: {
      // Children are checked in the order add_customer, bottom_bar, customersLayout,
      // customersList, orderCreationLoadingSpinner, swipeRefresh. For example, if both bottom_bar
      // and swipeRefresh are missing, the error reports bottom_bar.
      id = R.id.add_customer;
      FloatingActionButton addCustomer = ViewBindings.findChildViewById(view, id);
      if (addCustomer == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      TextView bottomBar = ViewBindings.findChildViewById(view, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.customersLayout;
      ConstraintLayout customersLayout = ViewBindings.findChildViewById(view, id);
      if (customersLayout == null) {
        break missingId;
      }

      id = R.id.customersList;
      RecyclerView customersList = ViewBindings.findChildViewById(view, id);
      if (customersList == null) {
        break missingId;
      }

      id = R.id.orderCreationLoadingSpinner;
      ProgressBar orderCreationLoadingSpinner = ViewBindings.findChildViewById(view, id);
      if (orderCreationLoadingSpinner == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(view, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast requires the layout root to be a
      // FrameLayout.
      return new FragmentCustomerSelectionBinding((FrameLayout) view, addCustomer, bottomBar,
          customersLayout, customersList, orderCreationLoadingSpinner, swipeRefresh);
    }
    // getResourceName turns the numeric id into its full resource name for the message; the
    // failure surfaces as a NullPointerException.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
