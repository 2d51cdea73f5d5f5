/*
 * Holds typed references to the scanner layout's container, camera preview, flash button and
 * manual entry button. Both inflate overloads end in bind, which resolves each child by id once.
 * After that, callers reach the views through final fields that only the constructor sets.
 */
package com.gallelor.luci.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import androidx.camera.view.PreviewView;
import com.google.android.material.button.MaterialButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelor.wayroo.R;

/**
 * Binding for the tracking number scanner: camera preview, torch and manual entry.
 */
public final class FragmentTrackingNumberScanningBinding implements ViewBinding {
  /**
   * Root of the layout and the value of getRoot. bind casts the given root to FrameLayout, so a
   * root of another type fails with ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final ImageButton flashButton;

  @NonNull
  public final MaterialButton enterTrackingNumberButton;

  public FragmentTrackingNumberScanningBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container,
      @NonNull PreviewView previewView,
      @NonNull ImageButton flashButton,
      @NonNull MaterialButton enterTrackingNumberButton) {
    this.rootView = rootView;
    this.container = container;
    this.previewView = previewView;
    this.flashButton = flashButton;
    this.enterTrackingNumberButton = enterTrackingNumberButton;
  }

  /**
   * Narrows the return type to FrameLayout, so callers need no cast to use the root as one.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrackingNumberScanningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrackingNumberScanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only supplies layout parameters. The view is added
    // below when attachToParent is true, and a null parent then throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.fragment_tracking_number_scanning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static FragmentTrackingNumberScanningBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the id of the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.flashButton;
      ImageButton flashButton = ViewBindings.findChildViewById(rootView, id);
      if (flashButton == null) {
        break missingId;
      }

      id = R.id.enterTrackingNumberButton;
      MaterialButton enterTrackingNumberButton = ViewBindings.findChildViewById(rootView, id);
      if (enterTrackingNumberButton == null) {
        break missingId;
      }

      return new FragmentTrackingNumberScanningBinding((FrameLayout) rootView, container, previewView, flashButton, enterTrackingNumberButton);
    }
    // Reached only through a break. For a missing flash button, the message ends with its resource
    // name in the form package:id/flashButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
