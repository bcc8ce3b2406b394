/*
 * Robolectric tests of Home's navigation drawer, toolbar, FAB entries, unread-chats badge and
 * events tab. Each test opens Home through a HomeSession and clicks views. It then reads the
 * intent Home started with shadowOf(home).nextStartedActivity, which takes recorded intents one at
 * a time in order. So every click that starts a screen is followed by one read, and reads line up
 * with clicks. Steps that wait on the server poll with AppStart.awaitMain. The last test joins a
 * three-date series on its event page, then checks how Home's events tab sorts those dates.
 */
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
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import com.cyveren.app.Views.CreateEvent.CreateEditEventActivity
import com.cyveren.app.Views.Post.CreatePostActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Home's drawer and toolbar (job 5). */
@RunWith(RobolectricTestRunner::class)
class HomeChromeFlowTest {
    /**
     * Lets requests still in flight settle after every test.
     */
    @After
    fun settle() = AppStart.awaitRequestsSettled()

    @Test
    fun theDrawerAndToolbarOpenTheirScreens() {
        val s = HomeSession("Jade")
        val home = s.open()
        // Frames run (the toolbar's menu is made on one).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Clicks one view and checks which screen it started; if the click started nothing,
        // nextStartedActivity is null and the read throws.
        fun opens(view: Int, screen: Class<*>) {
            home.findViewById<View>(view).performClick()
            assertEquals(screen.name, shadowOf(home).nextStartedActivity.component?.className)
        }
        // The drawer's header shows the signed-in player's name.
        assertEquals("Jade", home.findViewById<TextView>(R.id.txt_profile_name).text.toString())
        home.findViewById<View>(R.id.txt_profile_name).performClick()
        val profile = shadowOf(home).nextStartedActivity
        assertEquals(ProfileActivity::class.java.name, profile.component?.className)
        // The profile screen gets the player's own id under "id"; 0, the default here, would mean
        // the extra was missing.
        assertEquals(s.me.id, profile.getIntExtra("id", 0))
        opens(R.id.nav_messages, MessagesActivity::class.java)
        opens(R.id.nav_discovery, SearchActivity::class.java)
        opens(R.id.nav_settings, SettingsActivity::class.java)
        opens(R.id.nav_faq, Faq::class.java)
        opens(R.id.nav_feedback, FeedBack::class.java)
        // The notifications tab is selected first, so the drawer's feed entry has a tab change to
        // show.
        home.findViewById<TabLayout>(R.id.home_tabs).getTabAt(HomeTabType.NOTIFICATION.value)!!.select()
        home.findViewById<View>(R.id.nav_sports_feed).performClick()
        // The feed entry in the drawer switches Home's tabs back to the feed.
        assertEquals(HomeTabType.FEED.value, home.findViewById<TabLayout>(R.id.home_tabs).selectedTabPosition)

        // The toolbar's search.
        shadowOf(home).clickMenuItem(R.id.searchMenu)
        assertEquals(SearchActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }

    @Test
    fun theFabsEntriesOpenTheirScreensAndTheMessagesBadgeCountsUnreadChats() {
        val s = HomeSession("Lark")
        val home = s.open()
        // Lets a second of posted work run on the main looper before the toolbar and FAB are used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // His feed is empty, so Home opened on the near-by tab; the feed's FAB holds the entries.
        assertTrue(AppStart.awaitMain { home.isModelInitialized })
        // The FAB's entries are used from the feed tab, so the test moves there.
        home.findViewById<TabLayout>(R.id.home_tabs).getTabAt(HomeTabType.FEED.value)!!.select()
        // Shows the FAB's entries, clicks one and returns the intent it started; the FAB is
        // clicked again for every entry.
        fun entry(view: Int): android.content.Intent {
            home.findViewById<View>(R.id.fab).performClick()
            home.findViewById<View>(view).performClick()
            return shadowOf(home).nextStartedActivity
        }
        assertEquals(CreateEditEventActivity::class.java.name, entry(R.id.lyt_create_event).component?.className)
        val tournament = entry(R.id.lyt_create_tournament)
        assertEquals(CreateEditEventActivity::class.java.name, tournament.component?.className)
        // The tournament entry opens the same screen as a plain event and tells them apart with
        // the "tournament" extra.
        assertTrue(tournament.getBooleanExtra("tournament", false))
        assertEquals(CreatePostActivity::class.java.name, entry(R.id.lyt_create_post).component?.className)
        home.findViewById<View>(R.id.fab).performClick()
        home.findViewById<View>(R.id.lyt_upload).performClick()
        // The upload entry shows a dialog instead of starting a screen; the dialog must offer the
        // gallery pick.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_pick_photo_gallery).isShown)
        // Dismissed so later steps do not find this dialog as the latest one.
        ShadowDialog.getLatestDialog().dismiss()

        // Another player writes to him: the next reply from the server (here the feed pulled) brings the count to the toolbar's badge.
        val mona = s.player("Mona")
        // Mona opens a chat with the player's profile; the reply's integer is the chat's id, used
        // to post into it.
        val chatId = s.call(mona, "chats/with", """{"path":"profile/${s.me.id}"}""").asInt
        s.call(mona, "chats/$chatId/messages", """{"msg":"Doubles tonight?"}""")
        s.pull(home.supportFragmentManager.fragments.first { it is SportsFeedFragment && it.fragmentType == "feed" }
            .requireView().findViewById(R.id.list_sport_feed))
        // The `!!` makes the test fail if the toolbar's message view was never made.
        fun badge() = home.hamburgerFragment.messageView!!
        assertTrue(AppStart.awaitMain { badge().findViewById<View>(R.id.view_alert_red_circle1).visibility == View.VISIBLE })
        // One message from one player gives the count "1".
        assertEquals("1", badge().findViewById<TextView>(R.id.txt_message_count).text.toString())
    }

    @Test
    fun homeOpensWithTheUnreadChatsCountOnItsToolbar() {
        val s = HomeSession("Nia")
        val omar = s.player("Omar")
        // The message is sent before Home opens, so the count must come with Home's first load and
        // not a later refresh.
        val chatId = s.call(omar, "chats/with", """{"path":"profile/${s.me.id}"}""").asInt
        s.call(omar, "chats/$chatId/messages", """{"msg":"Nets at six?"}""")
        val home = s.open()
        fun badge() = home.hamburgerFragment.messageView
        // messageView can still be null while Home starts, hence the safe calls inside the poll.
        assertTrue(AppStart.awaitMain { badge()?.findViewById<View>(R.id.view_alert_red_circle1)?.visibility == View.VISIBLE })
        assertEquals("1", badge()!!.findViewById<TextView>(R.id.txt_message_count).text.toString())
    }

    @Test
    fun theEventsTabShowsTheDatesOfTheSeriesHeJoinedOnItsPage() {
        val s = HomeSession("Kira")
        val today = java.time.LocalDate.now()
        // Today's date starts at 11:59 pm, so it is still to come (a date under way goes to the now card).
        val form = com.google.gson.JsonParser.parseString("""{"type":"meetup","sportId":1,"title":"Kira Rally","details":"","isPublic":1,
            "placeId":"mill-park","address":"Mill Park","scheduleInput":{"startDate":"1-1-2026","startTime":"11:59 pm",
            "repetition":{"type":"daily","occurances":3,"data":{"days":[]}}},"dates":["${today.minusDays(1)}","$today","${today.plusDays(1)}"]}""").asJsonObject
        // Lars makes the series, so Kira takes part only by joining it.
        val series = s.server.createSeries(s.player("Lars"), form)
        val first = s.open()
        // The event page is built from the intent the app makes for a "series/<id>" path.
        val page = org.robolectric.Robolectric.buildActivity(com.cyveren.app.Views.Event.EventActivity::class.java,
            com.cyveren.app.Utils.getActivityIntentByType(first, "series/${series.id}")).setup().get()
        // The join button is used only after the page has built its views.
        assertTrue(AppStart.awaitMain { page.isInitView })
        page.findViewById<View>(R.id.btn_attendance_join).performClick()
        assertTrue(AppStart.awaitMain { s.me.id in series.going })

        // Home is opened again, so its events tab loads with the join in place.
        val home = s.open()
        home.findViewById<TabLayout>(R.id.home_tabs).getTabAt(HomeTabType.EVENTS.value)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        val events = home.supportFragmentManager.fragments.first { it is MyEventsFragment }.requireView()
        assertEquals(View.GONE, events.findViewById<View>(R.id.card_now_events).visibility)
        // Each card is paired with the index of the outing it should show. Dates were created as
        // yesterday, today and tomorrow, so today is 1, upcoming is 2 and past is 0.
        for ((card, outing) in listOf(R.id.card_today_events to 1, R.id.card_upcoming_events to 2, R.id.card_past_events to 0)) {
            val list = events.findViewById<View>(card).findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.list_events)
            // Rows exist only after a layout.
            s.layout(list)
            val row = list.findViewHolderForAdapterPosition(0)!!.itemView
            assertEquals(1, list.adapter!!.itemCount)
            assertEquals("Kira Rally", row.findViewById<TextView>(R.id.txt_event_title).text.toString())
            // Every row shows the joined state as "going".
            assertEquals("going", row.findViewById<TextView>(R.id.card_attendance_state).text.toString())
            // The card opens that date's page.
            row.performClick()
            // Each row starts the event screen with that date's outing id under "outingId".
            assertEquals(series.outings[outing].id, shadowOf(home).nextStartedActivity.getIntExtra("outingId", 0))
        }
    }
}
