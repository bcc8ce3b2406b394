package com.cyveren.app.Views.Home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.AppStart
import com.cyveren.app.Models.DomainTypes
import com.cyveren.app.R
import com.cyveren.app.Views.Event.EventActivity
import com.cyveren.app.Views.Profile.ProfileActivity
import com.cyveren.app.domainList
import com.google.gson.JsonObject
import java.net.HttpURLConnection
import java.net.URL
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
        s.me.following.add(otto.id)
        val series = s.meetup(otto, "Otto doubles", LocalDate.now().plusDays(3))
        val home = s.open()
        val card = s.firstCard(home)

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

    @Test
    fun aMatchResultStorysEventHeaderOpensItsSeriesPage() {
        val s = HomeSession("Wren")
        val series = s.meetup(s.me, "Wren singles", LocalDate.now())
        val (ann, ben) = listOf(s.player("Ann"), s.player("Ben"))
        // A match of the day and its result, as the add-match and scoring jobs leave them.
        val match = s.server.addMatch(series.id, series.outings[0].id, "set", "Ann", listOf(ann.id), "Ben", listOf(ben.id))
        series.outings[0].rounds[0].matches.add(JsonObject().apply { addProperty("matchId", match.id) })
        synchronized(s.server) { s.server.sessions["story-links"] = s.me.id }
        (URL("${domainList[DomainTypes.test_satish.value]!!.domainUrl}api/matches/${match.id}/result?sid=story-links").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            outputStream.use { it.write(("""{"winnerSideIndex":0,"live":{"rules":{"numOfSets":1,"winPoints":2,"servesPerSide":1},"firstServeIndex":0,"points":[0,0]},""" +
                """"setScores":{"sets":[{"set":1,"scores":[{"sideId":0,"sideIndex":0,"score":2},{"sideId":1,"sideIndex":1,"score":0}]}],""" +
                """"mainScores":{"scores":[1,0],"isSet":true}}}""").toByteArray()) }
            assertEquals(200, responseCode)
        }
        val home = s.open()
        s.firstCard(home).findViewById<View>(R.id.lyt_details_header).performClick()
        val event = s.opened(home, EventActivity::class.java).get()
        assertEquals(series.id, event.intent.getIntExtra("id", -1))
        assertTrue(AppStart.awaitMain { event.isInitView })
        assertTrue("Wren singles" in s.texts(event))
    }
}
