/*
 * View binding for fragment_password_reset with a NestedScrollView root. Its inflate method
 * requires eleven child views to exist but keeps only the button and the email field. The
 * remaining lookups still make inflation fail when any of those views is absent, so editing the
 * layout can break this method even for views the binding never exposes.
 */
package com.gallelor.luci.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gallelor.wayroo.R;

public final class FragmentPasswordResetBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final TextInputEditText email;

  public FragmentPasswordResetBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton button, @NonNull TextInputEditText email) {
    this.rootView = rootView;
    this.button = button;
    this.email = email;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPasswordResetBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is detached and gets no container layout params.
    View view = inflater.inflate(R.layout.fragment_password_reset, null, false);
    // id records the current lookup, so a failure names the first missing view in check order.
    int id;
    missingId: {
      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(view, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputEditText email = ViewBindings.findChildViewById(view, id);
      if (email == null) {
        break missingId;
      }

      // From here on, the views found go into locals that are never passed to the binding. Each
      // still has to be present for inflate to return.
      id = R.id.email_layout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(view, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.endpoint;
      MaterialAutoCompleteTextView endpoint = ViewBindings.findChildViewById(view, id);
      if (endpoint == null) {
        break missingId;
      }

      id = R.id.endpointLayout;
      TextInputLayout endpointLayout = ViewBindings.findChildViewById(view, id);
      if (endpointLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(view, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.main;
      ConstraintLayout main = ViewBindings.findChildViewById(view, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(view, id);
      if (message == null) {
        break missingId;
      }

      // spacerEnd is checked before spacerStart, so if both are missing the message names
      // spacerEnd.
      id = R.id.spacerEnd;
      Space spacerEnd = ViewBindings.findChildViewById(view, id);
      if (spacerEnd == null) {
        break missingId;
      }

      id = R.id.spacerStart;
      Space spacerStart = ViewBindings.findChildViewById(view, id);
      if (spacerStart == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(view, id);
      if (subtitle == null) {
        break missingId;
      }

      // Only button and email reach the constructor; the cast requires the layout root to be a
      // NestedScrollView.
      return new FragmentPasswordResetBinding((NestedScrollView) view, button, email);
    }
    // Resolves the failed id to its resource name for the exception text.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
