package com.cyveren.app.Views.Home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.AppStart
import com.cyveren.app.R
import com.cyveren.app.Views.Event.EventActivity
import com.cyveren.app.Views.Profile.ProfileActivity
import com.google.gson.JsonParser
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The links of a feed story (Home job 2, jobs.md §1a): its title's player, its thumbnail and its series card. */
@RunWith(RobolectricTestRunner::class)
class StoryLinksFlowTest {
    @After
    fun settle() = AppStart.awaitRequestsSettled()

    @Test
    fun aSeriesStorysPlayerLinkThumbnailAndCardOpenTheirScreens() {
        val s = HomeSession("Rita")
        val otto = s.player("Otto")
        s.me.following.add(otto.id)
        val series = s.server.createSeries(otto, JsonParser.parseString("""{"type":"meetup","sportId":4,"title":"Otto doubles","details":"",
            "isPublic":1,"placeId":"harbour-green","address":"Harbour Green","scheduleInput":{"startDate":"1-1-2026",
            "startTime":"6:00 pm","repetition":{"type":"daily","occurances":1,"data":{"days":[]}}},
            "dates":["${LocalDate.now().plusDays(3)}"]}""").asJsonObject)
        val home = s.open()
        val feed = home.supportFragmentManager.fragments.first { it is SportsFeedFragment && it.fragmentType == "feed" }
            .requireView().findViewById<RecyclerView>(R.id.list_sport_feed)
        s.layout(feed)
        val card = feed.findViewHolderForAdapterPosition(0)!!.itemView

        card.findViewById<RecyclerView>(R.id.list_card_header_links).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val profile = s.opened(home, ProfileActivity::class.java).get()
        assertTrue(AppStart.awaitMain { profile.isInited })
        assertEquals("Otto", profile.findViewById<TextView>(R.id.txt_profile_name).text.toString())

        card.findViewById<View>(R.id.img_profile_pic).performClick()
        assertEquals(otto.id, s.opened(home, ProfileActivity::class.java).get().intent.getIntExtra("id", -1))

        card.performClick()
        val event = s.opened(home, EventActivity::class.java).get()
        assertEquals(series.id, event.intent.getIntExtra("id", -1))
        assertTrue(AppStart.awaitMain { event.isInitView })
        assertTrue("Otto doubles" in s.texts(event))
    }
}
