/*
 * Binds the fragment_return_detail layout: a FrameLayout root, nine TextViews and one
 * RecyclerView, all held in final fields set once by the constructor. inflate creates the view
 * tree and passes its root to bind. bind finds every child by id in a fixed order and throws on
 * the first one that is absent. getRoot returns the root typed as FrameLayout rather than View, so
 * callers can use it as a FrameLayout without casting.
 */
package com.gallelor.luci.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelor.wayroo.R;

/**
 * Binding for one past return of an order: its items, amounts and notes.
 */
public final class FragmentReturnDetailBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView returnNumber;

  @NonNull
  public final TextView returnDate;

  @NonNull
  public final TextView returnStatus;

  /**
   * Only the list view is bound; this binding sets no adapter, so rows appear only once a caller
   * supplies one.
   */
  @NonNull
  public final RecyclerView returnLineItems;

  @NonNull
  public final TextView returnSubtotal;

  @NonNull
  public final TextView returnTaxLabel;

  @NonNull
  public final TextView returnTax;

  @NonNull
  public final TextView returnShipping;

  @NonNull
  public final TextView returnTotal;

  @NonNull
  public final TextView returnNotes;

  public FragmentReturnDetailBinding(@NonNull FrameLayout rootView,
      @NonNull TextView returnNumber,
      @NonNull TextView returnDate,
      @NonNull TextView returnStatus,
      @NonNull RecyclerView returnLineItems,
      @NonNull TextView returnSubtotal,
      @NonNull TextView returnTaxLabel,
      @NonNull TextView returnTax,
      @NonNull TextView returnShipping,
      @NonNull TextView returnTotal,
      @NonNull TextView returnNotes) {
    this.rootView = rootView;
    this.returnNumber = returnNumber;
    this.returnDate = returnDate;
    this.returnStatus = returnStatus;
    this.returnLineItems = returnLineItems;
    this.returnSubtotal = returnSubtotal;
    this.returnTaxLabel = returnTaxLabel;
    this.returnTax = returnTax;
    this.returnShipping = returnShipping;
    this.returnTotal = returnTotal;
    this.returnNotes = returnNotes;
  }

  /**
   * Covariant override: ViewBinding declares View, but this returns the FrameLayout field
   * directly.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReturnDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: with no parent there are no parent layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReturnDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached to parent only when attachToParent is true; parent is given to the
    // inflater just for layout params, and addView needs it non-null in that case.
    View root = inflater.inflate(R.layout.fragment_return_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static FragmentReturnDetailBinding bind(@NonNull View rootView) {
    // Holds the id being resolved so the failure path can name it.
    int id;
    // Any null lookup breaks here, skipping the return and reaching the throw.
    missingId: {
      id = R.id.returnNumber;
      TextView returnNumber = ViewBindings.findChildViewById(rootView, id);
      if (returnNumber == null) {
        break missingId;
      }

      id = R.id.returnDate;
      TextView returnDate = ViewBindings.findChildViewById(rootView, id);
      if (returnDate == null) {
        break missingId;
      }

      id = R.id.returnStatus;
      TextView returnStatus = ViewBindings.findChildViewById(rootView, id);
      if (returnStatus == null) {
        break missingId;
      }

      id = R.id.returnLineItems;
      RecyclerView returnLineItems = ViewBindings.findChildViewById(rootView, id);
      if (returnLineItems == null) {
        break missingId;
      }

      id = R.id.returnSubtotal;
      TextView returnSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (returnSubtotal == null) {
        break missingId;
      }

      id = R.id.returnTaxLabel;
      TextView returnTaxLabel = ViewBindings.findChildViewById(rootView, id);
      if (returnTaxLabel == null) {
        break missingId;
      }

      id = R.id.returnTax;
      TextView returnTax = ViewBindings.findChildViewById(rootView, id);
      if (returnTax == null) {
        break missingId;
      }

      id = R.id.returnShipping;
      TextView returnShipping = ViewBindings.findChildViewById(rootView, id);
      if (returnShipping == null) {
        break missingId;
      }

      id = R.id.returnTotal;
      TextView returnTotal = ViewBindings.findChildViewById(rootView, id);
      if (returnTotal == null) {
        break missingId;
      }

      id = R.id.returnNotes;
      TextView returnNotes = ViewBindings.findChildViewById(rootView, id);
      if (returnNotes == null) {
        break missingId;
      }

      // Runs only after all ten children were found; rootView must be a FrameLayout for the cast.
      return new FragmentReturnDetailBinding((FrameLayout) rootView, returnNumber, returnDate, returnStatus, returnLineItems, returnSubtotal, returnTaxLabel, returnTax, returnShipping, returnTotal, returnNotes);
    }
    // Example: if returnNotes is absent, the first nine lookups pass and id is R.id.returnNotes,
    // so the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException to whoever called bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
