/*
 * Inflates fragment_card_swipe and binds three TextViews and an ExtendedFloatingActionButton under
 * a LinearLayout root. bind() resolves each child by id in turn, returning a fully populated
 * binding or throwing when one is absent. Both inflate overloads go through it, so a binding from
 * either path has the same guarantees.
 */
package com.gallelor.luci.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelor.wayroo.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/**
 * Binding for the card swipe screen.
 */
public final class FragmentCardSwipeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView customerName;

  /**
   * Typed as ExtendedFloatingActionButton, so callers can use its extend and shrink calls as well
   * as click handling.
   */
  @NonNull
  public final ExtendedFloatingActionButton extendedFloatingActionButton;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView total;

  public FragmentCardSwipeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView customerName,
      @NonNull ExtendedFloatingActionButton extendedFloatingActionButton,
      @NonNull TextView statusText,
      @NonNull TextView total) {
    this.rootView = rootView;
    this.customerName = customerName;
    this.extendedFloatingActionButton = extendedFloatingActionButton;
    this.statusText = statusText;
    this.total = total;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCardSwipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static FragmentCardSwipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, is used here only for layout params; attaching is done explicitly
    // below.
    View root = inflater.inflate(R.layout.fragment_card_swipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static FragmentCardSwipeBinding bind(@NonNull View rootView) {
    int id;
    // If a child is absent, the block is left with id still set to that lookup, and only the first
    // absent child is reported. For example, with statusText and total both missing, the message
    // names statusText.
    missingId: {
      id = R.id.customerName;
      TextView customerName = ViewBindings.findChildViewById(rootView, id);
      if (customerName == null) {
        break missingId;
      }

      id = R.id.extendedFloatingActionButton;
      ExtendedFloatingActionButton extendedFloatingActionButton = ViewBindings.findChildViewById(rootView, id);
      if (extendedFloatingActionButton == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with a different root type throws
      // ClassCastException here.
      return new FragmentCardSwipeBinding((LinearLayout) rootView, customerName,
          extendedFloatingActionButton, statusText, total);
    }
    // The failure names the full resource name of the missing id rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
