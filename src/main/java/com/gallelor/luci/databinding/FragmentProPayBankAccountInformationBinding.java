/*
 * Gives typed, final references to the views of the bank account layout, whose root is a
 * ScrollView holding text inputs, two drop-down text fields, a linear container, read-only text
 * views and a card view. A caller gets an instance from inflate, which inflates the layout
 * detached, optionally adds it to a parent, then hands the root to bind. A caller can also call
 * bind directly on a root it already has. bind resolves each child by id in a fixed order. It
 * either builds the binding with every field set or throws, naming the first id it could not
 * resolve. Nothing changes after construction.
 */
package com.gallelor.luci.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelor.wayroo.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for the ProPay bank account form and its condensed card.
 */
public final class FragmentProPayBankAccountInformationBinding implements ViewBinding {
  /**
   * Typed ScrollView because bind casts the root it is given to that type, and getRoot returns it
   * unchanged.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextInputEditText accountNameEdt;

  @NonNull
  public final TextView accountNameValue;

  @NonNull
  public final TextInputEditText accountNumberEdt;

  /**
   * Kept as a reference separate from accountNumberEdt; bind resolves each by its own id, so
   * either one missing fails the whole binding.
   */
  @NonNull
  public final TextInputLayout accountNumberLayout;

  @NonNull
  public final MaterialAutoCompleteTextView accountOwnershipEdt;

  @NonNull
  public final MaterialAutoCompleteTextView accountTypeEdt;

  @NonNull
  public final LinearLayout allInputsLayout;

  @NonNull
  public final TextView bankAccountNumberValue;

  @NonNull
  public final TextView bankHeader;

  @NonNull
  public final TextInputEditText bankNameEdt;

  @NonNull
  public final TextView bankRoutingNumberValue;

  @NonNull
  public final MaterialCardView condensedInformationCard;

  @NonNull
  public final TextInputEditText confirmAccountNumberEdt;

  @NonNull
  public final TextInputEditText routingNumberEdt;

  @NonNull
  public final TextInputLayout routingNumberLayout;

