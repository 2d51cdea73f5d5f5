/*
 * Sends the chosen time zone to the server flagged automatic; only a successful response updates
 * the local store info, and other responses go to handleApiResponse.
 */
package com.gallelor.luci.ui.settings

import androidx.lifecycle.viewModelScope
import com.gallelor.luci.api.ApiResponse
import kotlinx.coroutines.launch

fun SettingsViewModel.changeStoreTimeZoneId(timeZoneId: String) {
    viewModelScope.launch {
        when (val response = storeInfoRepository.setStoreTimeZone(storeTimeZoneId = timeZoneId, isAutomatic = true)) {
            is ApiResponse.Success -> storeInfoManager.changeStoreTimeZone(timeZoneId)
            else -> handleApiResponse(response = response)
        }
    }
}
