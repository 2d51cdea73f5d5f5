/*
 * Gives typed, final references to the root FrameLayout and seventeen children of the
 * fragment_edit_order layout: a scroll container, order number and total text, buttons, a line
 * item RecyclerView, five SwitchMaterial toggles, a checkout input and a progress bar. The inflate
 * overloads load the layout and pass its root to bind. bind resolves the children in field
 * declaration order and builds the binding only if all of them exist. Unlike the other bindings
 * here, getRoot is declared to return FrameLayout, so callers get the root's concrete class
 * without a cast.
 */
package com.gallelor.luci.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelor.wayroo.R;

/**
 * Binding for the edit order screen: line items, tax and shipping switches, notes and the checkout and invoice buttons.
 */
public final class FragmentEditOrderBinding implements ViewBinding {
  /**
   * FrameLayout matches both the cast in bind and the covariant return type of getRoot; changing
   * the layout root class means changing both.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * A NestedScrollView from androidx.core, distinct from the platform ScrollView used as root
   * elsewhere; the layout must use that class for the cast on assignment in bind to pass.
   */
  @NonNull
  public final NestedScrollView editOrderContent;

  @NonNull
  public final TextView editOrderNumber;

  @NonNull
  public final MaterialButton customerButton;

  @NonNull
  public final RecyclerView lineItems;

  @NonNull
  public final MaterialButton addItemsButton;

  @NonNull
  public final MaterialButton scanItemButton;

  /**
   * salesTaxToggle, shippingToggle, freeShippingToggle, toBeShippedToggle and chargeTaxToggle are
   * all SwitchMaterial, so a swap between them in the constructor call would still compile.
   */
  @NonNull
  public final SwitchMaterial salesTaxToggle;

  @NonNull
  public final SwitchMaterial shippingToggle;

  @NonNull
  public final TextView freeShippingLabel;

  @NonNull
  public final SwitchMaterial freeShippingToggle;

  @NonNull
  public final SwitchMaterial toBeShippedToggle;

  @NonNull
  public final SwitchMaterial chargeTaxToggle;

  @NonNull
  public final TextInputEditText checkoutInput;

  @NonNull
  public final TextView editOrderTotal;

  @NonNull
  public final MaterialButton checkoutButton;

  @NonNull
  public final MaterialButton sendInvoiceButton;

  @NonNull
  public final ProgressBar editOrderLoading;

  /**
   * Takes the eighteen views in field order; bind passes them positionally, so the order here and
   * in bind must stay in step.
   */
  public FragmentEditOrderBinding(@NonNull FrameLayout rootView,
      @NonNull NestedScrollView editOrderContent,
      @NonNull TextView editOrderNumber,
      @NonNull MaterialButton customerButton,
      @NonNull RecyclerView lineItems,
      @NonNull MaterialButton addItemsButton,
      @NonNull MaterialButton scanItemButton,
      @NonNull SwitchMaterial salesTaxToggle,
      @NonNull SwitchMaterial shippingToggle,
      @NonNull TextView freeShippingLabel,
      @NonNull SwitchMaterial freeShippingToggle,
      @NonNull SwitchMaterial toBeShippedToggle,
      @NonNull SwitchMaterial chargeTaxToggle,
      @NonNull TextInputEditText checkoutInput,
      @NonNull TextView editOrderTotal,
      @NonNull MaterialButton checkoutButton,
      @NonNull MaterialButton sendInvoiceButton,
      @NonNull ProgressBar editOrderLoading) {
    this.rootView = rootView;
    this.editOrderContent = editOrderContent;
    this.editOrderNumber = editOrderNumber;
    this.customerButton = customerButton;
    this.lineItems = lineItems;
    this.addItemsButton = addItemsButton;
    this.scanItemButton = scanItemButton;
    this.salesTaxToggle = salesTaxToggle;
    this.shippingToggle = shippingToggle;
    this.freeShippingLabel = freeShippingLabel;
    this.freeShippingToggle = freeShippingToggle;
    this.toBeShippedToggle = toBeShippedToggle;
    this.chargeTaxToggle = chargeTaxToggle;
    this.checkoutInput = checkoutInput;
    this.editOrderTotal = editOrderTotal;
    this.checkoutButton = checkoutButton;
    this.sendInvoiceButton = sendInvoiceButton;
    this.editOrderLoading = editOrderLoading;
  }

