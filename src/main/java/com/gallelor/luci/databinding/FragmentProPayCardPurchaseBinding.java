/*
 * Holds typed references to a LinearLayout root and four text views of the card reader purchase
 * layout. inflate creates the root detached, optionally adds it to a parent, then calls bind. bind
 * resolves each child by id and either returns a binding or throws for the first missing view.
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

/**
 * Binding for the card reader purchase screen.
 */
public final class FragmentProPayCardPurchaseBinding implements ViewBinding {
  /**
   * LinearLayout because bind casts the given root to it; any other root type fails there.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cardReaderCost;

  @NonNull
  public final TextView numberToCall;

  @NonNull
  public final TextView returnPolicyLink;

  @NonNull
  public final TextView warrantyLink;

  public FragmentProPayCardPurchaseBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cardReaderCost,
      @NonNull TextView numberToCall,
      @NonNull TextView returnPolicyLink,
      @NonNull TextView warrantyLink) {
    this.rootView = rootView;
    this.cardReaderCost = cardReaderCost;
    this.numberToCall = numberToCall;
    this.returnPolicyLink = returnPolicyLink;
    this.warrantyLink = warrantyLink;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProPayCardPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the caller is responsible for adding the returned root to a
    // view hierarchy.
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static FragmentProPayCardPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pro_pay_card_purchase, parent, false);
    // parent must not be null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static FragmentProPayCardPurchaseBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block means a lookup returned null; id still names that view for the
    // message after the block.
    missingId: {
      id = R.id.cardReaderCost;
      TextView cardReaderCost = ViewBindings.findChildViewById(rootView, id);
      if (cardReaderCost == null) {
        break missingId;
      }

      id = R.id.numberToCall;
      TextView numberToCall = ViewBindings.findChildViewById(rootView, id);
      if (numberToCall == null) {
        break missingId;
      }

      id = R.id.returnPolicyLink;
      TextView returnPolicyLink = ViewBindings.findChildViewById(rootView, id);
      if (returnPolicyLink == null) {
        break missingId;
      }

      id = R.id.warrantyLink;
      TextView warrantyLink = ViewBindings.findChildViewById(rootView, id);
      if (warrantyLink == null) {
        break missingId;
      }

      // Built only after all four lookups succeed, so every field is non-null.
      return new FragmentProPayCardPurchaseBinding((LinearLayout) rootView, cardReaderCost,
          numberToCall, returnPolicyLink, warrantyLink);
    }
    // Resolves the numeric id to its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
