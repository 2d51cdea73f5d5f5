/*
 * Gives typed, final references to the root LinearLayout and four children of the
 * fragment_customer_creation layout. The inflate overloads load that layout and pass its root to
 * bind. bind finds each child by id and builds the binding only when all four exist; otherwise it
 * throws, naming the first one it could not find. email, firstName and lastName are
 * TextInputLayout wrappers, so their text is reached through TextInputLayout.getEditText rather
 * than directly.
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
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for the quick customer form of order creation.
 */
public final class FragmentCustomerCreationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton createCustomerButton;

  @NonNull
  public final TextInputLayout email;

  @NonNull
  public final TextInputLayout firstName;

  @NonNull
  public final TextInputLayout lastName;

  public FragmentCustomerCreationBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton createCustomerButton,
      @NonNull TextInputLayout email,
      @NonNull TextInputLayout firstName,
      @NonNull TextInputLayout lastName) {
    this.rootView = rootView;
    this.createCustomerButton = createCustomerButton;
    this.email = email;
    this.firstName = firstName;
    this.lastName = lastName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomerCreationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing; the caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static FragmentCustomerCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view; the explicit addView below
    // requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_customer_creation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static FragmentCustomerCreationBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so the exception after the block reports the id whose lookup
    // failed.
    int id;
    missingId: {
      // findChildViewById searches below rootView, and its generic result is cast on assignment,
      // so a view of the wrong class throws ClassCastException here instead of yielding null.
      id = R.id.createCustomerButton;
      MaterialButton createCustomerButton = ViewBindings.findChildViewById(rootView, id);
      if (createCustomerButton == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputLayout email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.firstName;
      TextInputLayout firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.lastName;
      TextInputLayout lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; the cast runs only after all four children
      // were found.
      return new FragmentCustomerCreationBinding((LinearLayout) rootView, createCustomerButton,
          email, firstName, lastName);
    }
    // Reached only through a break, because the block always ends in a return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
