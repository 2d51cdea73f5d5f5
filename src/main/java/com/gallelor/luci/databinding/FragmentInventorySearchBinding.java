/*
 * Turns the inventory search layout into a holder of typed references to its LinearLayout root and
 * four children, so callers use fields instead of repeated id lookups. Both inflate overloads end
 * in bind. Bind can also be called on a view tree that already exists. It builds the holder only
 * after every required child is found, and otherwise throws.
 */
package com.gallelor.luci.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelor.wayroo.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the inventory search of order creation.
 */
public final class FragmentInventorySearchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton addButton;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final ProgressBar itemLoading;

  @NonNull
  public final TextView noItemsDescription;

  /**
   * Stores the references as passed and checks none of them; only bind ensures they all come from
   * one view tree.
   */
  public FragmentInventorySearchBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton addButton,
      @NonNull RecyclerView itemList,
      @NonNull ProgressBar itemLoading,
      @NonNull TextView noItemsDescription) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.itemList = itemList;
    this.itemLoading = itemLoading;
    this.noItemsDescription = noItemsDescription;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInventorySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without layout params from any container, so
    // its own layout size attributes are not applied.
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static FragmentInventorySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, so the view returned is the inflated root
    // itself rather than the parent; a non-null parent still supplies its layout params.
    View root = inflater.inflate(R.layout.fragment_inventory_search, parent, false);
    // A true flag with a null parent fails on addView, so attaching needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static FragmentInventorySearchBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that was not found: with
    // itemList absent, the break leaves R.id.itemList here and the message names it.
    int id;
    missingId: {
      id = R.id.addButton;
      MaterialButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.itemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.itemLoading;
      ProgressBar itemLoading = ViewBindings.findChildViewById(rootView, id);
      if (itemLoading == null) {
        break missingId;
      }

      id = R.id.noItemsDescription;
      TextView noItemsDescription = ViewBindings.findChildViewById(rootView, id);
      if (noItemsDescription == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast requires the given root to be a
      // LinearLayout.
      return new FragmentInventorySearchBinding((LinearLayout) rootView, addButton, itemList,
          itemLoading, noItemsDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
