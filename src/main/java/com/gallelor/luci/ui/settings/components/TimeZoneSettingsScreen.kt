/*
 * Shows a settings screen where the user picks a time zone from one of two fixed lists, a short
 * basic list or a longer full list, and reports each choice through a callback. The starting zone
 * comes from the stored id or, if there is none, the device default. That zone decides which list
 * is shown first and which row the list scrolls to once. Each tap updates the local selection and
 * calls the store callback. A button below the list switches between the two lists.
 */
package com.gallelor.luci.ui.settings.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Preview
import com.gallelor.luci.compose.components.Button
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.wayroo.R
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.launch

/**
 * Short list shown by default when the starting zone is found in it; rows appear in this order, so
 * a row's position here is the index used for scrolling.
 */
val basicTimeZones = listOf(
    WayrooTimeZone("Chamorro (Guam)", "Pacific/Guam"),
    WayrooTimeZone("Puerto Rico", "America/Puerto_Rico"),
    WayrooTimeZone("US Virgin Islands", "America/Virgin"),
    WayrooTimeZone("Eastern US", "America/New_York"),
    WayrooTimeZone("Central US", "America/Chicago"),
    WayrooTimeZone("Mountain US", "America/Denver"),
    WayrooTimeZone("Phoenix", "America/Phoenix"),
    WayrooTimeZone("Pacific US", "America/Los_Angeles"),
    WayrooTimeZone("Anchorage", "America/Anchorage"),
    WayrooTimeZone("Aleutian Islands", "America/Adak"),
    WayrooTimeZone("Hawaii", "Pacific/Honolulu"),
    WayrooTimeZone("American Samoa", "Pacific/Pago_Pago")
)

/**
 * Longer list shown after toggling, or at first when the starting zone is not in the basic list.
 * Several entries use alias ids, so one zone may appear under more than one label.
 */
val allTimeZones = listOf(
    WayrooTimeZone("US Atlantic Time Zone (Puerto Rico)", "America/Puerto_Rico"),
    WayrooTimeZone("US Eastern Time Zone", "US/Eastern"),
    WayrooTimeZone("US Central Time Zone", "US/Central"),
    WayrooTimeZone("US Mountain Time Zone", "US/Mountain"),
    WayrooTimeZone("US Pacific Time Zone", "US/Pacific"),
    WayrooTimeZone("US Alaska Time Zone", "US/Alaska"),
    WayrooTimeZone("US Hawaii Time Zone", "US/Hawaii"),
    WayrooTimeZone("US Samoa Time Zone", "Pacific/Samoa"),
    WayrooTimeZone("Alaska - Adak", "America/Adak"),
    WayrooTimeZone("Alaska - Aleutian Islands", "US/Aleutian"),
    WayrooTimeZone("Alaska - Anchorage", "America/Anchorage"),
    WayrooTimeZone("Alaska - Atka", "America/Atka"),
    WayrooTimeZone("Alaska - Juneau", "America/Juneau"),
    WayrooTimeZone("Alaska - Metlakatla", "America/Metlakatla"),
    WayrooTimeZone("Alaska - Nome", "America/Nome"),
    WayrooTimeZone("Alaska - Sitka", "America/Sitka"),
    WayrooTimeZone("Alaska - Yakutat", "America/Yakutat"),
    WayrooTimeZone("Arizona - Phoenix", "America/Phoenix"),
    WayrooTimeZone("California - Los Angeles", "America/Los_Angeles"),
    WayrooTimeZone("Chamorro (Guam)", "Pacific/Guam"),
    WayrooTimeZone("Colorado - Denver", "America/Denver"),
    WayrooTimeZone("Hawaii - Honolulu", "Pacific/Honolulu"),
    WayrooTimeZone("Idaho - Boise", "America/Boise"),
    WayrooTimeZone("Illinois - Chicago", "America/Chicago"),
    WayrooTimeZone("Indiana - East Indiana", "US/East-Indiana"),
    WayrooTimeZone("Indiana - Fort Wayne", "America/Fort_Wayne"),
    WayrooTimeZone("Indiana - Indianapolis", "America/Indiana/Indianapolis"),
    WayrooTimeZone("Indiana - Knox", "America/Indiana/Knox"),
    WayrooTimeZone("Indiana - Marengo", "America/Indiana/Marengo"),
    WayrooTimeZone("Indiana - Petersburg", "America/Indiana/Petersburg"),
    WayrooTimeZone("Indiana - Starke", "US/Indiana-Starke"),
    WayrooTimeZone("Indiana - Tell City", "America/Indiana/Tell_City"),
    WayrooTimeZone("Indiana - Vevay", "America/Indiana/Vevay"),
    WayrooTimeZone("Indiana - Vencennes", "America/Indiana/Vincennes"),
    WayrooTimeZone("Indiana - Winamac", "America/Indiana/Winamac"),
    WayrooTimeZone("Kentucky - Louisville", "America/Kentucky/Louisville"),
    WayrooTimeZone("Kentucky - Monticello", "America/Kentucky/Monticello"),
    WayrooTimeZone("Michigan - Detroit", "America/Detroit"),
    WayrooTimeZone("Navajo Nation", "Navajo"),
    WayrooTimeZone("New York - New York", "America/New_York"),
    WayrooTimeZone("North Dakota - Beulah", "America/North_Dakota/Beulah"),
    WayrooTimeZone("North Dakota - Central", "America/North_Dakota/Center"),
    WayrooTimeZone("North Dakota - New Salem", "America/North_Dakota/New_Salem"),
    WayrooTimeZone("Pacific - Johnston Atoll", "Pacific/Johnston"),
    WayrooTimeZone("Pacific - Pago Pago", "Pacific/Pago_Pago"),
    WayrooTimeZone("Saint Thomas Island", "America/St_Thomas"),
    WayrooTimeZone("US Virgin Islands", "America/Virgin"),
    WayrooTimeZone("Wisconsin - Menominee", "America/Menominee")
)

