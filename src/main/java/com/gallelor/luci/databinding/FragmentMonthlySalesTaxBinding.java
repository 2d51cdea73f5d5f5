/*
 * Wraps the monthly sales tax layout in a holder of ten child references under a NestedScrollView
 * root: two RecyclerViews and eight text views. Both inflate overloads inflate the same layout and
 * hand its root to bind. Bind requires all ten children and otherwise throws with the name of the
 * first id it did not find. The fields are public and final, so callers set text, visibility and
 * adapters on them directly.
 */
package com.gallelor.luci.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelor.wayroo.R;

/**
 * Binding for one month of sales tax.
 */
public final class FragmentMonthlySalesTaxBinding implements ViewBinding {
  /**
   * The root must be a NestedScrollView, because bind casts the passed view to that type.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final TextView monthHeader;

  /**
   * Bound as a required view like every other field, so the layout must always contain it for bind
   * to succeed, whether or not a caller shows it.
   */
  @NonNull
  public final TextView noPaidOrdersDescription;

  @NonNull
  public final TextView noPersonalItemsDescription;

  @NonNull
  public final TextView orderTaxValue;

  @NonNull
  public final TextView paidDateLabel;

  @NonNull
  public final TextView paidDateValue;

  /**
   * One of two RecyclerViews in this holder; each is found separately, so both ids must be present
   * in the layout.
   */
  @NonNull
  public final RecyclerView paidItemsList;

  @NonNull
  public final RecyclerView personalItemsList;

  @NonNull
  public final TextView personalUseTaxValue;

  @NonNull
  public final TextView totalTaxValue;

  /**
   * Takes the children in the same order bind looks them up; it only stores the references and
   * validates nothing.
   */
  public FragmentMonthlySalesTaxBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView monthHeader,
      @NonNull TextView noPaidOrdersDescription,
      @NonNull TextView noPersonalItemsDescription,
      @NonNull TextView orderTaxValue,
      @NonNull TextView paidDateLabel,
      @NonNull TextView paidDateValue,
      @NonNull RecyclerView paidItemsList,
      @NonNull RecyclerView personalItemsList,
      @NonNull TextView personalUseTaxValue,
      @NonNull TextView totalTaxValue) {
    this.rootView = rootView;
    this.monthHeader = monthHeader;
    this.noPaidOrdersDescription = noPaidOrdersDescription;
    this.noPersonalItemsDescription = noPersonalItemsDescription;
    this.orderTaxValue = orderTaxValue;
    this.paidDateLabel = paidDateLabel;
    this.paidDateValue = paidDateValue;
    this.paidItemsList = paidItemsList;
    this.personalItemsList = personalItemsList;
    this.personalUseTaxValue = personalUseTaxValue;
    this.totalTaxValue = totalTaxValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMonthlySalesTaxBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attaching.
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static FragmentMonthlySalesTaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned view is the inflated root that bind
    // expects; a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_monthly_sales_tax, parent, false);
    // A true flag requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static FragmentMonthlySalesTaxBinding bind(@NonNull View rootView) {
    // If paidItemsList is absent, the six lookups before it succeed and the break leaves
    // R.id.paidItemsList in id, which is what the error names.
    int id;
    missingId: {
      id = R.id.monthHeader;
      TextView monthHeader = ViewBindings.findChildViewById(rootView, id);
      if (monthHeader == null) {
        break missingId;
      }

      id = R.id.noPaidOrdersDescription;
      TextView noPaidOrdersDescription = ViewBindings.findChildViewById(rootView, id);
      if (noPaidOrdersDescription == null) {
        break missingId;
      }

      id = R.id.noPersonalItemsDescription;
      TextView noPersonalItemsDescription = ViewBindings.findChildViewById(rootView, id);
      if (noPersonalItemsDescription == null) {
        break missingId;
      }

      id = R.id.orderTaxValue;
      TextView orderTaxValue = ViewBindings.findChildViewById(rootView, id);
      if (orderTaxValue == null) {
        break missingId;
      }

      id = R.id.paidDateLabel;
      TextView paidDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (paidDateLabel == null) {
        break missingId;
      }

      id = R.id.paidDateValue;
      TextView paidDateValue = ViewBindings.findChildViewById(rootView, id);
      if (paidDateValue == null) {
        break missingId;
      }

      id = R.id.paidItemsList;
      RecyclerView paidItemsList = ViewBindings.findChildViewById(rootView, id);
      if (paidItemsList == null) {
        break missingId;
      }

      id = R.id.personalItemsList;
      RecyclerView personalItemsList = ViewBindings.findChildViewById(rootView, id);
      if (personalItemsList == null) {
        break missingId;
      }

      id = R.id.personalUseTaxValue;
      TextView personalUseTaxValue = ViewBindings.findChildViewById(rootView, id);
      if (personalUseTaxValue == null) {
        break missingId;
      }

      id = R.id.totalTaxValue;
      TextView totalTaxValue = ViewBindings.findChildViewById(rootView, id);
      if (totalTaxValue == null) {
        break missingId;
      }

      // Reached after all ten lookups; the cast needs a NestedScrollView root.
      return new FragmentMonthlySalesTaxBinding((NestedScrollView) rootView, monthHeader,
          noPaidOrdersDescription, noPersonalItemsDescription, orderTaxValue, paidDateLabel,
          paidDateValue, paidItemsList, personalItemsList, personalUseTaxValue, totalTaxValue);
    }
    // Turns the stored int id into its package:type/entry resource name for the message, only when
    // a view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
