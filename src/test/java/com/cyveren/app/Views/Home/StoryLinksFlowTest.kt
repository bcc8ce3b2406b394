/*
 * Checks where a feed card's links lead. HomeSession seeds one story on the server, opens Home,
 * lays out the feed and takes its first card. After each click, s.opened takes the last started
 * activity of the expected class from Home's queue and builds it. The test then reads its "id"
 * extra, and for full screens waits for them to load before reading their texts.
 */
package com.cyveren.app.Views.Home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.AppStart
import com.cyveren.app.R
import com.cyveren.app.Views.Event.EventActivity
import com.cyveren.app.Views.Profile.ProfileActivity
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The links of feed stories (Home job 2, jobs.md §1a): a title's player, a thumbnail, a series card and a match result's event header. */
@RunWith(RobolectricTestRunner::class)
class StoryLinksFlowTest {
    @After
    fun settle() = AppStart.awaitRequestsSettled()

    @Test
    fun aSeriesStorysPlayerLinkThumbnailAndCardOpenTheirScreens() {
        val s = HomeSession("Rita")
        val otto = s.player("Otto")
        // The follow is set before the series is made, so the followed player's new series is
        // expected as Home's first card.
        s.me.following.add(otto.id)
        val series = s.meetup(otto, "Otto doubles", LocalDate.now().plusDays(3))
        val home = s.open()
        val card = s.firstCard(home)

        // Row 0 of the header links is the host's name in the card's title.
        card.findViewById<RecyclerView>(R.id.list_card_header_links).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val profile = s.opened(home, ProfileActivity::class.java).get()
        assertTrue(AppStart.awaitMain { profile.isInited })
        assertEquals("Otto", profile.findViewById<TextView>(R.id.txt_profile_name).text.toString())

        card.findViewById<View>(R.id.img_profile_pic).performClick()
        // The default -1 fails the check if the extra is missing.
        assertEquals(otto.id, s.opened(home, ProfileActivity::class.java).get().intent.getIntExtra("id", -1))

        card.performClick()
        val event = s.opened(home, EventActivity::class.java).get()
        assertEquals(series.id, event.intent.getIntExtra("id", -1))
        assertTrue(AppStart.awaitMain { event.isInitView })
        assertTrue("Otto doubles" in s.texts(event))
    }

    @Test
    fun aMatchResultStorysEventHeaderOpensItsSeriesPage() {
        val s = HomeSession("Wren")
        // Dated today, since matchResult scores a match on the series' first outing.
        val series = s.meetup(s.me, "Wren singles", LocalDate.now())
        s.matchResult(s.me, series)
        val home = s.open()
        s.firstCard(home).findViewById<View>(R.id.lyt_details_header).performClick()
        val event = s.opened(home, EventActivity::class.java).get()
        assertEquals(series.id, event.intent.getIntExtra("id", -1))
        assertTrue(AppStart.awaitMain { event.isInitView })
        assertTrue("Wren singles" in s.texts(event))
    }
}
