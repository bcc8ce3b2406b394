package com.cyveren.app.Views.Home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.AppStart
import com.cyveren.app.Models.NotificationGroupHeader
import com.cyveren.app.Models.NotificationActionState
import com.cyveren.app.Models.NotificationItem
import com.cyveren.app.Models.OnePlayerAdminApprovalAction
import com.cyveren.app.R
import com.cyveren.app.Views.Profile.ProfileActivity
import com.cyveren.standin.server.DomainServer
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The notifications tab (Home job 4). */
@RunWith(RobolectricTestRunner::class)
class NotificationsFlowTest {
    @After
    fun settle() = AppStart.awaitRequestsSettled()

    private fun playerLink(s: HomeSession, p: DomainServer.Player) =
        JsonParser().parse("""{"type":"player","text":"${p.name}","data":{"id":${p.id},"type":"player","name":"${p.name}",
            "dp":{"small":"","big":""},"cover":"","path":"profile/${p.id}","isClickable":true}}""").asJsonObject

    private fun openTab(s: HomeSession): RecyclerView {
        val home = s.home.get()
        home.findViewById<TabLayout>(R.id.home_tabs).getTabAt(HomeTabType.NOTIFICATION.value)!!.select()
        val list = home.findViewById<RecyclerView>(R.id.list_notification_groups)
        assertTrue(AppStart.awaitMain { list.adapter!!.itemCount > 0 })
        return list
    }

    private fun adapter(list: RecyclerView) = list.adapter as NotificationsAdapter

    @Test
    fun notificationsShowByDateWithOlderPagesAndTheUnreadBadge() {
        val s = HomeSession("Lea")
        val milo = s.player("Milo")
        s.postStory(s.me, "Lea's first post")
        for (i in 1..25) s.server.notify(s.me, milo, "follows you ($i)", playerLink(s, milo), null)
        s.me.notifications.take(10).forEach { it.addProperty("time", "2026-11-30 09:00") }
        val home = s.open()
        val badge = home.notificationCount
        assertTrue(AppStart.awaitMain { badge.visibility == View.VISIBLE })
        assertEquals("25", badge.text.toString())

        val list = openTab(s)
        assertEquals(View.GONE, badge.visibility)
        assertEquals(0, s.me.unreadNotifications)
        // The newest 20: today's 15, then 5 of 30 November; older ones as the list reaches its end.
        val first = adapter(list).notifications
        assertEquals(22, first.size)
        assertEquals("2026-11-30", (first[16] as NotificationGroupHeader).label)
        s.layout(list)
        list.scrollToPosition(adapter(list).itemCount - 1)
        s.layout(list)
        assertTrue(AppStart.awaitMain { adapter(list).isEnd })
        val all = adapter(list).notifications
        assertEquals(27, all.size)
        assertEquals(2, all.count { it is NotificationGroupHeader })
        assertEquals("follows you (1)", (all.last() as NotificationItem).notification.title[1].text)

        // A notification opens what it links to.
        list.scrollToPosition(1)
        s.layout(list)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val profile = shadowOf(home).nextStartedActivity
        assertEquals(ProfileActivity::class.java.name, profile.component?.className)
        assertEquals(milo.id, profile.getIntExtra("id", 0))
    }

    @Test
    fun anInvitationIsAcceptedAndAJoinRequestApprovedFromTheirNotifications() {
        val s = HomeSession("Nia")
        val omar = s.player("Omar")
        val pia = s.player("Pia")
        s.postStory(s.me, "Nia's first post")
        val invite = JsonParser().parse("""{"type":"invited","path":"series/900","data":{"state":"awaitingAppproval","id":1,
            "acceptPageName":"series/900/accept","declinePageName":"series/900/decline"}}""").asJsonObject
        s.server.notify(s.me, omar, "invites you to Sunday cricket", playerLink(s, omar), invite)
        val request = JsonObject()
        request.addProperty("type", "joinRequest")
        request.addProperty("path", "series/901")
        request.add("data", JsonParser().parse("""[{"id":${pia.id},"thumbnail":"","name":"Pia","action":{"state":"awaitingAppproval",
            "id":2,"acceptPageName":"","declinePageName":""}}]"""))
        s.server.notify(s.me, pia, "asks to join Tennis doubles", playerLink(s, pia), request)
        val answers = mutableListOf<String>()
        s.server.responseHandlers["series"] = DomainServer.ResponseHandler { by, path, player, accept -> answers.add("${by.name} $path ${player.name} $accept") }
        s.open()
        val list = openTab(s)
        s.layout(list)

        // Newest first: the join request (row 1), then the invitation (row 2).
        val requestRow = list.findViewHolderForAdapterPosition(1)!!.itemView
        val requests = requestRow.findViewById<RecyclerView>(R.id.list_join_requests)
        s.layout(requests)
        requests.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_accept).performClick()
        assertTrue(AppStart.awaitMain { answers.size == 1 })
        assertEquals("Nia series/901 Pia true", answers[0])
        assertTrue(AppStart.awaitMain {
            val note = (adapter(list).notifications[1] as NotificationItem).notification
            (note.actions!!.data as List<*>).filterIsInstance<OnePlayerAdminApprovalAction>().single().action.state == NotificationActionState.accepted
        })
        s.layout(list)
        val approved = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<RecyclerView>(R.id.list_join_requests)
        s.layout(approved)
        assertEquals("ACCEPTED", approved.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.txt_acceted_declined).text.toString())

        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.btn_accept).performClick()
        assertTrue(AppStart.awaitMain { answers.size == 2 })
        assertEquals("Nia series/900 Nia true", answers[1])
    }
}
