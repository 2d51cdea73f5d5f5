/*
 * Inflates fragment_check_checkout and binds a TextView, an EditText and a MaterialButton under a
 * LinearLayout root. bind() does the id lookups for both inflate overloads and returns a binding
 * only when all three children exist, otherwise it throws naming the missing one.
 */
package com.gallelor.luci.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelor.wayroo.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the check checkout screen.
 */
public final class FragmentCheckCheckoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView amount;

  /**
   * The only EditText in this binding; the other two children are a TextView and a button.
   */
  @NonNull
  public final EditText checkNumber;

  @NonNull
  public final MaterialButton payButton;

  public FragmentCheckCheckoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView amount,
      @NonNull EditText checkNumber,
      @NonNull MaterialButton payButton) {
    this.rootView = rootView;
    this.amount = amount;
    this.checkNumber = checkNumber;
    this.payButton = payButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static FragmentCheckCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout params only; it is attached below when asked, and it must not be
    // null in that case.
    View root = inflater.inflate(R.layout.fragment_check_checkout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static FragmentCheckCheckoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run as amount, checkNumber, payButton. If checkNumber is absent, the block breaks
    // with id set to R.id.checkNumber, and payButton is never looked up.
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.checkNumber;
      EditText checkNumber = ViewBindings.findChildViewById(rootView, id);
      if (checkNumber == null) {
        break missingId;
      }

      id = R.id.payButton;
      MaterialButton payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException after every
      // child was found.
      return new FragmentCheckCheckoutBinding((LinearLayout) rootView, amount, checkNumber, payButton);
    }
    // Resolves the integer id to its full resource name so the exception says which view was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
