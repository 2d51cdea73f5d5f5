/*
 * Binds the fragment_signature layout: a LinearLayout root holding two MaterialButtons, two
 * TextViews and a SignaturePad view. inflate creates the tree and passes its root to bind. bind
 * finds the five children by id in order and throws, naming the id, if one is missing. Otherwise
 * all references are fixed in final fields.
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
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the signature pad.
 */
public final class FragmentSignatureBinding implements ViewBinding {
  /**
   * Cast from the bound view, so the root must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton clearSignature;

  @NonNull
  public final MaterialButton doneSigning;

  @NonNull
  public final TextView name;

  /**
   * View from the signature-pad library, found by id like the others; this binding neither reads
   * nor clears its strokes.
   */
  @NonNull
  public final SignaturePad signaturePad;

  @NonNull
  public final TextView total;

  public FragmentSignatureBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton clearSignature,
      @NonNull MaterialButton doneSigning,
      @NonNull TextView name,
      @NonNull SignaturePad signaturePad,
      @NonNull TextView total) {
    this.rootView = rootView;
    this.clearSignature = clearSignature;
    this.doneSigning = doneSigning;
    this.name = name;
    this.signaturePad = signaturePad;
    this.total = total;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static FragmentSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params to the inflater; addView attaches when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static FragmentSignatureBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out to the throw below, with id naming the missing child.
    missingId: {
      id = R.id.clearSignature;
      MaterialButton clearSignature = ViewBindings.findChildViewById(rootView, id);
      if (clearSignature == null) {
        break missingId;
      }

      id = R.id.doneSigning;
      MaterialButton doneSigning = ViewBindings.findChildViewById(rootView, id);
      if (doneSigning == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.signaturePad;
      SignaturePad signaturePad = ViewBindings.findChildViewById(rootView, id);
      if (signaturePad == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      // All five children resolved; the cast is the last check on rootView.
      return new FragmentSignatureBinding((LinearLayout) rootView, clearSignature, doneSigning,
          name, signaturePad, total);
    }
    // Example: if signaturePad is missing, the first three lookups pass and the message names the
    // resource for R.id.signaturePad.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