  /**
   * Stores the views as given without checking them, so a direct caller must supply the same
   * non-null views bind would find; bind is the path that enforces this.
   */
  public FragmentProPayBankAccountInformationBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText accountNameEdt,
      @NonNull TextView accountNameValue,
      @NonNull TextInputEditText accountNumberEdt,
      @NonNull TextInputLayout accountNumberLayout,
      @NonNull MaterialAutoCompleteTextView accountOwnershipEdt,
      @NonNull MaterialAutoCompleteTextView accountTypeEdt,
      @NonNull LinearLayout allInputsLayout,
      @NonNull TextView bankAccountNumberValue,
      @NonNull TextView bankHeader,
      @NonNull TextInputEditText bankNameEdt,
      @NonNull TextView bankRoutingNumberValue,
      @NonNull MaterialCardView condensedInformationCard,
      @NonNull TextInputEditText confirmAccountNumberEdt,
      @NonNull TextInputEditText routingNumberEdt,
      @NonNull TextInputLayout routingNumberLayout) {
    this.rootView = rootView;
    this.accountNameEdt = accountNameEdt;
    this.accountNameValue = accountNameValue;
    this.accountNumberEdt = accountNumberEdt;
    this.accountNumberLayout = accountNumberLayout;
    this.accountOwnershipEdt = accountOwnershipEdt;
    this.accountTypeEdt = accountTypeEdt;
    this.allInputsLayout = allInputsLayout;
    this.bankAccountNumberValue = bankAccountNumberValue;
    this.bankHeader = bankHeader;
    this.bankNameEdt = bankNameEdt;
    this.bankRoutingNumberValue = bankRoutingNumberValue;
    this.condensedInformationCard = condensedInformationCard;
    this.confirmAccountNumberEdt = confirmAccountNumberEdt;
    this.routingNumberEdt = routingNumberEdt;
    this.routingNumberLayout = routingNumberLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the stored root itself, the same instance on every call, not a fresh inflation.
    return rootView;
  }

  @NonNull
  public static FragmentProPayBankAccountInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root gets no layout params from a parent and the
    // caller must place it in a hierarchy itself.
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static FragmentProPayBankAccountInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false, even when a parent is given, lets the inflater use the
    // parent for the root's layout params while still returning the layout root rather than the
    // parent, which bind needs.
    View root = inflater.inflate(R.layout.fragment_pro_pay_bank_account_information, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, because addView is
    // then called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookup runs after the optional addView, so if bind throws, the root has already been added
    // to parent.
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static FragmentProPayBankAccountInformationBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed, which the code after the block turns into a name.
    int id;
    // Each failed lookup breaks out here, skipping the return and landing on the throw; the label
    // and the String named missingId below do not clash, because Java keeps labels in a separate
    // namespace.
    missingId: {
      id = R.id.accountNameEdt;
      // findChildViewById searches below rootView, and its generic result is cast to the declared
      // type, so a view with this id but of another class ends in ClassCastException rather than
      // the missing-view message.
      TextInputEditText accountNameEdt = ViewBindings.findChildViewById(rootView, id);
      if (accountNameEdt == null) {
        break missingId;
      }

      id = R.id.accountNameValue;
      TextView accountNameValue = ViewBindings.findChildViewById(rootView, id);
      if (accountNameValue == null) {
        break missingId;
      }

      id = R.id.accountNumberEdt;
      TextInputEditText accountNumberEdt = ViewBindings.findChildViewById(rootView, id);
      if (accountNumberEdt == null) {
        break missingId;
      }

      id = R.id.accountNumberLayout;
      TextInputLayout accountNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountNumberLayout == null) {
        break missingId;
      }

      id = R.id.accountOwnershipEdt;
      MaterialAutoCompleteTextView accountOwnershipEdt = ViewBindings.findChildViewById(rootView, id);
      if (accountOwnershipEdt == null) {
        break missingId;
      }

      id = R.id.accountTypeEdt;
      MaterialAutoCompleteTextView accountTypeEdt = ViewBindings.findChildViewById(rootView, id);
      if (accountTypeEdt == null) {
        break missingId;
      }

      id = R.id.allInputsLayout;
      LinearLayout allInputsLayout = ViewBindings.findChildViewById(rootView, id);
      if (allInputsLayout == null) {
        break missingId;
      }

      id = R.id.bankAccountNumberValue;
      TextView bankAccountNumberValue = ViewBindings.findChildViewById(rootView, id);
      if (bankAccountNumberValue == null) {
        break missingId;
      }

      id = R.id.bankHeader;
      TextView bankHeader = ViewBindings.findChildViewById(rootView, id);
      if (bankHeader == null) {
        break missingId;
      }

      id = R.id.bankNameEdt;
      TextInputEditText bankNameEdt = ViewBindings.findChildViewById(rootView, id);
      if (bankNameEdt == null) {
        break missingId;
      }

      id = R.id.bankRoutingNumberValue;
      TextView bankRoutingNumberValue = ViewBindings.findChildViewById(rootView, id);
      if (bankRoutingNumberValue == null) {
        break missingId;
      }

      id = R.id.condensedInformationCard;
      MaterialCardView condensedInformationCard = ViewBindings.findChildViewById(rootView, id);
      if (condensedInformationCard == null) {
        break missingId;
      }

      id = R.id.confirmAccountNumberEdt;
      TextInputEditText confirmAccountNumberEdt = ViewBindings.findChildViewById(rootView, id);
      if (confirmAccountNumberEdt == null) {
        break missingId;
      }

      id = R.id.routingNumberEdt;
      TextInputEditText routingNumberEdt = ViewBindings.findChildViewById(rootView, id);
      if (routingNumberEdt == null) {
        break missingId;
      }

      id = R.id.routingNumberLayout;
      TextInputLayout routingNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (routingNumberLayout == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; a root that is not a ScrollView fails
      // this cast with ClassCastException instead of the message below.
      return new FragmentProPayBankAccountInformationBinding((ScrollView) rootView, accountNameEdt,
          accountNameValue, accountNumberEdt, accountNumberLayout, accountOwnershipEdt,
          accountTypeEdt, allInputsLayout, bankAccountNumberValue, bankHeader, bankNameEdt,
          bankRoutingNumberValue, condensedInformationCard, confirmAccountNumberEdt,
          routingNumberEdt, routingNumberLayout);
    }
    // getResourceName gives the full package:type/entry form of the id, so the message names the
    // view as the resources do rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException, so code that guards against a layout without these
    // views has to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
