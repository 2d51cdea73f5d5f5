/*
 * Gives typed, final references to the root ScrollView and sixteen children of the
 * fragment_customer_creation_or_edit layout. The inflate overloads load the layout and hand its
 * root to bind. bind resolves each child by id, in field order, and constructs the binding only if
 * none is missing. Two inputs are bound twice, each through its own id: addressState and phone as
 * TextInputLayout wrappers, and addressStateEt and phoneEt as the edit views. Both
 * createCustomerButton and editCustomerButton must exist in the layout for bind to succeed.
 */
package com.gallelor.luci.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelor.wayroo.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for the full customer form, used to create or edit a customer.
 */
public final class FragmentCustomerCreationOrEditBinding implements ViewBinding {
  /**
   * Typed as ScrollView to match the cast in bind; a layout whose root is another class fails
   * there with ClassCastException.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextInputLayout addressCity;

  @NonNull
  public final TextInputLayout addressLine1;

  @NonNull
  public final TextInputLayout addressLine2;

  @NonNull
  public final TextInputLayout addressState;

  /**
   * Looked up by its own id, separately from addressState. The view carrying that id must be a
   * MaterialAutoCompleteTextView or a subclass, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final MaterialAutoCompleteTextView addressStateEt;

  @NonNull
  public final TextInputLayout addressZip;

  /**
   * Both this and editCustomerButton are required, so removing either from the layout makes every
   * bind call throw, whichever button the screen uses.
   */
  @NonNull
  public final MaterialButton createCustomerButton;

  @NonNull
  public final TextView customerOrderReference;

  @NonNull
  public final TextView customerTitle;

  @NonNull
  public final MaterialButton editCustomerButton;

  @NonNull
  public final TextInputLayout email;

  @NonNull
  public final TextInputLayout firstName;

  @NonNull
  public final TextInputLayout lastName;

  @NonNull
  public final TextInputLayout notes;

  @NonNull
  public final TextInputLayout phone;

  /**
   * Bound separately from phone; as with addressStateEt, the layout must give this id to a
   * TextInputEditText.
   */
  @NonNull
  public final TextInputEditText phoneEt;

  /**
   * Assigns the seventeen views without checking them; the constructor arguments follow field
   * order, so adding a view means changing the fields, this list and the call in bind together.
   */
  public FragmentCustomerCreationOrEditBinding(@NonNull ScrollView rootView,
      @NonNull TextInputLayout addressCity,
      @NonNull TextInputLayout addressLine1,
      @NonNull TextInputLayout addressLine2,
      @NonNull TextInputLayout addressState,
      @NonNull MaterialAutoCompleteTextView addressStateEt,
      @NonNull TextInputLayout addressZip,
      @NonNull MaterialButton createCustomerButton,
      @NonNull TextView customerOrderReference,
      @NonNull TextView customerTitle,
      @NonNull MaterialButton editCustomerButton,
      @NonNull TextInputLayout email,
      @NonNull TextInputLayout firstName,
      @NonNull TextInputLayout lastName,
      @NonNull TextInputLayout notes,
      @NonNull TextInputLayout phone,
      @NonNull TextInputEditText phoneEt) {
    this.rootView = rootView;
    this.addressCity = addressCity;
    this.addressLine1 = addressLine1;
    this.addressLine2 = addressLine2;
    this.addressState = addressState;
    this.addressStateEt = addressStateEt;
    this.addressZip = addressZip;
    this.createCustomerButton = createCustomerButton;
    this.customerOrderReference = customerOrderReference;
    this.customerTitle = customerTitle;
    this.editCustomerButton = editCustomerButton;
    this.email = email;
    this.firstName = firstName;
    this.lastName = lastName;
    this.notes = notes;
    this.phone = phone;
    this.phoneEt = phoneEt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomerCreationOrEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the view with no parent; nothing is attached, and the caller adds getRoot() where
    // needed.
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static FragmentCustomerCreationOrEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater never attaches; parent only supplies layout params,
    // and addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_customer_creation_or_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static FragmentCustomerCreationOrEditBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup so the failure message after the block names the view that
    // was not found.
    int id;
    // Each lookup that returns null leaves this block with break. Lookups follow field order, so
    // if both email and phoneEt are missing, the error names email, which is checked first.
    missingId: {
      // findChildViewById searches below rootView, so the root itself is never matched by an id.
      id = R.id.addressCity;
      TextInputLayout addressCity = ViewBindings.findChildViewById(rootView, id);
      if (addressCity == null) {
        break missingId;
      }

      id = R.id.addressLine1;
      TextInputLayout addressLine1 = ViewBindings.findChildViewById(rootView, id);
      if (addressLine1 == null) {
        break missingId;
      }

      id = R.id.addressLine2;
      TextInputLayout addressLine2 = ViewBindings.findChildViewById(rootView, id);
      if (addressLine2 == null) {
        break missingId;
      }

      id = R.id.addressState;
      TextInputLayout addressState = ViewBindings.findChildViewById(rootView, id);
      if (addressState == null) {
        break missingId;
      }

      id = R.id.addressStateEt;
      MaterialAutoCompleteTextView addressStateEt = ViewBindings.findChildViewById(rootView, id);
      if (addressStateEt == null) {
        break missingId;
      }

      id = R.id.addressZip;
      TextInputLayout addressZip = ViewBindings.findChildViewById(rootView, id);
      if (addressZip == null) {
        break missingId;
      }

      id = R.id.createCustomerButton;
      MaterialButton createCustomerButton = ViewBindings.findChildViewById(rootView, id);
      if (createCustomerButton == null) {
        break missingId;
      }

      id = R.id.customerOrderReference;
      TextView customerOrderReference = ViewBindings.findChildViewById(rootView, id);
      if (customerOrderReference == null) {
        break missingId;
      }

      id = R.id.customerTitle;
      TextView customerTitle = ViewBindings.findChildViewById(rootView, id);
      if (customerTitle == null) {
        break missingId;
      }

      id = R.id.editCustomerButton;
      MaterialButton editCustomerButton = ViewBindings.findChildViewById(rootView, id);
      if (editCustomerButton == null) {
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

      id = R.id.notes;
      TextInputLayout notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

      id = R.id.phone;
      TextInputLayout phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phoneEt;
      TextInputEditText phoneEt = ViewBindings.findChildViewById(rootView, id);
      if (phoneEt == null) {
        break missingId;
      }

      // Reached only once all sixteen lookups returned non-null; the ScrollView cast is the last
      // thing that can fail.
      return new FragmentCustomerCreationOrEditBinding((ScrollView) rootView, addressCity,
          addressLine1, addressLine2, addressState, addressStateEt, addressZip,
          createCustomerButton, customerOrderReference, customerTitle, editCustomerButton, email,
          firstName, lastName, notes, phone, phoneEt);
    }
    // getResourceName gives the package:type/entry form of the id, which the message below
    // reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
