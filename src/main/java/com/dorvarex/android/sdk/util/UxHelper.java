package com.dorvarex.android.sdk.util;

import android.view.View;
import android.widget.AdapterView;

public class UxHelper {
    /**
     * Returns a listener that moves focus to the view with the given id once an item
     * other than the first one is selected.
     */
    public static AdapterView.OnItemSelectedListener requestFocus(final int id) {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View selectedView, int position, long rowId) {
                // Position 0 is the first item, often a placeholder, so picking it never moves
                // focus.
                if (position > 0 && selectedView != null) {
                    // The target id is looked up from the root view, so it can sit anywhere in the
                    // same window.
                    View v = selectedView.getRootView().findViewById(id);

                    if (v != null) {
                        v.requestFocus();
                    }
                }

            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {
            }
        };
    }

    public UxHelper() {
    }
}
