package com.gallelor.luci.ui.help

import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.lifecycle.viewmodel.viewModelFactory
import com.gallelor.luci.MainApplication
import com.gallelor.luci.ui.StoreSession
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The help screen with the store's tenant support settings from the management stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class HelpScreenTest {
    /**
     * This rule launches no activity of its own. The fragment is shown in the session's host, and
     * the rule only finds nodes and drives the frame clock.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var session: StoreSession

    @Before
    fun setUp() {
        session = StoreSession()
    }

    @After
    fun tearDown() = session.stop()

    @Test
    fun supportIsMailedAndMissingContactsAreSaidToBeUnavailable() {
        val host = session.host(viewModelFactory { })
        // The screen reads the tenant's settings once, so they are loaded before it is shown.
        val help = HelpScreenFragment()
        (session.context as MainApplication).appComponent().injectHelpScreenFragment(help)
        // The fragment is injected by hand before it is shown so its storeInfoManager exists for
        // this wait. The wait ends only once a tenant is present, not on the first cached value.
        session.idleUntil { help.storeInfoManager.storeInfoLiveData.value?.tenant != null }
        // A mail app is installed.
        val mailApp = ComponentName("mail.app", "mail.app.Compose")
        // The filter has what an implicit mailto SENDTO start needs to resolve: the action, the
        // mailto scheme, and CATEGORY_DEFAULT, which implicit activity starts always add.
        shadowOf(session.context.packageManager).addActivityIfNotPresent(mailApp)
        shadowOf(session.context.packageManager).addIntentFilterForActivity(
            mailApp, IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") },
        )
        host.show(help)
        // Frames are stepped by hand: left to itself the test clock never finds this screen idle.
        compose.mainClock.autoAdvance = false
        // One frame after showing composes the screen so the tagged nodes below can be found.
        compose.mainClock.advanceTimeByFrame()

        // The stand-in tenant has neither a FAQ page nor a support phone number.
        compose.onNodeWithTag("text:faq_unavailable").assertExists()
        compose.onNodeWithTag("text:phone_support_unavailable").assertExists()

        compose.onNodeWithTag("button:email_support").performClick()
        // One more frame lets the click run before the started activity is read.
        compose.mainClock.advanceTimeByFrame()
        // nextStartedActivity takes the intent off Robolectric's queue, so reading it again gives
        // the next start or null.
        val mail = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertArrayEquals(arrayOf("support@tenant1.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
    }
}
