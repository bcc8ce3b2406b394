/*
 * Checks a series page's admin edits (the schedule's repetition, the public setting, the profile
 * picture and the cover), a player's report, and the live video dialog. Each test first makes a
 * meetup record on the DomainServer with chrisMeetup and opens its page with openSeries. It then
 * picks an edit-menu entry by index with edit and opens the activity that was started with open.
 * The test checks the server's record first and then waits, through AppStart.awaitMain, until the
 * still-open page shows the change. awaitRefreshTaken is called before each save or forced
 * refresh. The second test holds the server's lock so that the page reload stays pending while
 * Edit is tapped.
 */
package com.cyveren.app.Views.Event

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.AndroidApplication
import com.cyveren.app.AppStart
import com.cyveren.app.R
import com.cyveren.app.Views.Event.SeriesTestSupport.awaitRefreshTaken
import com.cyveren.app.Views.Event.SeriesTestSupport.chrisMeetup
import com.cyveren.app.Views.Event.SeriesTestSupport.dana
import com.cyveren.app.Views.Event.SeriesTestSupport.edit
import com.cyveren.app.Views.Event.SeriesTestSupport.open
import com.cyveren.app.Views.Event.SeriesTestSupport.openSeries
import com.cyveren.app.Views.Event.SeriesTestSupport.rows
import com.cyveren.app.Views.Event.SeriesTestSupport.server
import com.cyveren.app.Views.Event.SeriesTestSupport.takeAndCropPicture
import com.cyveren.app.Views.Event.SeriesTestSupport.text
import com.cyveren.app.Views.ReportSeries
import com.google.android.youtube.player.YouTubePlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

/** A series' edits (schedule, settings, pictures), its report and its live video. */
@RunWith(RobolectricTestRunner::class)
class SeriesEditFlowTest {
    /**
     * Runs after every test, so requests it started have settled before the next test begins.
     */
    @After
    fun settle() = AppStart.awaitRequestsSettled()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Short English month name in lower case, in the same form as the schedule rows and the
     * end-date label.
     */
    private fun month(d: LocalDate) = d.month.getDisplayName(TextStyle.SHORT, Locale.ENGLISH).lowercase()

    /** The sub-tab of that title (the schedule's repeat tabs, the settings' entry tabs). */
    private fun tab(activity: Activity, title: String) =
        rows(activity.findViewById(R.id.textView_list)).first { it.text(R.id.txt_title) == title }.findViewById<View>(R.id.txt_title)

    @Test
    fun theAdminMakesTheMeetupDailyForFourDaysAndThePageShowsItsLastDay() {
        val series = chrisMeetup("Morning Run", true)
        val event = openSeries("chris@a.io", "series/${series.id}")
        // Edit-menu entry 2, which here starts EventScheduleActivity for a result.
        edit(event, 2)
        // Kept so that the form's result can be fed back to the series page once the save is done.
        val started = shadowOf(event).nextStartedActivityForResult
        val schedule = open(EventScheduleActivity::class.java, started.intent)
        tab(schedule, "Daily").performClick()
        // Three increments on Daily give four occurrences: today and the next three days.
        repeat(3) { schedule.findViewById<View>(R.id.img_increse_occurences).performClick() }
        val days = (0L..3L).map { LocalDate.now().plusDays(it) }
        // Each row shows the day of month, the lower-case short month and the short weekday.
        assertEquals(days.map { "${it.dayOfMonth}-${month(it)}, ${it.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.ENGLISH)}" },
            rows(schedule.findViewById(R.id.list_match_timings)).map { it.text(R.id.txt_match_dates) })

        awaitRefreshTaken()
        shadowOf(schedule).clickMenuItem(R.id.menu_save)
        assertTrue(AppStart.awaitMain { schedule.isFinishing })
        // The server now holds one outing for each of the four days, in order.
        assertEquals(days, series.outings.map { it.date })
        // Returns RESULT_OK to the series page, as the finished form would, so the page updates
        // its dates.
        shadowOf(event).receiveResult(started.intent, Activity.RESULT_OK, Intent())
        // The end-date label is the month and then the day of the last of the four dates.
        assertTrue(AppStart.awaitMain { event.text(R.id.txt_end_date) == "${month(days[3])} ${days[3].dayOfMonth}" })
        assertEquals(View.VISIBLE, event.findViewById<View>(R.id.end_date_blk).visibility)
    }

    @Test
    fun aMeetupOfNextYearKeepsItsYearInTheScheduleFormAndEditOpensWhileThePageReloads() {
        // A start date a year from now, so the form has to keep the year rather than assume the
        // current one.
        val next = LocalDate.now().plusYears(1)
        val series = chrisMeetup("New Year Run", true, next)
        val event = openSeries("chris@a.io", "series/${series.id}")
        edit(event, 2)
        val started = shadowOf(event).nextStartedActivityForResult
        val schedule = open(EventScheduleActivity::class.java, started.intent)
        tab(schedule, "Daily").performClick()
        // One increment: two daily outings, on the start date and the day after.
        schedule.findViewById<View>(R.id.img_increse_occurences).performClick()
        shadowOf(schedule).clickMenuItem(R.id.menu_save)
        assertTrue(AppStart.awaitMain { schedule.isFinishing })
        assertEquals(listOf(next, next.plusDays(1)), series.outings.map { it.date })

        // Right after the save the page loads again (the server holds its answer here): Edit opens the schedule form meanwhile.
        awaitRefreshTaken()
        // Holding the server's lock keeps the reply to the reload waiting while the result and the
        // second Edit run.
        synchronized(server) {
            shadowOf(event).receiveResult(started.intent, Activity.RESULT_OK, Intent())
            edit(event, 2)
            // Even with the reload pending, entry 2 still starts the schedule form.
            assertEquals(EventScheduleActivity::class.java.name, shadowOf(event).nextStartedActivityForResult.intent.component?.className)
        }
    }

