/*
 * Gives typed, final references to the root FrameLayout and eight child views of the
 * fragment_claim_code layout. Either inflate overload loads the layout and hands its root to bind;
 * a caller can also pass an already inflated root to bind directly. bind looks up each child by id
 * and calls the constructor only when all of them are present. Once built, the binding keeps no
 * other state and its fields never change.
 */
package com.gallelor.luci.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.android.material.textfield.TextInputEditText;

/**
 * Binding for the claim code screen.
 */
public final class FragmentClaimCodeBinding implements ViewBinding {
  /**
   * Typed as FrameLayout because bind casts the layout root to it; a root of any other class makes
   * bind throw ClassCastException, and only after every child was found.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MaterialButton autoAssignButton;

  @NonNull
  public final TextInputEditText claimCodeInput;

  @NonNull
  public final LinearLayout claimCodeLayout;

  @NonNull
  public final TextView codeInUseError;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView productName;

  @NonNull
  public final RecyclerView productsList;

  @NonNull
  public final MaterialButton saveButton;

  /**
   * Stores the views as given, with no checks; the NonNull annotations are not enforced at run
   * time, so bind is the route that ensures every field is set.
   */
  public FragmentClaimCodeBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton autoAssignButton,
      @NonNull TextInputEditText claimCodeInput,
      @NonNull LinearLayout claimCodeLayout,
      @NonNull TextView codeInUseError,
      @NonNull ProgressBar loading,
      @NonNull TextView productName,
      @NonNull RecyclerView productsList,
      @NonNull MaterialButton saveButton) {
    this.rootView = rootView;
    this.autoAssignButton = autoAssignButton;
    this.claimCodeInput = claimCodeInput;
    this.claimCodeLayout = claimCodeLayout;
    this.codeInUseError = codeInUseError;
    this.loading = loading;
    this.productName = productName;
    this.productsList = productsList;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the view is built with no parent, so the caller must
   * add getRoot() to a container itself.
   */
  @NonNull
  public static FragmentClaimCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static FragmentClaimCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so parent only supplies layout params; addView below does the
    // attaching, and a true attachToParent with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_claim_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static FragmentClaimCodeBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after an early exit it still holds the id that was not found.
    int id;
    // Every null lookup breaks out of this labeled block, and the block ends in a return, so the
    // code after it runs only for a missing view. Lookups run in field order: if both loading and
    // saveButton are absent, the error names loading.
    missingId: {
      id = R.id.autoAssignButton;
      MaterialButton autoAssignButton = ViewBindings.findChildViewById(rootView, id);
      if (autoAssignButton == null) {
        break missingId;
      }

      id = R.id.claimCodeInput;
      TextInputEditText claimCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (claimCodeInput == null) {
        break missingId;
      }

      id = R.id.claimCodeLayout;
      LinearLayout claimCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (claimCodeLayout == null) {
        break missingId;
      }

      id = R.id.codeInUseError;
      TextView codeInUseError = ViewBindings.findChildViewById(rootView, id);
      if (codeInUseError == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.productName;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.productsList;
      RecyclerView productsList = ViewBindings.findChildViewById(rootView, id);
      if (productsList == null) {
        break missingId;
      }

      id = R.id.saveButton;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      return new FragmentClaimCodeBinding((FrameLayout) rootView, autoAssignButton, claimCodeInput,
          claimCodeLayout, codeInUseError, loading, productName, productsList, saveButton);
    }
    // getResourceName gives the package:type/entry form, so the message ends in something like
    // <package>:id/saveButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
