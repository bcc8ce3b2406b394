package com.cyveren.app.Views.Home

import android.os.Looper
import android.view.View
import android.widget.TextView
import java.time.Duration
import com.cyveren.app.AppStart
import com.cyveren.app.R
import com.cyveren.app.Views.Commons.Faq
import com.cyveren.app.Views.Messages.MessagesActivity
import com.cyveren.app.Views.Profile.ProfileActivity
import com.cyveren.app.Views.Search.FeedBack
import com.cyveren.app.Views.Search.SearchActivity
import com.cyveren.app.Views.SettingsActivity
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Home's drawer and toolbar (job 5). */
@RunWith(RobolectricTestRunner::class)
class HomeChromeFlowTest {
    @After
    fun settle() = AppStart.awaitRequestsSettled()

    @Test
    fun theDrawerAndToolbarOpenTheirScreens() {
        val s = HomeSession("Jade")
        val home = s.open()
        // Frames run (the toolbar's menu is made on one).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        fun opens(view: Int, screen: Class<*>) {
            home.findViewById<View>(view).performClick()
            assertEquals(screen.name, shadowOf(home).nextStartedActivity.component?.className)
        }
        assertEquals("Jade", home.findViewById<TextView>(R.id.txt_profile_name).text.toString())
        home.findViewById<View>(R.id.txt_profile_name).performClick()
        val profile = shadowOf(home).nextStartedActivity
        assertEquals(ProfileActivity::class.java.name, profile.component?.className)
        assertEquals(s.me.id, profile.getIntExtra("id", 0))
        opens(R.id.nav_messages, MessagesActivity::class.java)
        opens(R.id.nav_discovery, SearchActivity::class.java)
        opens(R.id.nav_settings, SettingsActivity::class.java)
        opens(R.id.nav_faq, Faq::class.java)
        opens(R.id.nav_feedback, FeedBack::class.java)
        home.findViewById<TabLayout>(R.id.home_tabs).getTabAt(HomeTabType.NOTIFICATION.value)!!.select()
        home.findViewById<View>(R.id.nav_sports_feed).performClick()
        assertEquals(HomeTabType.FEED.value, home.findViewById<TabLayout>(R.id.home_tabs).selectedTabPosition)

        // The toolbar's search.
        shadowOf(home).clickMenuItem(R.id.searchMenu)
        assertEquals(SearchActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }
}
