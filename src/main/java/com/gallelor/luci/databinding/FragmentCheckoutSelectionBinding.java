/*
 * Inflates fragment_checkout_selection and binds four MaterialButtons under a LinearLayout root,
 * one per field. bind() resolves them by id for both inflate overloads, returning a binding only
 * when all four exist and otherwise throwing with the first missing id.
 */
package com.gallelor.luci.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelor.wayroo.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the payment method choice.
 */
public final class FragmentCheckoutSelectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton cashButton;

  @NonNull
  public final MaterialButton checkButton;

  @NonNull
  public final MaterialButton creditButton;

  @NonNull
  public final MaterialButton manualCardButton;

  /**
   * All four button parameters share one type, so the compiler cannot catch arguments passed in
   * the wrong order.
   */
  public FragmentCheckoutSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton cashButton,
      @NonNull MaterialButton checkButton,
      @NonNull MaterialButton creditButton,
      @NonNull MaterialButton manualCardButton) {
    this.rootView = rootView;
    this.cashButton = cashButton;
    this.checkButton = checkButton;
    this.creditButton = creditButton;
    this.manualCardButton = manualCardButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckoutSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static FragmentCheckoutSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params at this step; the explicit addView below attaches the
    // view, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_checkout_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static FragmentCheckoutSelectionBinding bind(@NonNull View rootView) {
    int id;
    // Buttons are resolved as cash, check, credit, manual card. If creditButton is absent, id
    // holds R.id.creditButton at the break, and manualCardButton is not looked up.
    missingId: {
      id = R.id.cashButton;
      MaterialButton cashButton = ViewBindings.findChildViewById(rootView, id);
      if (cashButton == null) {
        break missingId;
      }

      id = R.id.checkButton;
      MaterialButton checkButton = ViewBindings.findChildViewById(rootView, id);
      if (checkButton == null) {
        break missingId;
      }

      id = R.id.creditButton;
      MaterialButton creditButton = ViewBindings.findChildViewById(rootView, id);
      if (creditButton == null) {
        break missingId;
      }

      id = R.id.manualCardButton;
      MaterialButton manualCardButton = ViewBindings.findChildViewById(rootView, id);
      if (manualCardButton == null) {
        break missingId;
      }

      // Arguments go in by position and all are MaterialButton, so swapping two here would still
      // compile but bind the wrong button to a field. The root must also be a LinearLayout, or the
      // cast throws ClassCastException.
      return new FragmentCheckoutSelectionBinding((LinearLayout) rootView, cashButton, checkButton,
          creditButton, manualCardButton);
    }
    // Reached only through break missingId; the full resource name of the absent button goes into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
