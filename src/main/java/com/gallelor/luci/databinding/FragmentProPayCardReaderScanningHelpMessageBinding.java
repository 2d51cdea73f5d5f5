/*
 * Wraps the help-message layout: a LinearLayout root, one text view and one MaterialButton.
 * inflate creates the layout without attaching it, adds it to a parent on request and passes the
 * root to bind. bind looks up both children by id, in order, and throws naming the first one it
 * cannot find.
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
 * Binding for the help shown when no card reader is found.
 */
public final class FragmentProPayCardReaderScanningHelpMessageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView bluetoothLink;

  /**
   * Typed MaterialButton, so a view with this id of another class fails inside bind with
   * ClassCastException.
   */
  @NonNull
  public final MaterialButton retry;

  public FragmentProPayCardReaderScanningHelpMessageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bluetoothLink,
      @NonNull MaterialButton retry) {
    this.rootView = rootView;
    this.bluetoothLink = bluetoothLink;
    this.retry = retry;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProPayCardReaderScanningHelpMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static FragmentProPayCardReaderScanningHelpMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for layout params here; attaching happens explicitly in the next
    // step and only on request.
    View root = inflater.inflate(R.layout.fragment_pro_pay_card_reader_scanning_help_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static FragmentProPayCardReaderScanningHelpMessageBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it holds the failing id; bluetoothLink is
    // tried first, so if both are absent only its name is reported.
    missingId: {
      id = R.id.bluetoothLink;
      TextView bluetoothLink = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothLink == null) {
        break missingId;
      }

      id = R.id.retry;
      MaterialButton retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FragmentProPayCardReaderScanningHelpMessageBinding((LinearLayout) rootView,
          bluetoothLink, retry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException carrying the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
