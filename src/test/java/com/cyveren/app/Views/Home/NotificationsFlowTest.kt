/*
 * Drives Home's notifications tab against the server's records through HomeSession. Each test
 * seeds notifications, a join request or invitations on the server, signs in with s.open() and
 * selects the tab with openTab. It then checks the grouped rows in NotificationsAdapter, and what
 * a click on a row or its buttons changes on the server and in the next started activity. Rows are
 * bound only on layout, so every lookup by adapter position follows an s.layout call. Each test
 * uses its own player names, as a session's players stay on the server after the test.
 */
package com.cyveren.app.Views.Home

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.AppStart
import com.cyveren.app.JavaScriptBridge.JsUtil
import com.cyveren.app.Models.NotificationGroupHeader
import com.cyveren.app.Models.NotificationActionState
import com.cyveren.app.Models.NotificationItem
import com.cyveren.app.Models.OnePlayerAdminApprovalAction
import com.cyveren.app.R
import com.cyveren.app.Views.Event.AdminInvitePlayersActivity
import com.cyveren.app.Views.Event.SeriesTestSupport
import com.cyveren.app.Views.Profile.ProfileActivity
import com.cyveren.standin.server.DomainServer
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

/** The notifications tab (Home job 4). */
@RunWith(RobolectricTestRunner::class)
class NotificationsFlowTest {
    /**
     * Runs after every test and blocks in AppStart.awaitRequestsSettled before the next test
     * starts.
     */
    @After
    fun settle() = AppStart.awaitRequestsSettled()

    /**
     * Builds the JSON link a notification carries to a player: type "player", the player's id and
     * name, and the path "profile/<id>". The first test relies on a click on such a notification
     * starting ProfileActivity with that id.
     */
    private fun playerLink(s: HomeSession, p: DomainServer.Player) =
        JsonParser().parse("""{"type":"player","text":"${p.name}","data":{"id":${p.id},"type":"player","name":"${p.name}",
            "dp":{"small":"","big":""},"cover":"","path":"profile/${p.id}","isClickable":true}}""").asJsonObject

    /**
     * Needs s.open() first, as s.home is lateinit and reading it earlier throws. The first test
     * expects selecting the tab at HomeTabType.NOTIFICATION.value to hide the badge and zero the
     * unread count. The wait returns once the adapter holds at least one row.
     */
    private fun openTab(s: HomeSession): RecyclerView {
        val home = s.home.get()
        home.findViewById<TabLayout>(R.id.home_tabs).getTabAt(HomeTabType.NOTIFICATION.value)!!.select()
        val list = home.findViewById<RecyclerView>(R.id.list_notification_groups)
        assertTrue(AppStart.awaitMain { list.adapter!!.itemCount > 0 })
        return list
    }

    /**
     * The cast throws if the list's adapter is of another type.
     */
    private fun adapter(list: RecyclerView) = list.adapter as NotificationsAdapter

    /**
     * Joins every visible text under the row's title view with no separator and then trims, so the
     * spaces in the expected titles must come from the texts themselves.
     */
    private fun title(row: View) = AppStart.visibleTexts(row.findViewById(R.id.list_title)).joinToString("").trim()

    @Test
    fun notificationsShowByDateWithOlderPagesAndTheUnreadBadge() {
        val s = HomeSession("Lea")
        val milo = s.player("Milo")
        s.postStory(s.me, "Lea's first post")
        // 25 notifications, numbered 1 to 25 in their titles, all unread.
        for (i in 1..25) s.server.notify(s.me, milo, "follows you ($i)", playerLink(s, milo), null)
        // take(10) takes the first ten stored. The last row after every page loads is "follows you
        // (1)", so these are notes 1 to 10 on the earlier day, and the other 15 keep today's time.
        s.me.notifications.take(10).forEach { it.addProperty("time", "2026-11-30 09:00") }
        val home = s.open()
        val badge = home.notificationCount
        assertTrue(AppStart.awaitMain { badge.visibility == View.VISIBLE })
        // The badge shows the unread count as text before the tab is opened.
        assertEquals("25", badge.text.toString())

        val list = openTab(s)
        // Opening the tab alone hides the badge and drops the server's unread count to 0, with no
        // wait in between.
        assertEquals(View.GONE, badge.visibility)
        assertEquals(0, s.me.unreadNotifications)
        // The newest 20: today's 15, then 5 of 30 November; older ones as the list reaches its end.
        val first = adapter(list).notifications
        // 22 rows are 20 notifications plus 2 headers: today's header at 0, its 15 rows at 1 to
        // 15, the earlier day's header at 16 and its 5 rows at 17 to 21.
        assertEquals(22, first.size)
        assertEquals("2026-11-30", (first[16] as NotificationGroupHeader).label)
        // Scrolling to the last row needs a layout before and after it, as rows bind only on
        // layout. Binding that last row is what the wait expects to load the next page and set
        // isEnd.
        s.layout(list)
        list.scrollToPosition(adapter(list).itemCount - 1)
        s.layout(list)
        assertTrue(AppStart.awaitMain { adapter(list).isEnd })
        val all = adapter(list).notifications
        // 27 rows are 25 notifications plus 2 headers: the second page's 5 rows join the earlier
        // day's existing header and add no third one.
        assertEquals(27, all.size)
        assertEquals(2, all.count { it is NotificationGroupHeader })
        // The title's second part holds the message, and the oldest, note 1, ends the list.
        assertEquals("follows you (1)", (all.last() as NotificationItem).notification.title[1].text)

        // A notification opens what it links to.
        list.scrollToPosition(1)
        // Position 1 is the newest notification under today's header. Its click must start
        // ProfileActivity with the id taken from playerLink's data.
        s.layout(list)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val profile = shadowOf(home).nextStartedActivity
        assertEquals(ProfileActivity::class.java.name, profile.component?.className)
        assertEquals(milo.id, profile.getIntExtra("id", 0))
    }

