/*
 * Wraps the order confirmation layout, exposing its LinearLayout root, three text views and a
 * continue button as final fields. Inflating through either overload ends in bind. Bind finds the
 * four children by id and throws with the resource name of the first id it could not find.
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
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the order confirmation screen.
 */
public final class FragmentOrderConfirmationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView orderNumber;

  public FragmentOrderConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView amount,
      @NonNull MaterialButton continueButton,
      @NonNull TextView name,
      @NonNull TextView orderNumber) {
    this.rootView = rootView;
    this.amount = amount;
    this.continueButton = continueButton;
    this.name = name;
    this.orderNumber = orderNumber;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static FragmentOrderConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the caller's flag below, so inflate returns the inflated root itself; a
    // given parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_order_confirmation, parent, false);
    // The flag being true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static FragmentOrderConfirmationBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup; if name is absent after amount and continueButton were found,
    // it holds R.id.name at the break.
    int id;
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.orderNumber;
      TextView orderNumber = ViewBindings.findChildViewById(rootView, id);
      if (orderNumber == null) {
        break missingId;
      }

      // Four lookups succeeded to get here; the cast needs a LinearLayout root.
      return new FragmentOrderConfirmationBinding((LinearLayout) rootView, amount, continueButton, name, orderNumber);
    }
    // Resolves the stored id to its full resource name only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
