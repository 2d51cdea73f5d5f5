/*
 * Holds final, typed references to the nine child views of the fragment_returns layout and its
 * FrameLayout root, including an EditText, a SwitchMaterial and two MaterialButtons. The inflate
 * overloads create the layout, optionally attach it, and call bind. bind looks each child up by id
 * in order. It either constructs the binding with all of them or throws naming the first missing
 * id. Nothing here reads input or sets listeners; the fields only expose the views.
 */
package com.gallelor.luci.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Binding for the returns screen.
 */
public final class FragmentReturnsBinding implements ViewBinding {
  /**
   * bind casts the root to FrameLayout, so only a FrameLayout root can be bound.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final EditText commentInput;

  @NonNull
  public final RecyclerView itemsList;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView refundAmount;

  @NonNull
  public final TextView refundShippingHeader;

  /**
   * Typed as SwitchMaterial, so the view with this id must be that class or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SwitchMaterial refundShippingToggle;

  @NonNull
  public final MaterialButton returnAllButton;

  @NonNull
  public final MaterialButton returnButton;

  @NonNull
  public final LinearLayout returnLayout;

  public FragmentReturnsBinding(@NonNull FrameLayout rootView,
      @NonNull EditText commentInput,
      @NonNull RecyclerView itemsList,
      @NonNull ProgressBar loading,
      @NonNull TextView refundAmount,
      @NonNull TextView refundShippingHeader,
      @NonNull SwitchMaterial refundShippingToggle,
      @NonNull MaterialButton returnAllButton,
      @NonNull MaterialButton returnButton,
      @NonNull LinearLayout returnLayout) {
    this.rootView = rootView;
    this.commentInput = commentInput;
    this.itemsList = itemsList;
    this.loading = loading;
    this.refundAmount = refundAmount;
    this.refundShippingHeader = refundShippingHeader;
    this.refundShippingToggle = refundShippingToggle;
    this.returnAllButton = returnAllButton;
    this.returnButton = returnButton;
    this.returnLayout = returnLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReturnsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with a null parent: the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static FragmentReturnsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding by hand keeps the parent's layout params while
    // attaching only on request; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_returns, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static FragmentReturnsBinding bind(@NonNull View rootView) {
    // Tracks the id currently sought, for the error message.
    int id;
    // Every failed lookup breaks out of this block to the throw; lookups stop at the first miss,
    // so later ids are never checked.
    missingId: {
      id = R.id.commentInput;
      EditText commentInput = ViewBindings.findChildViewById(rootView, id);
      if (commentInput == null) {
        break missingId;
      }

      id = R.id.itemsList;
      RecyclerView itemsList = ViewBindings.findChildViewById(rootView, id);
      if (itemsList == null) {
        break missingId;
      }

      // Same id name as the progress bars in the other bindings; the search stays under rootView,
      // so only this layout's view is picked.
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.refundAmount;
      TextView refundAmount = ViewBindings.findChildViewById(rootView, id);
      if (refundAmount == null) {
        break missingId;
      }

      id = R.id.refundShippingHeader;
      TextView refundShippingHeader = ViewBindings.findChildViewById(rootView, id);
      if (refundShippingHeader == null) {
        break missingId;
      }

      id = R.id.refundShippingToggle;
      SwitchMaterial refundShippingToggle = ViewBindings.findChildViewById(rootView, id);
      if (refundShippingToggle == null) {
        break missingId;
      }

      id = R.id.returnAllButton;
      MaterialButton returnAllButton = ViewBindings.findChildViewById(rootView, id);
      if (returnAllButton == null) {
        break missingId;
      }

      id = R.id.returnButton;
      MaterialButton returnButton = ViewBindings.findChildViewById(rootView, id);
      if (returnButton == null) {
        break missingId;
      }

      id = R.id.returnLayout;
      LinearLayout returnLayout = ViewBindings.findChildViewById(rootView, id);
      if (returnLayout == null) {
        break missingId;
      }

      // Reached only when all nine views were found.
      return new FragmentReturnsBinding((FrameLayout) rootView, commentInput, itemsList, loading, refundAmount,
          refundShippingHeader, refundShippingToggle, returnAllButton, returnButton, returnLayout);
    }
    // Example: a layout without returnButton passes the first seven checks and leaves id at
    // R.id.returnButton, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException instead of as null fields in the binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