    @Test
    fun aJoinRequestOnTheSeriesPageReachesItsAdminsNotifications() {
        // The series is private, and the test expects the other player's join tap on its page to
        // land in joinRequests. The host signs in only after that, so the request is among her
        // notifications.
        val s = HomeSession("Nia")
        val pia = s.player("Pia")
        val series = s.meetup(s.me, "Tennis doubles", LocalDate.now().plusDays(1), public = false)
        SeriesTestSupport.openSeries(pia.email, "series/${series.id}").findViewById<View>(R.id.btn_attendance_join).performClick()
        assertTrue(AppStart.awaitMain { pia.id in series.joinRequests })
        s.open()
        val list = openTab(s)
        s.layout(list)
        // Under today's date: Pia's request, its card opening the series page.
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Pia asks to join Tennis doubles", title(row))
        row.performClick()
        // The click starts an activity whose "id" extra is the series id.
        assertEquals(series.id, shadowOf(s.home.get()).nextStartedActivity.getIntExtra("id", 0))

        // Nia approves it there: Pia goes, with her reminder, and the request reads accepted.
        val requests = row.findViewById<RecyclerView>(R.id.list_join_requests)
        s.layout(requests)
        requests.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_accept).performClick()
        assertTrue(AppStart.awaitMain { pia.id in series.going && series.joinRequests.isEmpty() })
        // The server must hold a reminder for the joiner on the path of the series' first outing.
        assertTrue(s.server.reminders.any { it.playerId == pia.id && it.path == "event/${series.outings[0].id}" })
        // Polls because the row's item changes only after the server's reply. single() fails if
        // the actions hold no OnePlayerAdminApprovalAction, or more than one.
        assertTrue(AppStart.awaitMain {
            val note = (adapter(list).notifications[1] as NotificationItem).notification
            (note.actions!!.data as List<*>).filterIsInstance<OnePlayerAdminApprovalAction>().single().action.state == NotificationActionState.accepted
        })
    }

    /** The admin invites the player of that name from his series page's invite list. */
    private fun invite(admin: DomainServer.Player, series: DomainServer.SeriesRecord, name: String) {
        val event = SeriesTestSupport.openSeries(admin.email, "series/${series.id}")
        event.findViewById<View>(R.id.lyt_invite_players).performClick()
        val invite = SeriesTestSupport.open(AdminInvitePlayersActivity::class.java)
        (shadowOf(invite).optionsMenu.findItem(R.id.searchview_menu).actionView as SearchView).setQuery(name, false)
        val found = invite.findViewById<RecyclerView>(R.id.admin_invite_players_list_items)
        assertTrue(AppStart.awaitMain { SeriesTestSupport.rows(found).size == 1 })
        // btn_admin on the one found row sends the invitation that the callers then wait for in
        // series.invited.
        SeriesTestSupport.rows(found).single().findViewById<View>(R.id.btn_admin).performClick()
    }

    @Test
    fun anInvitationFromTheInviteListReachesThePlayersNotificationsAndSoDoesASecondOne() {
        // Another player hosts a private series for tomorrow and invites this session's player
        // twice. The first invitation is declined and the second accepted, and both rows are
        // checked at the end.
        val s = HomeSession("Odile")
        val ned = s.player("Ned")
        val series = s.meetup(ned, "Sunday cricket", LocalDate.now().plusDays(1), public = false)
        invite(ned, series, "Odile")
        assertTrue(AppStart.awaitMain { s.me.id in series.invited })
        s.open()
        val list = openTab(s)
        s.layout(list)
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Ned invites you to Sunday cricket", title(row))
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.btn_accept).visibility)
        row.findViewById<View>(R.id.btn_decline).performClick()
        assertTrue(AppStart.awaitMain { s.me.id in series.declined })

        // Invited again, she accepts the new invitation there: she goes, her reminder set on the device as after a join.
        invite(ned, series, "Odile")
        assertTrue(AppStart.awaitMain { s.me.id in series.invited })
        // s.open() signs in again and replaces s.home, so openTab reads a new Home that holds both
        // invitations.
        s.open()
        val again = openTab(s)
        s.layout(again)
        again.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.btn_accept).performClick()
        val path = "event/${series.outings[0].id}"
        assertTrue(AppStart.awaitMain {
            // The device reminder is an alarm whose PendingIntent carries an "id" extra equal to
            // path.hashCode(), for the path of the series' first outing.
            s.me.id in series.going && s.me.id !in series.declined && shadowOf(JsUtil.JsAlarm.alarmMgr).scheduledAlarms.any { shadowOf(it.operation).savedIntent.getIntExtra("id", 0) == path.hashCode() }
        })
        assertTrue(AppStart.awaitMain {
            // Lays out inside the poll so row 1 is rebound after its item changes. The newer
            // invitation sits at 1 and the declined one at 2.
            s.layout(again)
            again.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.txt_acceted_declined).text.toString() == "ACCEPTED"
        })
        // No wait is needed: the last layout above already bound row 2, the first invitation,
        // which keeps its declined state.
        assertEquals("DECLINED", again.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.txt_acceted_declined).text.toString())
    }
}
