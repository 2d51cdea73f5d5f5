/*
 * Binds the claim code card: a MaterialCardView root with two inventory buttons and two quantity
 * texts. inflate always delegates to bind, which resolves each child by id once and throws on the
 * first one missing. The final fields therefore never need another lookup.
 */
package com.gallelor.luci.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelor.wayroo.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding for the claim code counts card of Reply to Buy.
 */
public final class ProductsClaimCodeBinding implements ViewBinding {
  /**
   * Card root, returned by getRoot as a plain View.
   */
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final MaterialButton hasClaimCodeInventoryButton;

  @NonNull
  public final MaterialButton noClaimCodeInventoryButton;

  @NonNull
  public final TextView qtyProductsClaimCode;

  @NonNull
  public final TextView qtyProductsNoClaimCode;

  public ProductsClaimCodeBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton hasClaimCodeInventoryButton,
      @NonNull MaterialButton noClaimCodeInventoryButton,
      @NonNull TextView qtyProductsClaimCode,
      @NonNull TextView qtyProductsNoClaimCode) {
    this.rootView = rootView;
    this.hasClaimCodeInventoryButton = hasClaimCodeInventoryButton;
    this.noClaimCodeInventoryButton = noClaimCodeInventoryButton;
    this.qtyProductsClaimCode = qtyProductsClaimCode;
    this.qtyProductsNoClaimCode = qtyProductsNoClaimCode;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductsClaimCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static ProductsClaimCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so parent only provides layout parameters. addView below attaches it,
    // and throws NullPointerException when attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.products_claim_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static ProductsClaimCodeBinding bind(@NonNull View rootView) {
    // id follows the lookup in progress: has-claim-code button, no-claim-code button, then the two
    // quantity texts.
    int id;
    missingId: {
      id = R.id.hasClaimCodeInventoryButton;
      MaterialButton hasClaimCodeInventoryButton = ViewBindings.findChildViewById(rootView, id);
      if (hasClaimCodeInventoryButton == null) {
        break missingId;
      }

      id = R.id.noClaimCodeInventoryButton;
      MaterialButton noClaimCodeInventoryButton = ViewBindings.findChildViewById(rootView, id);
      if (noClaimCodeInventoryButton == null) {
        break missingId;
      }

      id = R.id.qtyProductsClaimCode;
      TextView qtyProductsClaimCode = ViewBindings.findChildViewById(rootView, id);
      if (qtyProductsClaimCode == null) {
        break missingId;
      }

      // Last lookup. If only this text is missing, the three views found before it are dropped and
      // the method throws.
      id = R.id.qtyProductsNoClaimCode;
      TextView qtyProductsNoClaimCode = ViewBindings.findChildViewById(rootView, id);
      if (qtyProductsNoClaimCode == null) {
        break missingId;
      }

      // The root must be a MaterialCardView. Another type throws ClassCastException instead of the
      // missing-view error.
      return new ProductsClaimCodeBinding((MaterialCardView) rootView, hasClaimCodeInventoryButton,
          noClaimCodeInventoryButton, qtyProductsClaimCode, qtyProductsNoClaimCode);
    }
    // Turns the numeric id into its resource name, for example package:id/qtyProductsNoClaimCode,
    // so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
