/*
 * Binds the fulfillment card: a MaterialCardView root with copy and edit buttons, date, status and
 * shipping detail texts, and a shipping image. The inflate overloads inflate the card and pass it
 * to bind. bind finds all six children by id in a fixed order and builds the binding only when
 * every one exists. Fields are final and set only by the constructor, so one binding always points
 * at the same views.
 */
package com.gallelor.luci.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelor.wayroo.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding for the fulfillment card of order detail.
 */
public final class OrderFulfillmentDetailBinding implements ViewBinding {
  /**
   * The card itself. bind casts the given root to MaterialCardView, so any other root type throws
   * ClassCastException.
   */
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final MaterialButton copyDetails;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final MaterialButton editFulfillmentButton;

  @NonNull
  public final TextView shippingDetails;

  @NonNull
  public final ImageView shippingImage;

  @NonNull
  public final TextView statusLabel;

  public OrderFulfillmentDetailBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton copyDetails,
      @NonNull TextView dateLabel,
      @NonNull MaterialButton editFulfillmentButton,
      @NonNull TextView shippingDetails,
      @NonNull ImageView shippingImage,
      @NonNull TextView statusLabel) {
    this.rootView = rootView;
    this.copyDetails = copyDetails;
    this.dateLabel = dateLabel;
    this.editFulfillmentButton = editFulfillmentButton;
    this.shippingDetails = shippingDetails;
    this.shippingImage = shippingImage;
    this.statusLabel = statusLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderFulfillmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static OrderFulfillmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so parent only provides layout parameters. addView below attaches it,
    // and throws NullPointerException when attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.order_fulfillment_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static OrderFulfillmentDetailBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the failure path can name it. Lookups run copyDetails,
    // dateLabel, editFulfillmentButton, shippingDetails, shippingImage, statusLabel.
    int id;
    missingId: {
      // A lookup returning null leaves the labeled block at once, skipping the remaining lookups
      // and the constructor.
      id = R.id.copyDetails;
      MaterialButton copyDetails = ViewBindings.findChildViewById(rootView, id);
      if (copyDetails == null) {
        break missingId;
      }

      id = R.id.dateLabel;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.editFulfillmentButton;
      MaterialButton editFulfillmentButton = ViewBindings.findChildViewById(rootView, id);
      if (editFulfillmentButton == null) {
        break missingId;
      }

      id = R.id.shippingDetails;
      TextView shippingDetails = ViewBindings.findChildViewById(rootView, id);
      if (shippingDetails == null) {
        break missingId;
      }

      id = R.id.shippingImage;
      ImageView shippingImage = ViewBindings.findChildViewById(rootView, id);
      if (shippingImage == null) {
        break missingId;
      }

      id = R.id.statusLabel;
      TextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      return new OrderFulfillmentDetailBinding((MaterialCardView) rootView, copyDetails, dateLabel,
          editFulfillmentButton, shippingDetails, shippingImage, statusLabel);
    }
    // getResourceName turns the numeric id into its full name. If only statusLabel is missing, the
    // message ends with package:id/statusLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