    @Test
    fun theAdminOpensTheMeetupToEveryoneInItsSettings() {
        // A meetup that is not public; its page labels it "Invitees".
        val series = chrisMeetup("Quiet Nets", false)
        val event = openSeries("chris@a.io", "series/${series.id}")
        assertEquals("Invitees", event.text(R.id.txt_event_type))
        // Edit-menu entry 4 opens the settings form.
        edit(event, 4)
        val settings = open(EditEventSettingsActivity::class.java)
        tab(settings, "Public").performClick()
        awaitRefreshTaken()
        shadowOf(settings).clickMenuItem(R.id.menu_save)
        assertTrue(AppStart.awaitMain { settings.isFinishing })
        // The save makes the series public on the server, and the page's label then changes to
        // "Open".
        assertTrue(series.isPublic)
        assertTrue(AppStart.awaitMain { event.text(R.id.txt_event_type) == "Open" })
    }

    @Test
    fun theAdminChangesTheMeetupsPictureAndCoverAndThePageShowsThem() {
        val series = chrisMeetup("Photo Day", true)
        val event = openSeries("chris@a.io", "series/${series.id}")
        // Entry 0 opens the picture editor for the profile picture; entry 1, below, opens the same
        // activity for the cover.
        edit(event, 0)
        val picture = open(EditCoverAndProfilePicActivity::class.java)
        awaitRefreshTaken()
        // The helper is handed the activity's own capture request code.
        takeAndCropPicture(picture, picture.COVER_AND_PROFILE_PIC_CAPTURE)
        assertTrue(AppStart.awaitMain { picture.isFinishing })
        // The server's picture path now names the uploaded file.
        assertTrue(series.dp.contains("series-dp.jpg"))
        // The page's model takes its large picture from the server's record.
        assertTrue(AppStart.awaitMain { event.model.dp.big == series.dp })

        edit(event, 1)
        val cover = open(EditCoverAndProfilePicActivity::class.java)
        awaitRefreshTaken()
        takeAndCropPicture(cover, cover.COVER_AND_PROFILE_PIC_CAPTURE)
        assertTrue(AppStart.awaitMain { cover.isFinishing })
        assertTrue(series.cover.contains("series-cover.jpg"))
        assertTrue(AppStart.awaitMain { event.model.cover == series.cover })
    }

    @Test
    fun aPlayerReportsAMeetupWithHerWordsAndTheServerKeepsTheReport() {
        val series = chrisMeetup("Loud Nets", true)
        // A player who is not the admin opens the page and reports it from the menu.
        val event = openSeries("dana@b.io", "series/${series.id}")
        shadowOf(event).clickMenuItem(R.id.report)
        val report = open(ReportSeries::class.java)
        // Picks the "others" choice, which lets the player write her own words.
        report.findViewById<View>(R.id.others).performClick()
        report.findViewById<EditText>(R.id.txt_others_text).setText("Spam in the details")
        report.findViewById<View>(R.id.btn_submit).performClick()
        assertTrue(AppStart.awaitMain { report.isFinishing })
        // single() fails unless exactly one report was kept.
        val kept = series.reports.single()
        assertEquals(dana.id, kept.get("by").asInt)
        assertEquals("series/${series.id}", kept.get("path").asString)
        assertEquals("Spam in the details", kept.get("comment").asString)
        // The "others" choice is kept as category 3.
        assertEquals(3, kept.get("category").asInt)
    }

    /** The video id that the YouTube player stand-in was given. */
    private fun videoOf(player: YouTubePlayer) = player.javaClass.getDeclaredField("videoId").apply { isAccessible = true }.get(player)

    @Test
    fun aMeetupWithALiveVideoPlaysItInItsDialogAndFullScreen() {
        val series = chrisMeetup("Live Final", true)
        // Set before the page opens, so the page shows the video dialog as soon as it loads.
        series.ytVideo = "final-live-1"
        val event = openSeries("dana@b.io", "series/${series.id}")
        val dialog = event.supportFragmentManager.findFragmentByTag("Live") as YouTubeVideoDialog
        assertEquals("final-live-1", videoOf(dialog.youtube.player))
        // Back dismisses the dialog but leaves the page open.
        event.onBackPressed()
        assertFalse(dialog.isDialogVisible)
        assertFalse(event.isFinishing)
        // Closed with back, the video comes back in a new dialog when the page refreshes.
        awaitRefreshTaken()
        // Forces the page refresh that should bring the dialog back.
        AndroidApplication.needPagesRefresh()
        // Passes only for a different fragment instance under the "Live" tag that is showing.
        assertTrue(AppStart.awaitMain { event.supportFragmentManager.findFragmentByTag("Live").let { it !== dialog && it is YouTubeVideoDialog && it.isDialogVisible } })
        assertEquals("final-live-1", videoOf((event.supportFragmentManager.findFragmentByTag("Live") as YouTubeVideoDialog).youtube.player))

        // The watch-live button plays the same video full screen in its own activity.
        event.findViewById<View>(R.id.btn_watch_live).performClick()
        val video = open(YouTubeVideoActivity::class.java)
        assertEquals("final-live-1", videoOf(video.youtube.player))
        // This page stays open for the rest of the run: a later page refresh would show its video again.
        series.ytVideo = null
    }
}
