/*
 * Holds the due day picker's root LinearLayout and its selectedDays text view. Both inflate
 * overloads hand the inflated root to bind, which resolves that one child by id.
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

/**
 * Binding for the invoice due day picker.
 */
public final class InvoiceDatePickerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView selectedDays;

  public InvoiceDatePickerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView selectedDays) {
    this.rootView = rootView;
    this.selectedDays = selectedDays;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static InvoiceDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout parameters. When attachToParent is true, the view is
    // added explicitly below, which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.invoice_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static InvoiceDatePickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup. selectedDays must be a descendant of the root, because the child search
      // does not match the root view itself.
      id = R.id.selectedDays;
      TextView selectedDays = ViewBindings.findChildViewById(rootView, id);
      if (selectedDays == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, even though the child
      // was found.
      return new InvoiceDatePickerBinding((LinearLayout) rootView, selectedDays);
    }
    // Only reached when selectedDays is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
