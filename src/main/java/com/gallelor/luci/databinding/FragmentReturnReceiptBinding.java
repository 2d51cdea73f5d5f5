/*
 * Binds the fragment_return_receipt layout, a LinearLayout root with one MaterialButton and four
 * TextViews. inflate builds the layout and forwards the root to bind. bind resolves the five
 * children in order and throws, naming the id, at the first one that is missing.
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
 * Binding for the return receipt.
 */
public final class FragmentReturnReceiptBinding implements ViewBinding {
  /**
   * Must be a LinearLayout, since bind casts the root to that type.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton doneButton;

  @NonNull
  public final TextView itemsReturned;

  @NonNull
  public final TextView receiptSentDescription;

  @NonNull
  public final TextView refundedAmount;

  @NonNull
  public final TextView refundedTo;

  public FragmentReturnReceiptBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton doneButton,
      @NonNull TextView itemsReturned,
      @NonNull TextView receiptSentDescription,
      @NonNull TextView refundedAmount,
      @NonNull TextView refundedTo) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.itemsReturned = itemsReturned;
    this.receiptSentDescription = receiptSentDescription;
    this.refundedAmount = refundedAmount;
    this.refundedTo = refundedTo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReturnReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; attaching is left to the caller.
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static FragmentReturnReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent, if given, only shapes the layout params, and
    // addView attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_return_receipt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static FragmentReturnReceiptBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out of this block, past the return, with id set to the missing
    // view's id.
    missingId: {
      id = R.id.doneButton;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.itemsReturned;
      TextView itemsReturned = ViewBindings.findChildViewById(rootView, id);
      if (itemsReturned == null) {
        break missingId;
      }

      id = R.id.receiptSentDescription;
      TextView receiptSentDescription = ViewBindings.findChildViewById(rootView, id);
      if (receiptSentDescription == null) {
        break missingId;
      }

      id = R.id.refundedAmount;
      TextView refundedAmount = ViewBindings.findChildViewById(rootView, id);
      if (refundedAmount == null) {
        break missingId;
      }

      id = R.id.refundedTo;
      TextView refundedTo = ViewBindings.findChildViewById(rootView, id);
      if (refundedTo == null) {
        break missingId;
      }

      // All five children were found; the arguments follow the constructor's order.
      return new FragmentReturnReceiptBinding((LinearLayout) rootView, doneButton, itemsReturned,
          receiptSentDescription, refundedAmount, refundedTo);
    }
    // Example: without refundedTo, id remains R.id.refundedTo and its full resource name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
