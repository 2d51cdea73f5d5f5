/*
 * View binding for invoice_bottom_sheet: a FrameLayout root with seven children. They are a
 * container layout, the invoice id and label texts, a loading-spinner FrameLayout, print and share
 * buttons, and a text view. inflate builds the tree, optionally attaches it, and delegates to
 * bind, which resolves every child before constructing the binding.
 */
package com.gallelor.luci.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelor.wayroo.R;
import com.google.android.material.button.MaterialButton;

public final class InvoiceBottomSheetBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout invoiceLoadingSpinnerLayout;

  @NonNull
  public final TextView invoiceId;

  @NonNull
  public final TextView invoiceLabel;

  @NonNull
  public final MaterialButton printInvoiceButton;

  @NonNull
  public final MaterialButton shareInvoiceButton;

  @NonNull
  public final TextView textView;

  /**
   * Every constructor argument is stored as the field of the same name.
   */
  public InvoiceBottomSheetBinding(@NonNull FrameLayout rootView, @NonNull TextView invoiceId,
      @NonNull ConstraintLayout container, @NonNull TextView invoiceLabel,
      @NonNull MaterialButton printInvoiceButton, @NonNull MaterialButton shareInvoiceButton,
      @NonNull TextView textView, @NonNull FrameLayout invoiceLoadingSpinnerLayout) {
    this.rootView = rootView;
    this.invoiceId = invoiceId;
    this.container = container;
    this.invoiceLabel = invoiceLabel;
    this.printInvoiceButton = printInvoiceButton;
    this.shareInvoiceButton = shareInvoiceButton;
    this.textView = textView;
    this.invoiceLoadingSpinnerLayout = invoiceLoadingSpinnerLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach the result.
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static InvoiceBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only provides layout params, since attach is false. The explicit addView
    // below attaches the root and throws if parent is null.
    View root = inflater.inflate(R.layout.invoice_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static InvoiceBottomSheetBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so the error can name the first missing child.
    int id;
    missingId: {
      // Lookups run in alphabetical id order, container first and textView last, which differs
      // from the constructor's argument order. The first id missing in this lookup order is the
      // one reported.
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.invoiceId;
      TextView invoiceId = ViewBindings.findChildViewById(rootView, id);
      if (invoiceId == null) {
        break missingId;
      }

      id = R.id.invoiceLabel;
      TextView invoiceLabel = ViewBindings.findChildViewById(rootView, id);
      if (invoiceLabel == null) {
        break missingId;
      }

      id = R.id.invoiceLoadingSpinnerLayout;
      FrameLayout invoiceLoadingSpinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (invoiceLoadingSpinnerLayout == null) {
        break missingId;
      }

      id = R.id.printInvoiceButton;
      MaterialButton printInvoiceButton = ViewBindings.findChildViewById(rootView, id);
      if (printInvoiceButton == null) {
        break missingId;
      }

      id = R.id.shareInvoiceButton;
      MaterialButton shareInvoiceButton = ViewBindings.findChildViewById(rootView, id);
      if (shareInvoiceButton == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Arguments are reordered here to match the constructor: invoiceId before container, and the
      // spinner layout last. Swapping two same-typed TextView or MaterialButton arguments would
      // still compile but store views in the wrong fields.
      return new InvoiceBottomSheetBinding((FrameLayout) rootView, invoiceId, container,
          invoiceLabel, printInvoiceButton, shareInvoiceButton, textView,
          invoiceLoadingSpinnerLayout);
    }
    // The resource name of the failed id goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