/**
 * Needs the experimental opt-in because testTagsAsResourceId is used below to expose the test tags
 * to UI tests as resource ids.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun TimeZoneSettingsScreen(timeZoneId: String?, setStoreTimeZone: (String) -> Unit) {

    // A null id falls back to the device's default zone. Java's TimeZone.getTimeZone returns GMT
    // for an id it does not recognise, so an unknown stored id shows up as GMT.
    val tz = TimeZone.getTimeZone(timeZoneId ?: Calendar.getInstance().timeZone.id)
    // Remembered from the first composition only, so a later change to timeZoneId does not reset
    // the selection; after that only taps change it.
    val currZone = remember { mutableStateOf(tz) }
    // Recomputed on every recomposition, but it only seeds showBasicTz and picks the list to
    // scroll in. indexOfFirst returns -1 when nothing matches, which makes this false and opens
    // the full list.
    val isBasicTz = basicTimeZones.indexOfFirst { it.timeZone == currZone.value } > -1
    val showBasicTz = remember { mutableStateOf(isBasicTz) }
    val lazyListState = rememberLazyListState()
    // Guards the one-time scroll so later recompositions do not launch it again.
    val shouldScroll = remember { mutableStateOf(true) }
    val tzs = if (showBasicTz.value) basicTimeZones else allTimeZones
    val buttonText = if (showBasicTz.value) {
        // Locale.ROOT keeps the upper-casing the same whatever the device language is.
        stringResource(R.string.show_all_time_zones).uppercase(Locale.ROOT)
    } else {
        stringResource(R.string.show_basic_time_zones).uppercase(Locale.ROOT)
    }

    // Scroll once to the initially selected time zone.
    if (shouldScroll.value) {
        val coroutineScope = rememberCoroutineScope()
        coroutineScope.launch {
            // Uses the starting isBasicTz so the index matches the list shown on the first
            // composition, not whichever list the toggle has since picked.
            val tzList = if (isBasicTz) basicTimeZones else allTimeZones
            val index = tzList.indexOfFirst {
                it.timeZone == tz
            }
            // A zone missing from the chosen list gives -1 and no scroll. A first match at
            // position 4 puts that row at the top of the list.
            if (index >= 0) {
                lazyListState.scrollToItem(index)
            }
        }
        // Set right after launching, not inside the coroutine, so the recomposition this triggers
        // finds the flag already false.
        shouldScroll.value = false
    }

    Surface(
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = defaultDimensions().standardMargin)
                .semantics(mergeDescendants = false) { testTagsAsResourceId = true },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The weight lets the list take the leftover height, so the toggle button row below
            // stays visible however long the list is.
            LazyColumn(
                modifier = Modifier.weight(1f, fill = true),
                state = lazyListState
            ) {
                // Rows are built by position, so wrTz is an index into whichever list tzs
                // currently is.
                items(tzs.size) { wrTz ->
                    Row(
                        modifier = Modifier
                            .testTag("radio:time_zone")
                            .clickable {
                                // Updating currZone redraws the radio buttons at once. The
                                // callback passes the entry's string id on for storing.
                                currZone.value = tzs[wrTz].timeZone
                                setStoreTimeZone.invoke(tzs[wrTz].timeZoneId)
                            },
                        Arrangement.Start,
                        Alignment.CenterVertically,
                    ) {
                        // Marked on every row whose zone equals the current one. The radio's own
                        // click does the same thing as tapping the row.
                        RadioButton(
                            selected = tzs[wrTz].timeZone == currZone.value,
                            onClick = {
                                currZone.value = tzs[wrTz].timeZone
                                setStoreTimeZone.invoke(tzs[wrTz].timeZoneId)
                            }
                        )
                        Text(
                            text = tzs[wrTz].label,
                            style = MaterialTheme.typography.body1,
                        )
                    }
                    // Drawn after every row, including the last.
                    Divider(modifier = Modifier.height(defaultDimensions().horizontalRuleWidth))
                }
            }
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(defaultDimensions().standardMargin),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically) {
                // Flipping showBasicTz swaps tzs on the next recomposition. The list is not
                // scrolled again, so the selected zone may be off screen or absent from the new
                // list.
                Button(
                    text = buttonText,
                    modifier = Modifier.testTag("button:toggle_time_zone_list"),
                    onClick = { showBasicTz.value = !showBasicTz.value }
                )
            }
        }
    }
}

@Preview
@Composable
fun TimeZoneSettingsScreenPreviewer() {
    // Previews with a zone id that only appears in the full list, and with a callback that does
    // nothing.
    TimeZoneSettingsScreen("Navajo") {

    }
}
