/*
 * Holds the composable labels for the open and received tabs, each read from string resources and
 * shown uppercase.
 */
package com.gallelor.luci.ui.wholesale.screens

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.gallelor.wayroo.R
import java.util.Locale

/**
 * Locale.ROOT keeps the uppercasing the same on every device locale, and the test tag lets UI
 * tests find the tab.
 */
val openTabLabel: @Composable () -> Unit = { Text(text = stringResource(R.string.open).uppercase(Locale.ROOT), Modifier.testTag("tab:open")) }

val receivedTabLabel: @Composable () -> Unit = { Text(text = stringResource(R.string.received).uppercase(Locale.ROOT), Modifier.testTag("tab:received")) }
