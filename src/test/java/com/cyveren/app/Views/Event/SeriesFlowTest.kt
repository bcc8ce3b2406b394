/*
 * Covers series creation from Home and the series page. On the create form it checks the pick-up
 * screen, the details form and its title rule, and the extend-series screen. On the page it checks
 * joining, liking, following, commenting, the chat, outings, reminders, deletion and a private
 * series' invites. Records are made directly on the DomainServer with chrisMeetup or signInAsNew.
 * Activities started by taps are caught with awaitStarted and built with open. Each check then
 * polls with AppStart.awaitMain until the server's record or the views match. A system property
 * switches Robolectric's spinner to device behaviour before each test, and settle clears it once
 * outstanding requests have settled.
 */
package com.cyveren.app.Views.Event

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cyveren.app.AndroidApplication
import com.cyveren.app.AppStart
import com.cyveren.app.JavaScriptBridge.JsUtil
import com.cyveren.app.Models.DomainTypes
import com.cyveren.app.R
import com.cyveren.app.Utils.getActivityIntentByType
import com.cyveren.app.Views.Commons.ExtendSeriesSingleItemAdapter
import com.cyveren.app.Views.CreateEvent.CreateEditEventActivity
import com.cyveren.app.Views.CreateEvent.Screen
import com.cyveren.app.Views.Home.HomeActivity
import com.cyveren.app.Views.Login.LoginActivity
import com.cyveren.app.domainList
import com.cyveren.standin.server.DomainServer
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import com.cyveren.app.Views.Messages.EventChatActivity
import java.time.Duration
import java.time.LocalDate

