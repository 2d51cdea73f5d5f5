/*
 * Inflates fragment_add_address and binds eleven named child views under a FrameLayout root into
 * final fields. These are the text inputs, a MaterialAutoCompleteTextView, a checkbox, a button, a
 * ScrollView, a title and a ProgressBar. bind() is the single place where views are resolved: both
 * inflate overloads delegate to it, and it either returns a binding with every field set or
 * throws. Adding a view means adding a field, a constructor parameter, a lookup step in bind(),
 * and the matching argument in the constructor call at the end of bind().
 */
package com.gallelor.luci.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelor.wayroo.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Binding for the address form of checkout, with its loading spinner.
 */
public final class FragmentAddAddressBinding implements ViewBinding {
  /**
   * The inflated root itself, which getRoot() hands out typed as a plain View.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MaterialButton addShippingAddress;

  @NonNull
  public final ScrollView addressLayout;

  @NonNull
  public final TextView addressTitle;

  @NonNull
  public final TextInputEditText cityInput;

  @NonNull
  public final TextInputEditText fullName;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextInputEditText postalAddressLine1;

  @NonNull
  public final TextInputEditText postalAddressLine2;

  @NonNull
  public final MaterialCheckBox sameAddressCheckbox;

  /**
   * Unlike the other address inputs, this is typed as MaterialAutoCompleteTextView, so callers can
   * give it an adapter of choices.
   */
  @NonNull
  public final MaterialAutoCompleteTextView state;

  @NonNull
  public final TextInputEditText zipcode;

  public FragmentAddAddressBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton addShippingAddress,
      @NonNull ScrollView addressLayout,
      @NonNull TextView addressTitle,
      @NonNull TextInputEditText cityInput,
      @NonNull TextInputEditText fullName,
      @NonNull ProgressBar loading,
      @NonNull TextInputEditText postalAddressLine1,
      @NonNull TextInputEditText postalAddressLine2,
      @NonNull MaterialCheckBox sameAddressCheckbox,
      @NonNull MaterialAutoCompleteTextView state,
      @NonNull TextInputEditText zipcode) {
    this.rootView = rootView;
    this.addShippingAddress = addShippingAddress;
    this.addressLayout = addressLayout;
    this.addressTitle = addressTitle;
    this.cityInput = cityInput;
    this.fullName = fullName;
    this.loading = loading;
    this.postalAddressLine1 = postalAddressLine1;
    this.postalAddressLine2 = postalAddressLine2;
    this.sameAddressCheckbox = sameAddressCheckbox;
    this.state = state;
    this.zipcode = zipcode;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static FragmentAddAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to produce layout params here; the view is added to it further down,
    // and only when requested.
    View root = inflater.inflate(R.layout.fragment_add_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static FragmentAddAddressBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to one shared error path. id is reassigned
    // before each lookup so that path knows which view was absent.
    missingId: {
      id = R.id.addShippingAddress;
      MaterialButton addShippingAddress = ViewBindings.findChildViewById(rootView, id);
      if (addShippingAddress == null) {
        break missingId;
      }

      id = R.id.addressLayout;
      ScrollView addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.addressTitle;
      TextView addressTitle = ViewBindings.findChildViewById(rootView, id);
      if (addressTitle == null) {
        break missingId;
      }

      // Lookups run in a fixed order, so only the first missing view is reported. For example, if
      // both cityInput and zipcode are absent, the block breaks at cityInput and the message names
      // that id.
      id = R.id.cityInput;
      TextInputEditText cityInput = ViewBindings.findChildViewById(rootView, id);
      if (cityInput == null) {
        break missingId;
      }

      id = R.id.fullName;
      TextInputEditText fullName = ViewBindings.findChildViewById(rootView, id);
      if (fullName == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.postalAddressLine1;
      TextInputEditText postalAddressLine1 = ViewBindings.findChildViewById(rootView, id);
      if (postalAddressLine1 == null) {
        break missingId;
      }

      id = R.id.postalAddressLine2;
      TextInputEditText postalAddressLine2 = ViewBindings.findChildViewById(rootView, id);
      if (postalAddressLine2 == null) {
        break missingId;
      }

      id = R.id.sameAddressCheckbox;
      MaterialCheckBox sameAddressCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (sameAddressCheckbox == null) {
        break missingId;
      }

      id = R.id.state;
      MaterialAutoCompleteTextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.zipcode;
      TextInputEditText zipcode = ViewBindings.findChildViewById(rootView, id);
      if (zipcode == null) {
        break missingId;
      }

      // The root must be a FrameLayout, otherwise this cast throws ClassCastException after all
      // eleven children were found.
      return new FragmentAddAddressBinding((FrameLayout) rootView, addShippingAddress,
          addressLayout, addressTitle, cityInput, fullName, loading, postalAddressLine1,
          postalAddressLine2, sameAddressCheckbox, state, zipcode);
    }
    // getResourceName returns the full package:type/entry name, so the message identifies the
    // exact id. An id with no resource name throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
