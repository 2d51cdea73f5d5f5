/*
 * Gives the login layout a typed holder for its NestedScrollView root and twelve child views: two
 * TextInputEditText fields, three TextInputLayout fields, an auto-complete field, a MaterialButton
 * and five text views. Inflation through either inflate overload ends in bind. Bind looks up each
 * child in a fixed order and returns a holder only when all twelve exist. Callers read and change
 * the views through the public final fields, which are set once in the constructor.
 */
package com.gallelor.luci.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelor.wayroo.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for the login screen: credentials, links, the server picker and the app version.
 */
public final class FragmentLoginBinding implements ViewBinding {
  /**
   * Cast from the view given to bind, so the login layout's root must be a NestedScrollView;
   * getRoot hands this same object back.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailLayout;

  /**
   * An auto-complete text field, which can offer a drop-down list of choices while still accepting
   * typed text; it is bound apart from endpointLayout.
   */
  @NonNull
  public final MaterialAutoCompleteTextView endpoint;

  @NonNull
  public final TextInputLayout endpointLayout;

  @NonNull
  public final TextView eulaLink;

  @NonNull
  public final TextView forgotPasswordLink;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final TextView privacyPolicyLink;

  /**
   * Keeps the references exactly as passed and checks none of them, so code that builds the holder
   * directly must supply views from one tree itself.
   */
  public FragmentLoginBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView appVersion,
      @NonNull MaterialButton button,
      @NonNull TextInputEditText email,
      @NonNull TextInputLayout emailLayout,
      @NonNull MaterialAutoCompleteTextView endpoint,
      @NonNull TextInputLayout endpointLayout,
      @NonNull TextView eulaLink,
      @NonNull TextView forgotPasswordLink,
      @NonNull TextView message,
      @NonNull TextInputEditText password,
      @NonNull TextInputLayout passwordLayout,
      @NonNull TextView privacyPolicyLink) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.button = button;
    this.email = email;
    this.emailLayout = emailLayout;
    this.endpoint = endpoint;
    this.endpointLayout = endpointLayout;
    this.eulaLink = eulaLink;
    this.forgotPasswordLink = forgotPasswordLink;
    this.message = message;
    this.password = password;
    this.passwordLayout = passwordLayout;
    this.privacyPolicyLink = privacyPolicyLink;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the inflated root rather than the parent, which is
    // what bind needs; the parent, when given, still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the code after the labeled block can name the one that was
    // not found.
    int id;
    missingId: {
      // Lookups run in constructor parameter order and stop at the first gap: with both email and
      // password absent, the break comes at email, so only email is reported.
      id = R.id.appVersion;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.endpoint;
      MaterialAutoCompleteTextView endpoint = ViewBindings.findChildViewById(rootView, id);
      if (endpoint == null) {
        break missingId;
      }

      id = R.id.endpointLayout;
      TextInputLayout endpointLayout = ViewBindings.findChildViewById(rootView, id);
      if (endpointLayout == null) {
        break missingId;
      }

      id = R.id.eulaLink;
      TextView eulaLink = ViewBindings.findChildViewById(rootView, id);
      if (eulaLink == null) {
        break missingId;
      }

      id = R.id.forgotPasswordLink;
      TextView forgotPasswordLink = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordLink == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.privacyPolicyLink;
      TextView privacyPolicyLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyLink == null) {
        break missingId;
      }

      // Only reached when all twelve lookups found a view; a root that is not a NestedScrollView
      // makes this cast throw ClassCastException.
      return new FragmentLoginBinding((NestedScrollView) rootView, appVersion, button, email,
          emailLayout, endpoint, endpointLayout, eulaLink, forgotPasswordLink, message, password,
          passwordLayout, privacyPolicyLink);
    }
    // getResourceName gives the full package:type/entry form, so the message ends with the
    // package, id/ and the entry name of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