  /**
   * Narrows ViewBinding.getRoot's View return type to FrameLayout, which Java allows for
   * overrides.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Builds the view with no parent; nothing is attached.
   */
  @NonNull
  public static FragmentEditOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params for the root; the view is added to it only when attachToParent
   * is true, and then parent must be non-null.
   */
  @NonNull
  public static FragmentEditOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so the single addView below is the only
    // attach and the view is never added twice.
    View root = inflater.inflate(R.layout.fragment_edit_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static FragmentEditOrderBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the error after the block names the absent view.
    int id;
    // Lookups follow field declaration order, not name order: with both checkoutInput and
    // addItemsButton missing, the error names addItemsButton, which comes earlier.
    missingId: {
      // findChildViewById searches below rootView, and the result is cast on assignment, so a view
      // of the wrong class fails with ClassCastException, not a null.
      id = R.id.editOrderContent;
      NestedScrollView editOrderContent = ViewBindings.findChildViewById(rootView, id);
      if (editOrderContent == null) {
        break missingId;
      }

      id = R.id.editOrderNumber;
      TextView editOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (editOrderNumber == null) {
        break missingId;
      }

      id = R.id.customerButton;
      MaterialButton customerButton = ViewBindings.findChildViewById(rootView, id);
      if (customerButton == null) {
        break missingId;
      }

      id = R.id.lineItems;
      RecyclerView lineItems = ViewBindings.findChildViewById(rootView, id);
      if (lineItems == null) {
        break missingId;
      }

      id = R.id.addItemsButton;
      MaterialButton addItemsButton = ViewBindings.findChildViewById(rootView, id);
      if (addItemsButton == null) {
        break missingId;
      }

      id = R.id.scanItemButton;
      MaterialButton scanItemButton = ViewBindings.findChildViewById(rootView, id);
      if (scanItemButton == null) {
        break missingId;
      }

      id = R.id.salesTaxToggle;
      SwitchMaterial salesTaxToggle = ViewBindings.findChildViewById(rootView, id);
      if (salesTaxToggle == null) {
        break missingId;
      }

      id = R.id.shippingToggle;
      SwitchMaterial shippingToggle = ViewBindings.findChildViewById(rootView, id);
      if (shippingToggle == null) {
        break missingId;
      }

      id = R.id.freeShippingLabel;
      TextView freeShippingLabel = ViewBindings.findChildViewById(rootView, id);
      if (freeShippingLabel == null) {
        break missingId;
      }

      id = R.id.freeShippingToggle;
      SwitchMaterial freeShippingToggle = ViewBindings.findChildViewById(rootView, id);
      if (freeShippingToggle == null) {
        break missingId;
      }

      id = R.id.toBeShippedToggle;
      SwitchMaterial toBeShippedToggle = ViewBindings.findChildViewById(rootView, id);
      if (toBeShippedToggle == null) {
        break missingId;
      }

      id = R.id.chargeTaxToggle;
      SwitchMaterial chargeTaxToggle = ViewBindings.findChildViewById(rootView, id);
      if (chargeTaxToggle == null) {
        break missingId;
      }

      id = R.id.checkoutInput;
      TextInputEditText checkoutInput = ViewBindings.findChildViewById(rootView, id);
      if (checkoutInput == null) {
        break missingId;
      }

      id = R.id.editOrderTotal;
      TextView editOrderTotal = ViewBindings.findChildViewById(rootView, id);
      if (editOrderTotal == null) {
        break missingId;
      }

      id = R.id.checkoutButton;
      MaterialButton checkoutButton = ViewBindings.findChildViewById(rootView, id);
      if (checkoutButton == null) {
        break missingId;
      }

      id = R.id.sendInvoiceButton;
      MaterialButton sendInvoiceButton = ViewBindings.findChildViewById(rootView, id);
      if (sendInvoiceButton == null) {
        break missingId;
      }

      id = R.id.editOrderLoading;
      ProgressBar editOrderLoading = ViewBindings.findChildViewById(rootView, id);
      if (editOrderLoading == null) {
        break missingId;
      }

      // Runs only after all seventeen lookups succeeded; the FrameLayout cast of the root is the
      // final check.
      return new FragmentEditOrderBinding((FrameLayout) rootView, editOrderContent, editOrderNumber, customerButton, lineItems, addItemsButton, scanItemButton, salesTaxToggle, shippingToggle, freeShippingLabel, freeShippingToggle, toBeShippedToggle, chargeTaxToggle, checkoutInput, editOrderTotal, checkoutButton, sendInvoiceButton, editOrderLoading);
    }
    // Reached only through a break; getResourceName turns the id into its package:type/entry form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
