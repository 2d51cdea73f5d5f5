package com.gallelor.luci.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Binding for the invoice bottom sheet. It has a FrameLayout root.
 */
public final class InvoiceBottomSheetBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Of the constructor arguments, only rootView and container are stored as fields.
   */
  public InvoiceBottomSheetBinding(@NonNull FrameLayout rootView, @NonNull TextView invoiceId,
      @NonNull ConstraintLayout container, @NonNull TextView invoiceLabel,
      @NonNull MaterialButton printInvoiceButton, @NonNull MaterialButton shareInvoiceButton,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
