/*
 * Gives typed access to the views of the card reader selection layout: a LinearLayout root with a
 * bluetooth image, header and message texts, a ProgressBar, a RecyclerView inside or beside a
 * SwipeRefreshLayout, and scanning instructions. inflate inflates the layout without attaching it,
 * adds it to a parent on request, then calls bind. bind resolves each child by id in a fixed order
 * and either returns a fully populated binding or throws naming the first absent id. The binding
 * only looks views up; setting an adapter, refresh listener or visibility is left to its caller.
 */
package com.gallelor.luci.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelor.wayroo.R;

/**
 * Binding for the card reader list.
 */
public final class FragmentProPayDeviceSwitchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView bluetoothIcon;

  @NonNull
  public final TextView chooseReaderHeader;

  @NonNull
  public final TextView noReadersFound;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only the view reference; no adapter or layout manager is attached here, so the list shows
   * nothing until a caller sets them.
   */
  @NonNull
  public final RecyclerView readerList;

  @NonNull
  public final TextView scanningInstructions;

  /**
   * Found by its own id like any other child; a refresh listener still has to be set by the
   * caller.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Stores the seven child views and the root unchecked; bind is the route that guarantees each is
   * non-null.
   */
  public FragmentProPayDeviceSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bluetoothIcon,
      @NonNull TextView chooseReaderHeader,
      @NonNull TextView noReadersFound,
      @NonNull ProgressBar progressBar,
      @NonNull RecyclerView readerList,
      @NonNull TextView scanningInstructions,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.bluetoothIcon = bluetoothIcon;
    this.chooseReaderHeader = chooseReaderHeader;
    this.noReadersFound = noReadersFound;
    this.progressBar = progressBar;
    this.readerList = readerList;
    this.scanningInstructions = scanningInstructions;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProPayDeviceSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root without a parent, so the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static FragmentProPayDeviceSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is given to the inflater only for layout params; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.fragment_pro_pay_device_switch, parent, false);
    // parent must be non-null whenever this is true, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static FragmentProPayDeviceSwitchBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this block with id still set to that view, skipping the
    // return and reaching the throw.
    missingId: {
      id = R.id.bluetoothIcon;
      ImageView bluetoothIcon = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothIcon == null) {
        break missingId;
      }

      id = R.id.chooseReaderHeader;
      TextView chooseReaderHeader = ViewBindings.findChildViewById(rootView, id);
      if (chooseReaderHeader == null) {
        break missingId;
      }

      id = R.id.noReadersFound;
      TextView noReadersFound = ViewBindings.findChildViewById(rootView, id);
      if (noReadersFound == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.readerList;
      // The result is cast to RecyclerView; a different view class under this id fails with
      // ClassCastException rather than the missing-view message.
      RecyclerView readerList = ViewBindings.findChildViewById(rootView, id);
      if (readerList == null) {
        break missingId;
      }

      id = R.id.scanningInstructions;
      TextView scanningInstructions = ViewBindings.findChildViewById(rootView, id);
      if (scanningInstructions == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Constructed only when all seven lookups succeed; the root must be a LinearLayout for the
      // cast.
      return new FragmentProPayDeviceSwitchBinding((LinearLayout) rootView, bluetoothIcon,
          chooseReaderHeader, noReadersFound, progressBar, readerList, scanningInstructions,
          swipeRefresh);
    }
    // Turns the failing id into its full resource name so the exception identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
