/*
 * Inflates exposed_dropdown_layout and wraps it in a binding whose root is the TextInputLayout
 * itself, holding the MaterialAutoCompleteTextView found inside it. Both inflate overloads end in
 * bind(), which resolves the child and casts the root, and it can also be called on a view
 * inflated elsewhere.
 */
package com.gallelor.luci.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelor.wayroo.R;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for a dropdown field hosted in Compose.
 */
public final class ExposedDropdownLayoutBinding implements ViewBinding {
  @NonNull
  public final TextInputLayout rootView;

  @NonNull
  public final MaterialAutoCompleteTextView autoCompleteView;

  /**
   * Refers to the same object as rootView, because bind() passes the cast root for both arguments.
   */
  @NonNull
  public final TextInputLayout textInputLayout;

  public ExposedDropdownLayoutBinding(@NonNull TextInputLayout rootView,
      @NonNull MaterialAutoCompleteTextView autoCompleteView,
      @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.autoCompleteView = autoCompleteView;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ExposedDropdownLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static ExposedDropdownLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater take layout params from parent
    // without adding the view. The add happens separately below, so when attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.exposed_dropdown_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static ExposedDropdownLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.autoCompleteView;
      MaterialAutoCompleteTextView autoCompleteView = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteView == null) {
        break missingId;
      }

      // If the layout's root is not a TextInputLayout, this cast throws ClassCastException even
      // though the child lookup succeeded.
      return new ExposedDropdownLayoutBinding((TextInputLayout) rootView, autoCompleteView,
          (TextInputLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
