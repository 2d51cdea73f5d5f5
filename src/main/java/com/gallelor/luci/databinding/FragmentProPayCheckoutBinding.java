/*
 * Holds final, typed references to the views of the card reader checkout layout: a LinearLayout
 * root with text views, two image views, a MaterialButton and a CircularProgressIndicator. inflate
 * creates the layout detached, adds it to a parent only on request, then calls bind. bind resolves
 * the eleven children by id in a fixed order and either constructs the binding or throws for the
 * first absent id. The binding keeps no state beyond these references, all set once in the
 * constructor.
 */
package com.gallelor.luci.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelor.wayroo.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Binding for the ProPay card reader checkout.
 */
public final class FragmentProPayCheckoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView amountValue;

  @NonNull
  public final ImageView cardIcon;

  @NonNull
  public final ImageView cardReaderBatteryStatus;

  @NonNull
  public final TextView cardReaderBatteryValue;

  @NonNull
  public final TextView cardReaderReadyStatus;

  @NonNull
  public final TextView cardReaderRetryLabel;

  @NonNull
  public final TextView cardReaderValue;

  @NonNull
  public final TextView cardStatusIndicator;

  /**
   * Resolved from the id card_reader_retry, not from an id spelled like the field, so a search for
   * this field's name in the layout will not match.
   */
  @NonNull
  public final MaterialButton cardReaderRetry;

  @NonNull
  public final CircularProgressIndicator circularProgressIndicator;

  @NonNull
  public final TextView customerValue;

  /**
   * Takes views already resolved and performs no checks; the argument order must match the field
   * list, since several neighbouring parameters share the type TextView and a swap would still
   * compile.
   */
  public FragmentProPayCheckoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView amountValue,
      @NonNull ImageView cardIcon,
      @NonNull ImageView cardReaderBatteryStatus,
      @NonNull TextView cardReaderBatteryValue,
      @NonNull TextView cardReaderReadyStatus,
      @NonNull TextView cardReaderRetryLabel,
      @NonNull TextView cardReaderValue,
      @NonNull TextView cardStatusIndicator,
      @NonNull MaterialButton cardReaderRetry,
      @NonNull CircularProgressIndicator circularProgressIndicator,
      @NonNull TextView customerValue) {
    this.rootView = rootView;
    this.amountValue = amountValue;
    this.cardIcon = cardIcon;
    this.cardReaderBatteryStatus = cardReaderBatteryStatus;
    this.cardReaderBatteryValue = cardReaderBatteryValue;
    this.cardReaderReadyStatus = cardReaderReadyStatus;
    this.cardReaderRetryLabel = cardReaderRetryLabel;
    this.cardReaderValue = cardReaderValue;
    this.cardStatusIndicator = cardStatusIndicator;
    this.cardReaderRetry = cardReaderRetry;
    this.circularProgressIndicator = circularProgressIndicator;
    this.customerValue = customerValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Same LinearLayout instance that bind cast and stored.
    return rootView;
  }

  @NonNull
  public static FragmentProPayCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with a null parent and false, leaving the root detached and without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static FragmentProPayCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root itself, which bind needs,
    // rather than the parent.
    View root = inflater.inflate(R.layout.fragment_pro_pay_checkout, parent, false);
    // When this is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static FragmentProPayCheckoutBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; the labeled block breaks on the first null, leaving id at that
    // view for the message.
    int id;
    missingId: {
      id = R.id.amountValue;
      TextView amountValue = ViewBindings.findChildViewById(rootView, id);
      if (amountValue == null) {
        break missingId;
      }

      id = R.id.cardIcon;
      // The result is cast to ImageView; a view with this id of another class throws
      // ClassCastException instead of being reported missing.
      ImageView cardIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardIcon == null) {
        break missingId;
      }

      id = R.id.cardReaderBatteryStatus;
      ImageView cardReaderBatteryStatus = ViewBindings.findChildViewById(rootView, id);
      if (cardReaderBatteryStatus == null) {
        break missingId;
      }

      id = R.id.cardReaderBatteryValue;
      TextView cardReaderBatteryValue = ViewBindings.findChildViewById(rootView, id);
      if (cardReaderBatteryValue == null) {
        break missingId;
      }

      id = R.id.cardReaderReadyStatus;
      TextView cardReaderReadyStatus = ViewBindings.findChildViewById(rootView, id);
      if (cardReaderReadyStatus == null) {
        break missingId;
      }

      id = R.id.cardReaderRetryLabel;
      TextView cardReaderRetryLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardReaderRetryLabel == null) {
        break missingId;
      }

      id = R.id.cardReaderValue;
      TextView cardReaderValue = ViewBindings.findChildViewById(rootView, id);
      if (cardReaderValue == null) {
        break missingId;
      }

      id = R.id.cardStatusIndicator;
      TextView cardStatusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (cardStatusIndicator == null) {
        break missingId;
      }

      // Because this id is spelled in snake case, a missing-view message for it reads
      // card_reader_retry, which differs from the field name cardReaderRetry.
      id = R.id.card_reader_retry;
      MaterialButton cardReaderRetry = ViewBindings.findChildViewById(rootView, id);
      if (cardReaderRetry == null) {
        break missingId;
      }

      id = R.id.circularProgressIndicator;
      // The progress indicator is only looked up here; its visibility and progress are not set
      // anywhere in this binding.
      CircularProgressIndicator circularProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressIndicator == null) {
        break missingId;
      }

      id = R.id.customerValue;
      TextView customerValue = ViewBindings.findChildViewById(rootView, id);
      if (customerValue == null) {
        break missingId;
      }

      // Reached only if all eleven lookups found a view; the cast requires the root to be a
      // LinearLayout.
      return new FragmentProPayCheckoutBinding((LinearLayout) rootView, amountValue, cardIcon,
          cardReaderBatteryStatus, cardReaderBatteryValue, cardReaderReadyStatus,
          cardReaderRetryLabel, cardReaderValue, cardStatusIndicator, cardReaderRetry,
          circularProgressIndicator, customerValue);
    }
    // Converts the failing numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
