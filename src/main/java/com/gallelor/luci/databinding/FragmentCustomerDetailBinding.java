/*
 * Gives typed, final references to the root ScrollView and thirteen children of the
 * fragment_customer_detail layout: text views for customer data and buttons for actions on it.
 * Either inflate overload loads the layout and passes the root to bind; bind can also be called on
 * an existing root. bind resolves each child by id in field order and throws on the first one
 * missing, so a built binding always has all fields set. email, phone and notes are plain
 * TextViews here, unlike the TextInputLayout fields of the customer form bindings.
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

/**
 * Binding for the customer detail screen.
 */
public final class FragmentCustomerDetailBinding implements ViewBinding {
  /**
   * Must match the layout root class, because bind casts the root to ScrollView.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView customerOrderReference;

  @NonNull
  public final MaterialButton editButton;

  /**
   * A plain TextView whose id, email, is also used in the customer form layouts with a different
   * view class; each binding casts to its own type.
   */
  @NonNull
  public final TextView email;

  @NonNull
  public final MaterialButton mailButton;

  @NonNull
  public final MaterialButton mapButton;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView notes;

  @NonNull
  public final MaterialButton orderButton;

  @NonNull
  public final TextView phone;

  @NonNull
  public final MaterialButton phoneButton;

  @NonNull
  public final MaterialButton smsButton;

  @NonNull
  public final MaterialButton viewHistoryButton;

  /**
   * Assigns the fourteen views without validation; the argument order must match the call in bind,
   * because many parameters share a type and a swap would still compile.
   */
  public FragmentCustomerDetailBinding(@NonNull ScrollView rootView,
      @NonNull TextView address,
      @NonNull TextView customerOrderReference,
      @NonNull MaterialButton editButton,
      @NonNull TextView email,
      @NonNull MaterialButton mailButton,
      @NonNull MaterialButton mapButton,
      @NonNull TextView name,
      @NonNull TextView notes,
      @NonNull MaterialButton orderButton,
      @NonNull TextView phone,
      @NonNull MaterialButton phoneButton,
      @NonNull MaterialButton smsButton,
      @NonNull MaterialButton viewHistoryButton) {
    this.rootView = rootView;
    this.address = address;
    this.customerOrderReference = customerOrderReference;
    this.editButton = editButton;
    this.email = email;
    this.mailButton = mailButton;
    this.mapButton = mapButton;
    this.name = name;
    this.notes = notes;
    this.orderButton = orderButton;
    this.phone = phone;
    this.phoneButton = phoneButton;
    this.smsButton = smsButton;
    this.viewHistoryButton = viewHistoryButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the view with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static FragmentCustomerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only gives layout params; the explicit addView below
    // throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_customer_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static FragmentCustomerDetailBinding bind(@NonNull View rootView) {
    // Records the id being resolved so the failure path knows which view was absent.
    int id;
    // Any null lookup breaks here. The order runs address, customerOrderReference, editButton and
    // on through viewHistoryButton, so if both name and phone are missing, the message names name.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.customerOrderReference;
      TextView customerOrderReference = ViewBindings.findChildViewById(rootView, id);
      if (customerOrderReference == null) {
        break missingId;
      }

      id = R.id.editButton;
      MaterialButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.mailButton;
      MaterialButton mailButton = ViewBindings.findChildViewById(rootView, id);
      if (mailButton == null) {
        break missingId;
      }

      id = R.id.mapButton;
      MaterialButton mapButton = ViewBindings.findChildViewById(rootView, id);
      if (mapButton == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.notes;
      TextView notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

      id = R.id.orderButton;
      MaterialButton orderButton = ViewBindings.findChildViewById(rootView, id);
      if (orderButton == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phoneButton;
      MaterialButton phoneButton = ViewBindings.findChildViewById(rootView, id);
      if (phoneButton == null) {
        break missingId;
      }

      id = R.id.smsButton;
      MaterialButton smsButton = ViewBindings.findChildViewById(rootView, id);
      if (smsButton == null) {
        break missingId;
      }

      id = R.id.viewHistoryButton;
      MaterialButton viewHistoryButton = ViewBindings.findChildViewById(rootView, id);
      if (viewHistoryButton == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all thirteen children were found, so a wrong root
      // class shows up as ClassCastException, not as the missing-view error.
      return new FragmentCustomerDetailBinding((ScrollView) rootView, address,
          customerOrderReference, editButton, email, mailButton, mapButton, name, notes,
          orderButton, phone, phoneButton, smsButton, viewHistoryButton);
    }
    // Turns the numeric id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