/** Create a meetup from Home (its form's rules), and the series page with its edits. */
@RunWith(RobolectricTestRunner::class)
class SeriesFlowTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * DomainServer.start is called on every use with the test domain's URL; the !! throws if
     * domainList has no entry for that domain type.
     */
    private val server get() = DomainServer.start(domainList[DomainTypes.test_satish.value]!!.domainUrl)

    /**
     * A device's spinner tells its listener when the selection changes; Robolectric's tells it on
     * every setSelection (the form's bindData sets the picked sport again) unless this is set.
     */
    @Before
    fun deviceSpinner() {
        // Set before any activity is built, so every spinner in the test behaves as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
    }

    @After
    fun settle() {
        AppStart.awaitRequestsSettled()
        // Cleared only after requests settle, so later test classes get Robolectric's default
        // spinner again.
        System.clearProperty("robolectric.useRealSpinnerSelection")
    }

    private fun signInToHome(email: String): HomeActivity = AppStart.signInToHome(email).get()

    private fun awaitStarted(type: Class<*>): Intent = AppStart.awaitStarted(type)

    /**
     * setup() takes the activity through create, start and resume, so its views are ready for
     * clicks.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup()

    /** Picks the sport, the day and time on the pick-up screen, then Next to the details form. */
    private fun fillPickUp(form: CreateEditEventActivity, sport: String) {
        val spinner = form.findViewById<Spinner>(R.id.spinner_selectsport)
        // The index of the item equal to the sport name; first throws if the form does not offer
        // that sport.
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == sport }, false)
        // Lets the selection listener and layout run. The pick-up screen is expected only for a
        // player with no series, since one who has series gets the extendable list.
        frames()
        assertEquals(Screen.NEW_MEETUP_PICKUP, form.currentScreen)
        // Today and evening fill in the day and time, then Next moves to the details form.
        form.findViewById<Button>(R.id.today).performClick()
        form.findViewById<Button>(R.id.evening).performClick()
        form.findViewById<Button>(R.id.btn_next).performClick()
        frames()
    }

    /** The place search's answer for the location field. */
    private fun pickPlace(form: CreateEditEventActivity, place: String) {
        form.findViewById<View>(R.id.txt_event_location).performClick()
        // Tapping the location field starts a search for a result; the test answers that search
        // itself with a place id and a place text.
        val search = shadowOf(form).nextStartedActivityForResult
        shadowOf(form).receiveResult(search.intent, Activity.RESULT_OK,
            Intent().putExtra("resultPlaceId", "riverside-park").putExtra("resultText", place))
    }

    /** Runs the main looper, its frames (layouts) included, for a while. */
    private fun frames() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }

    private fun texts(activity: Activity) = AppStart.visibleTexts(activity.window.decorView)

    @Test
    fun aMeetupWithoutATitleIsNotSaved() {
        // A fresh player, so the form opens on the pick-up screen and not on the list of series to
        // extend.
        val home = signInAsNew("Jo Reed")
        home.findViewById<View>(R.id.lyt_create_event).performClick()
        val form = open(CreateEditEventActivity::class.java, awaitStarted(CreateEditEventActivity::class.java)).get()
        // The count before saving, so the test can show the refused save added no series.
        val before = server.seriesList.size
        fillPickUp(form, "Tennis")
        pickPlace(form, "Riverside Park")
        form.findViewById<Button>(R.id.btn_save).performClick()
        // Lets any request from the save reach the server before the title error and the count are
        // checked.
        AppStart.awaitRequestsSettled()
        // Null when the field shows no error, and then the assertion fails.
        assertEquals("Enter Title", form.findViewById<EditText>(R.id.txt_title).error?.toString())
        assertEquals(before, server.seriesList.size)
    }

    /** A player of the test's own (no series yet), signed in to Home. */
    private fun signInAsNew(name: String): HomeActivity {
        // The email is made from the first name in lower case.
        val email = name.substringBefore(' ').lowercase() + "@s.io"
        // The player is added only if missing, so a second call in the same run signs in the same
        // player.
        if (server.players.none { it.email == email }) server.addPlayer(name, email, null)
        return signInToHome(email)
    }

    @Test
    fun aMeetupMadeOnItsFormOpensItsSeriesPage() {
        val home = signInAsNew("Gail Young")
        home.findViewById<View>(R.id.lyt_create_event).performClick()
        val form = open(CreateEditEventActivity::class.java, awaitStarted(CreateEditEventActivity::class.java)).get()
        fillPickUp(form, "Tennis")
        assertEquals(Screen.SUBMIT_FORM, form.currentScreen)
        form.findViewById<EditText>(R.id.txt_title).setText("Court Club")
        pickPlace(form, "Riverside Park")
        form.findViewById<Button>(R.id.btn_save).performClick()
        // A save that succeeds starts the series page.
        val event = open(EventActivity::class.java, awaitStarted(EventActivity::class.java)).get()
        assertTrue(AppStart.awaitMain { event.isInitView })
        val series = server.seriesList.last()
        // The sport is checked by name through the server's sports map, keyed by the series'
        // sportId.
        assertEquals(listOf("Court Club", "Tennis", "meetup", "Riverside Park"), listOf(series.title, server.sports[series.sportId], series.type, series.address))
        // A single outing on today's date, because the pick-up screen chose today.
        assertEquals(LocalDate.now(), series.outings.single().date)
        assertTrue("Court Club" in texts(event))
        // Without a cover of its own the series shows its sport's, from the server.
        assertTrue(AppStart.awaitMain { event.findViewById<ImageView>(R.id.img_cover_pic).drawable != null })

        // The new series' invite dialog shares its link through the system's share sheet.
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.btn_share_with_link).performClick()
        // Drains every activity started on the application, keeping the last chooser. The sequence
        // ends when nextStartedActivity returns null.
        var chooser: Intent? = null
        assertTrue(AppStart.awaitMain {
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { if (it.action == Intent.ACTION_CHOOSER) chooser = it }
            chooser != null
        })
        // The chooser wraps the share intent in EXTRA_INTENT; its text begins with the title and
        // ends with the series path.
        val text = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.startsWith("Court Club") && text.endsWith("/series/${series.id}"))
    }

    @Test
    fun aMiniTournamentMadeOnItsFormOpensItsSeriesPage() {
        val home = signInAsNew("Hana Ito")
        // The tournament tile opens the same form, titled for a tournament.
        home.findViewById<View>(R.id.lyt_create_tournament).performClick()
        val form = open(CreateEditEventActivity::class.java, awaitStarted(CreateEditEventActivity::class.java)).get()
        assertEquals("Create Tournament", form.findViewById<TextView>(R.id.title_txt).text.toString())
        fillPickUp(form, "Badminton")
        form.findViewById<EditText>(R.id.txt_title).setText("Shuttle Cup")
        pickPlace(form, "Riverside Park")
        form.findViewById<Button>(R.id.btn_save).performClick()
        val event = open(EventActivity::class.java, awaitStarted(EventActivity::class.java)).get()
        assertTrue(AppStart.awaitMain { event.isInitView })
        val series = server.seriesList.last()
        // The series is stored with the tournament type, not as a meetup.
        assertEquals(listOf("Shuttle Cup", "tournament"), listOf(series.title, series.type))
        assertTrue("Shuttle Cup" in texts(event))
    }

    /** A meetup of Chris's on those dates (today unless told), as the create job makes it. */
    private fun chrisMeetup(title: String, public: Boolean, vararg dates: LocalDate = arrayOf(LocalDate.now())): DomainServer.SeriesRecord {
        // The same JSON the create job takes: a public flag of 1 or 0, a fixed daily schedule
        // input, and the dates as quoted ISO strings.
        val form = JsonParser.parseString("""{"type":"meetup","sportId":1,"title":"$title","details":"","isPublic":${if (public) 1 else 0},
            "placeId":"riverside-park","address":"Riverside Park","scheduleInput":{"startDate":"1-1-2026","startTime":"6:00 pm",
            "repetition":{"type":"daily","occurances":1,"data":{"days":[]}}},"dates":[${dates.joinToString { "\"$it\"" }}]}""").asJsonObject
        // The owner is the player with that email; first throws if the server has no such player.
        return server.createSeries(server.players.first { it.email == "chris@a.io" }, form)
    }

    @Test
    fun theAdminExtendsHisMeetupWithANewDate() {
        // The admin already has a series, so the form offers it for extending instead of the
        // pick-up screen.
        val series = chrisMeetup("Dawn Rally", true)
        val home = signInToHome("chris@a.io")
        home.findViewById<View>(R.id.lyt_create_event).performClick()
        val form = open(CreateEditEventActivity::class.java, awaitStarted(CreateEditEventActivity::class.java)).get()
        // The screen takes touches once its page (with his series) has loaded and the spinner is gone.
        assertTrue(AppStart.awaitMain { !form.globalProgressBar.progressBarState })
        val spinner = form.findViewById<Spinner>(R.id.spinner_selectsport)
        // Picks the series' own sport, which leads to the list of series to extend.
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == server.sports[series.sportId] }, false)
        frames()
        assertEquals(Screen.EXTENDABLE_SERIES, form.currentScreen)
        val list = form.findViewById<RecyclerView>(R.id.list_series)
        // The row of that series; if it is missing this is -1, no view holder is found and the !!
        // throws.
        val row = (list.adapter as ExtendSeriesSingleItemAdapter).templatItems.indexOfFirst { it.title == "Dawn Rally" }
        list.scrollToPosition(row)
        // The row is bound only after a layout, so it is laid out before the click.
        layout(list)
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        assertEquals(Screen.SUBMIT_FORM, form.currentScreen)
        val tomorrow = LocalDate.now().plusDays(1)
        // Day, month and year without zero padding, separated by dashes.
        form.findViewById<EditText>(R.id.txt_start_date).setText("${tomorrow.dayOfMonth}-${tomorrow.monthValue}-${tomorrow.year}")
        form.findViewById<Button>(R.id.btn_save).performClick()
        // Today's outing stays and the new date follows it.
        assertTrue(AppStart.awaitMain { series.outings.map { it.date } == listOf(LocalDate.now(), tomorrow) })
    }

    private fun openSeries(home: HomeActivity, link: String): EventActivity {
        // The link is turned into the matching page's intent; the page counts as open once
        // isInitView is true.
        val event = open(EventActivity::class.java, getActivityIntentByType(home, link)).get()
        assertTrue(AppStart.awaitMain { event.isInitView })
        return event
    }

    @Test
    fun theAdminEditsTheTitleAndItShowsOnTheSeriesPage() {
        val series = chrisMeetup("Morning Nets", true)
        val home = signInToHome("chris@a.io")
        val event = openSeries(home, "series/${series.id}")
        shadowOf(event).clickMenuItem(R.id.edit_series)
        // Item 3 of the edit dialog's list, which here starts the details-and-location editor.
        ShadowAlertDialog.getLatestAlertDialog().listView.let { it.performItemClick(it, 3, 3L) }
        val edit = open(EditEventDetailsAndLocation::class.java, awaitStarted(EditEventDetailsAndLocation::class.java)).get()
        edit.findViewById<EditText>(R.id.txt_edit_event_title).setText("Dawn Nets")
        shadowOf(edit).clickMenuItem(R.id.menu_save)
        assertTrue(AppStart.awaitMain { series.title == "Dawn Nets" })
        // A fresh page load, so the new title comes from the server rather than from the old page.
        val again = openSeries(home, "series/${series.id}")
        assertTrue("Dawn Nets" in texts(again))
    }

    /** Lays the list out again and binds its rows in place (a RecyclerView under Robolectric binds on layout). */
    private fun layout(list: RecyclerView) {
        // With no item animator, rows change in place without animations left pending.
        list.itemAnimator = null
        // Measured and laid out at exactly 1080 by 1920, so the rows in view are bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    @Test
    fun aPlayerJoinsLikesFollowsAndCommentsOnAMeetup() {
        // Robolectric's MediaPlayer rejects data sources it has no info for; this provider answers
        // every source with default info.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        val series = chrisMeetup("Evening Doubles", true, LocalDate.now().plusDays(1))
        val dana = server.players.first { it.email == "dana@b.io" }
        val home = signInToHome(dana.email)
        val event = openSeries(home, "series/${series.id}")
        // On failure, the message lists the page's visible texts.
        assertTrue(texts(event).toString(), listOf("Evening Doubles", "Open", "Riverside Park", "Follow", "Chris Rowe").all { it in texts(event) })

        event.findViewById<View>(R.id.btn_attendance_join).performClick()
        // The join reaches the server first and then the page's attendance label.
        assertTrue(AppStart.awaitMain { dana.id in series.going })
        assertTrue(AppStart.awaitMain { event.findViewById<TextView>(R.id.attendance_state).text.toString() == "going" })

        event.findViewById<View>(R.id.lyt_series_social_actions).findViewById<View>(R.id.lyt_like).performClick()
        // The server keeps likes by path as a list of player ids.
        assertTrue(AppStart.awaitMain { server.otherLikes["series/${series.id}"] == listOf(dana.id) })

        event.findViewById<Button>(R.id.btn_follow).performClick()
        assertTrue(AppStart.awaitMain { event.findViewById<Button>(R.id.btn_follow).text.toString() == "Following" })
        assertEquals(listOf(dana.id), series.followers)

        event.findViewById<View>(R.id.lyt_comment).performClick()
        val comments = open(CommentsActivity::class.java, awaitStarted(CommentsActivity::class.java)).get()
        // The comments shown first, as a user sees them before writing (a reply that came after the new comment would replace it).
        assertTrue(AppStart.awaitMain { comments.findViewById<RecyclerView>(R.id.comments_list_items).adapter != null })
        comments.findViewById<EditText>(R.id.txt_add_comment).setText("Count me in")
        comments.findViewById<View>(R.id.img_comment_send).performClick()
        // The safe call stays null until the server holds a comment for that path.
        assertTrue(AppStart.awaitMain { server.otherComments["series/${series.id}"]?.map { it["comment"].asString } == listOf("Count me in") })
        assertTrue(AppStart.awaitMain { "Count me in" in texts(comments) })
    }

    @Test
    fun theAdminOpensTheChatAndAnOutingThenDeletesItAndTheSeries() {
        val tomorrow = LocalDate.now().plusDays(1)
        // Two outings, tomorrow and the day after.
        val series = chrisMeetup("Twin Nets", true, tomorrow, tomorrow.plusDays(1))
        val home = signInToHome("chris@a.io")
        val event = openSeries(home, "series/${series.id}")

        event.findViewById<View>(R.id.lyt_fab_msg).performClick()
        val chat = open(EventChatActivity::class.java, awaitStarted(EventChatActivity::class.java)).get()
        assertTrue(AppStart.awaitMain { chat.findViewById<TextView>(R.id.txt_chat_title).text.toString() == "Twin Nets" })
        // The chat for the series has exactly one member id, 1.
        assertEquals(listOf(1), server.chatOf("series", series.id).members)
        chat.onBackPressed() // the chat page stops asking the server

        // Page 1 of the time pager holds the outings list.
        event.findViewById<ViewPager>(R.id.event_time).currentItem = 1
        frames()
        val list = event.findViewById<RecyclerView>(R.id.list_outings)
        layout(list)
        val outings = list.adapter as EventOutingsAdapter
        // The second outing's details load only when its header is tapped.
        assertTrue(outings.eventOutings[1].needsLoad)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.lyt_header).performClick()
        assertTrue(AppStart.awaitMain { !outings.eventOutings[1].needsLoad })

        // Laid out again after the load, so the rows are bound to their new content.
        layout(list)
        // Kept before deletion, to find that outing's reminder afterwards.
        val gone = outings.eventOutings[1].path
        // The row's context menu deletes that outing, leaving only tomorrow's.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.img_context_menu).performClick()
        assertTrue(AppStart.awaitMain { series.outings.map { it.date } == listOf(tomorrow) })
        assertTrue(AppStart.awaitMain { outings.itemCount == 1 })
        // The host's reminder of the date called off is cleared.
        assertTrue(server.reminders.single { it.path == gone }.cleared)

        // Deleting the series removes it from the server and closes the page.
        shadowOf(event).clickMenuItem(R.id.delete_series)
        assertTrue(AppStart.awaitMain { server.series(series.id) == null && event.isFinishing })
    }

    /**
     * The first scheduled alarm whose PendingIntent's saved intent carries path.hashCode() as its
     * "id" extra, or null if there is none.
     */
    private fun alarmOf(path: String) = shadowOf(JsUtil.JsAlarm.alarmMgr).scheduledAlarms
        .firstOrNull { shadowOf(it.operation).savedIntent.getIntExtra("id", 0) == path.hashCode() }

    @Test
    fun joiningAMeetupSetsItsReminderAndLeavingClearsIt() {
        val tomorrow = LocalDate.now().plusDays(1)
        val series = chrisMeetup("Reminder Rally", true, tomorrow)
        // The outing's path, which keys both the alarm and the server's reminder.
        val path = "event/${series.outings.single().id}"
        val dana = server.players.first { it.email == "dana@b.io" }
        val event = openSeries(signInToHome(dana.email), "series/${series.id}")
        event.findViewById<View>(R.id.btn_attendance_join).performClick()
        assertTrue(AppStart.awaitMain { alarmOf(path) != null })
        // An hour before the outing starts (6:00 pm), with the series' title.
        val due = tomorrow.atTime(17, 0).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()
        // 17:00 in the device's zone on the outing's day: an hour before the 6:00 pm start in
        // chrisMeetup's schedule.
        assertEquals(due, alarmOf(path)!!.triggerAtTime)
        assertEquals("Reminder Rally", server.reminders.single { it.playerId == dana.id && it.path == path }.notification["heading"].asString)

        // Leaving: the page's answer 0 (what its decline button sends) from a player who goes.
        event.handleAttendenceActions(event.findViewById(R.id.btn_attendance_decline), 0)
        // Both the server's going list and the alarm are cleared.
        assertTrue(AppStart.awaitMain { dana.id !in series.going && alarmOf(path) == null })
    }

    @Test
    fun anInviteeWhoDeclinesMayStillAskToJoinAPrivateMeetup() {
        // A private meetup for tomorrow.
        val series = chrisMeetup("Closed Court", false, LocalDate.now().plusDays(1))
        val dana = server.players.first { it.email == "dana@b.io" }
        series.invited.add(dana.id) // as the invite job makes it
        val event = openSeries(signInToHome(dana.email), "series/${series.id}")
        // An invitee sees accept and decline, with the join button hidden.
        assertEquals(View.VISIBLE, event.findViewById<View>(R.id.lyt_accept_decline_actions).visibility)
        assertEquals(View.GONE, event.findViewById<View>(R.id.btn_attendance_join).visibility)

        event.findViewById<View>(R.id.btn_attendance_decline).performClick()
        // The decline is kept on the server, and then the join button appears.
        assertTrue(AppStart.awaitMain { series.declined == listOf(dana.id) })
        assertTrue(AppStart.awaitMain { event.findViewById<View>(R.id.btn_attendance_join).visibility == View.VISIBLE })

        // A private series takes a request, not a player (the page refreshes at most every 3 s).
        assertTrue(AppStart.awaitMain { AndroidApplication.needPageRefreshTimer == null })
        event.findViewById<View>(R.id.btn_attendance_join).performClick()
        // The server records a join request only; the admin stays the one player going and the
        // declined list is emptied.
        assertTrue(AppStart.awaitMain { series.joinRequests == listOf(dana.id) })
        assertTrue(series.going == listOf(1) && series.declined.isEmpty())
        assertTrue(AppStart.awaitMain { event.findViewById<View>(R.id.join_req_sent_str).visibility == View.VISIBLE })
    }
}
