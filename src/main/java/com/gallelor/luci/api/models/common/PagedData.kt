/*
 * Holds one page of records together with its paging counters; only the previous and next page
 * offsets may be null.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PagedData<T>(
    val records: List<T>,
    val totalRecords: Int,
    val currentOffset: Int,
    val currentPage: Int,
    val nextPageOffset: Int?,
    val pageSize: Int,
    val previousPageOffset: Int?,
    val totalPages: Int,
) {
    companion object {
        /**
         * Copies every counter from data and swaps in the given records, so replacing 10 records
         * with 3 still reports the original totalRecords and totalPages.
         */
        @JvmStatic
        fun <T> withRecords(data: PagedData<T>, records: ArrayList<T>) =
            PagedData(
                records,
                data.totalRecords,
                data.currentOffset,
                data.currentPage,
                data.nextPageOffset,
                data.pageSize,
                data.previousPageOffset,
                data.totalPages
            )
    }
}
