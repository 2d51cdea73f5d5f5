/*
 * Fetches card reader settings through ManagementRepository and wraps the result with
 * `toApiResponse`.
 */
package com.gallelor.luci.api

import com.gallelor.luci.toApiResponse
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CardReaderRepository @Inject constructor(
    private val api: ManagementRepository,
) {

    suspend fun getCardReaderSettings() =
        api.getBbposCardReaderSettings().toApiResponse()
}
