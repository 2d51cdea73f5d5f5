/*
 * Gives typed, final references to the root LinearLayout and four children of the
 * fragment_customer_history layout: two text views, a progress bar and a RecyclerView. The inflate
 * overloads load the layout and pass its root to bind, which looks up each child by id and builds
 * the binding only if all are present. Otherwise it throws NullPointerException naming the first
 * absent id.
 */
package com.gallelor.luci.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelor.wayroo.R;

/**
 * Binding for a customer's order history.
 */
public final class FragmentCustomerHistoryBinding implements ViewBinding {
  /**
   * LinearLayout because bind casts the root to that class; any other root class throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView bottomOrdersBar;

  @NonNull
  public final TextView emptyOrderHistoryMessage;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RecyclerView ordersList;

  /**
   * Stores the references directly; the annotations do not stop null arguments at run time.
   */
  public FragmentCustomerHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bottomOrdersBar,
      @NonNull TextView emptyOrderHistoryMessage,
      @NonNull ProgressBar loading,
      @NonNull RecyclerView ordersList) {
    this.rootView = rootView;
    this.bottomOrdersBar = bottomOrdersBar;
    this.emptyOrderHistoryMessage = emptyOrderHistoryMessage;
    this.loading = loading;
    this.ordersList = ordersList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomerHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static FragmentCustomerHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so attaching happens only through addView below, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_customer_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static FragmentCustomerHistoryBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up so the error after the block names the one that
    // failed.
    int id;
    // Lookups run in field order, so if both loading and ordersList are missing, the error names
    // loading.
    missingId: {
      id = R.id.bottomOrdersBar;
      TextView bottomOrdersBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomOrdersBar == null) {
        break missingId;
      }

      id = R.id.emptyOrderHistoryMessage;
      TextView emptyOrderHistoryMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyOrderHistoryMessage == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.ordersList;
      RecyclerView ordersList = ViewBindings.findChildViewById(rootView, id);
      if (ordersList == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the root cast is the last step that can
      // fail.
      return new FragmentCustomerHistoryBinding((LinearLayout) rootView, bottomOrdersBar,
          emptyOrderHistoryMessage, loading, ordersList);
    }
    // Only a break reaches this code, because the block ends in a return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
