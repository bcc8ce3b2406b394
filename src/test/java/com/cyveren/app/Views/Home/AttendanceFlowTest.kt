/*
 * Checks that attendance actions on two kinds of card change both the card and the series record.
 * A HomeSession stands up a signed-in player with other players and their meetups; one public
 * meetup is joined from the first Home card, and one private meetup is asked for from the Events
 * tab of its host's profile. Each click's result is awaited until the card shows its new
 * attendance state and its button is gone.
 */
package com.cyveren.app.Views.Home

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.AppStart
import com.cyveren.app.R
import com.cyveren.app.Views.Profile.ProfileActivity
import com.cyveren.app.Views.Profile.ProfilePageAdapter
import com.google.android.material.tabs.TabLayout
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Attendance from a card (Home jobs 2 and 3): the feed's series card and a player's event card. */
@RunWith(RobolectricTestRunner::class)
class AttendanceFlowTest {
    @After
    fun settle() = AppStart.awaitRequestsSettled()

    @Test
    fun aPlayerJoinsAMeetupFromItsFeedCardAndAsksToJoinAPrivateOneFromAProfilesEventCard() {
        val s = HomeSession("Una")
        val hank = s.player("Hank")
        // Una follows Hank before Home opens, and the first card Home shows is then taken to be
        // his meetup.
        s.me.following.add(hank.id)
        val open = s.meetup(hank, "Hank squash", LocalDate.now().plusDays(2))
        val home = s.open()
        val card = s.firstCard(home)
        val join = card.findViewById<Button>(R.id.btn_attendance_join)
        assertEquals(View.VISIBLE, join.visibility)
        join.performClick()
        assertTrue(AppStart.awaitMain { card.findViewById<TextView>(R.id.attendance_state).text.toString() == "going" })
        assertEquals(View.GONE, join.visibility)
        assertTrue(open.going.contains(s.me.id))

        // Hank's private meetup on his profile's Events tab: the card asks to join.
        val closed = s.meetup(hank, "Hank nets", LocalDate.now().plusDays(2), public = false)
        // The profile screen is opened directly with Hank's id as the id extra.
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, Intent(home, ProfileActivity::class.java).putExtra("id", hank.id)).setup().get()
        assertTrue(AppStart.awaitMain { profile.isInited })
        profile.findViewById<TabLayout>(R.id.tab_layout).getTabAt(ProfilePageAdapter.ProfilePageTab.MyEvents.tab)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        val events = profile.supportFragmentManager.fragments.first { it is MyEventsFragment }.requireView()
            .findViewById<View>(R.id.card_upcoming_events).findViewById<RecyclerView>(R.id.list_events)
        // The list is laid out first so that findViewHolderForAdapterPosition has holders to
        // return.
        s.layout(events)
        val row = (0 until events.adapter!!.itemCount).map { events.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { "Hank nets" in AppStart.visibleTexts(it) }
        val ask = row.findViewById<Button>(R.id.btn_join_request)
        assertEquals(View.VISIBLE, ask.visibility)
        ask.performClick()
        assertTrue(AppStart.awaitMain { row.findViewById<TextView>(R.id.card_attendance_state).text.toString() == "interested" })
        assertEquals(View.GONE, ask.visibility)
        // A private meetup only takes a join request: she is in joinRequests but not in going.
        assertTrue(closed.joinRequests.contains(s.me.id) && !closed.going.contains(s.me.id))
    }
}
