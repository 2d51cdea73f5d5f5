/*
 * Inflates fragment_barcode_scanning and resolves four children under a FrameLayout root: a
 * MaterialButton, an ImageButton, a CameraX PreviewView and a ProgressBar. Both inflate overloads
 * end in bind(), which either returns a binding with all four fields set or throws naming the
 * first missing id.
 */
package com.gallelor.luci.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelor.wayroo.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the barcode scanning screen: camera preview, torch and manual entry.
 */
public final class FragmentBarcodeScanningBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MaterialButton enterBarcodeButton;

  @NonNull
  public final ImageButton flashButton;

  /**
   * The binding only holds this view; nothing here connects a camera or preview use case to it.
   */
  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final ProgressBar progressBar;

  public FragmentBarcodeScanningBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton enterBarcodeButton,
      @NonNull ImageButton flashButton,
      @NonNull PreviewView previewView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.enterBarcodeButton = enterBarcodeButton;
    this.flashButton = flashButton;
    this.previewView = previewView;
    this.progressBar = progressBar;
  }

  /**
   * Declared with the covariant return type FrameLayout, so callers get the root without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBarcodeScanningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static FragmentBarcodeScanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; it receives the view below when attachToParent is
    // true, and must then be non-null.
    View root = inflater.inflate(R.layout.fragment_barcode_scanning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static FragmentBarcodeScanningBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in the order button, ImageButton, preview, progress bar. If previewView
    // is absent, id still holds R.id.previewView when the block breaks, and the message names it.
    missingId: {
      id = R.id.enterBarcodeButton;
      MaterialButton enterBarcodeButton = ViewBindings.findChildViewById(rootView, id);
      if (enterBarcodeButton == null) {
        break missingId;
      }

      id = R.id.flashButton;
      ImageButton flashButton = ViewBindings.findChildViewById(rootView, id);
      if (flashButton == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Succeeds only when the inflated root really is a FrameLayout; any other root type throws
      // ClassCastException here.
      return new FragmentBarcodeScanningBinding((FrameLayout) rootView, enterBarcodeButton, flashButton, previewView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
