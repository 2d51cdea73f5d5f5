/*
 * Sends both submitted and edited query text, which may be null, to the activity's debounced
 * search. Returning false leaves SearchView's default handling in place.
 */
package com.gallelor.luci

import androidx.appcompat.widget.SearchView

class SearchQueryListener(
    private val activity: MainActivity
) : SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(query: String?): Boolean {
        activity.debouncedSearch(query)
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        activity.debouncedSearch(newText)
        return false
    }
}
