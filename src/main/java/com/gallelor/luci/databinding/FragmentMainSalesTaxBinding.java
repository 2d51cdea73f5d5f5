/*
 * Wraps the sales tax layout: a LinearLayout root holding a button, four text views and one
 * RecyclerView, each exposed as a final field. Either inflate overload produces the root view and
 * passes it to bind. Bind finds the six children by id and builds the holder, or throws naming the
 * first id it could not find. The holder sets no text or adapters and only hands out references.
 */
package com.gallelor.luci.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelor.wayroo.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the sales tax overview.
 */
public final class FragmentMainSalesTaxBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton paySalesTaxButton;

  @NonNull
  public final TextView salesTaxDueDate;

  @NonNull
  public final TextView salesTaxDueHeader;

  @NonNull
  public final TextView salesTaxDueValue;

  /**
   * The holder sets no adapter on this list, so the caller attaches one before any rows can
   * appear.
   */
  @NonNull
  public final RecyclerView salesTaxMonthsList;

  @NonNull
  public final TextView subtitle;

  public FragmentMainSalesTaxBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton paySalesTaxButton,
      @NonNull TextView salesTaxDueDate,
      @NonNull TextView salesTaxDueHeader,
      @NonNull TextView salesTaxDueValue,
      @NonNull RecyclerView salesTaxMonthsList,
      @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.paySalesTaxButton = paySalesTaxButton;
    this.salesTaxDueDate = salesTaxDueDate;
    this.salesTaxDueHeader = salesTaxDueHeader;
    this.salesTaxDueValue = salesTaxDueValue;
    this.salesTaxMonthsList = salesTaxMonthsList;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainSalesTaxBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params for the root and no attaching.
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static FragmentMainSalesTaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater, so this returns the inflated root itself; a
    // non-null parent still shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_main_sales_tax, parent, false);
    // When the flag is true the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static FragmentMainSalesTaxBinding bind(@NonNull View rootView) {
    // Last id tried; after a break it names the child that was not found, e.g.
    // R.id.salesTaxDueHeader when the first two views exist but that header does not.
    int id;
    missingId: {
      id = R.id.paySalesTaxButton;
      MaterialButton paySalesTaxButton = ViewBindings.findChildViewById(rootView, id);
      if (paySalesTaxButton == null) {
        break missingId;
      }

      id = R.id.salesTaxDueDate;
      TextView salesTaxDueDate = ViewBindings.findChildViewById(rootView, id);
      if (salesTaxDueDate == null) {
        break missingId;
      }

      id = R.id.salesTaxDueHeader;
      TextView salesTaxDueHeader = ViewBindings.findChildViewById(rootView, id);
      if (salesTaxDueHeader == null) {
        break missingId;
      }

      id = R.id.salesTaxDueValue;
      TextView salesTaxDueValue = ViewBindings.findChildViewById(rootView, id);
      if (salesTaxDueValue == null) {
        break missingId;
      }

      id = R.id.salesTaxMonthsList;
      RecyclerView salesTaxMonthsList = ViewBindings.findChildViewById(rootView, id);
      if (salesTaxMonthsList == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // All six lookups succeeded; the cast requires the passed root to be a LinearLayout.
      return new FragmentMainSalesTaxBinding((LinearLayout) rootView, paySalesTaxButton,
          salesTaxDueDate, salesTaxDueHeader, salesTaxDueValue, salesTaxMonthsList, subtitle);
    }
    // The name is looked up only on this failure path, so successful binds never consult the
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
