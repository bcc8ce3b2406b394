/*
 * Drives the series page's people screens in Robolectric against the DomainServer records that
 * SeriesTestSupport creates. Each test signs a player in and opens the series page. It clicks
 * through to the invite, admin, join-request, guest or players screen, acts on one row, and checks
 * both the view and the record's sets, such as invited, admins, going, declined and guests.
 * Screens started by a click are picked up through open, and results that Robolectric does not
 * deliver are passed back by hand with receiveResult so each calling screen sees them.
 */
package com.cyveren.app.Views.Event

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.AppStart
import com.cyveren.app.R
import com.cyveren.app.Views.AddMatch.AddGuestActivity
import com.cyveren.app.Views.AddMatch.EditGuestActivity
import com.cyveren.app.Views.Event.SeriesTestSupport.awaitRefreshTaken
import com.cyveren.app.Views.Event.SeriesTestSupport.chrisMeetup
import com.cyveren.app.Views.Event.SeriesTestSupport.dana
import com.cyveren.app.Views.Event.SeriesTestSupport.open
import com.cyveren.app.Views.Event.SeriesTestSupport.openSeries
import com.cyveren.app.Views.Event.SeriesTestSupport.rows
import com.cyveren.app.Views.Event.SeriesTestSupport.server
import com.cyveren.app.Views.Event.SeriesTestSupport.text
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The people of a series: invites, admins, join requests, guests and the invite link. */
@RunWith(RobolectricTestRunner::class)
class SeriesPeopleFlowTest {
    /**
     * After each test, AppStart.awaitRequestsSettled is waited on, so requests the test started
     * settle before the next test begins.
     */
    @After
    fun settle() = AppStart.awaitRequestsSettled()

    private fun row(list: RecyclerView, name: String) = rows(list).firstOrNull { it.text(R.id.txt_profile_name) == name }

    @Test
    fun theAdminFindsAPlayerByNameAndInvitesHer() {
        // A private meetup (false), so Dana has no part in it until she is invited.
        val series = chrisMeetup("Friday Doubles", false)
        val event = openSeries("chris@a.io", "series/${series.id}")
        event.findViewById<View>(R.id.lyt_invite_players).performClick()
        val invite = open(AdminInvitePlayersActivity::class.java)
        // The query is set without submitting it (false); the list still has to narrow to exactly
        // Dana Hill before the test goes on.
        val search = shadowOf(invite).optionsMenu.findItem(R.id.searchview_menu).actionView as SearchView
        search.setQuery("Dana", false)
        val list = invite.findViewById<RecyclerView>(R.id.admin_invite_players_list_items)
        assertTrue(AppStart.awaitMain { rows(list).map { it.text(R.id.txt_profile_name) } == listOf("Dana Hill") })
        assertEquals("invite", row(list, "Dana Hill")!!.text(R.id.btn_admin))

        row(list, "Dana Hill")!!.findViewById<Button>(R.id.btn_admin).performClick()
        // Both the record's invited set and the button's label must change, so the condition is
        // handed to AppStart.awaitMain instead of being checked once.
        assertTrue(AppStart.awaitMain { dana.id in series.invited && row(list, "Dana Hill")!!.text(R.id.btn_admin) == "invited" })
        // Leaving the invite screen sets pagesRefresh to true in its result intent, which is what
        // tells the series page to reload.
        invite.onBackPressed()
        assertTrue(shadowOf(invite).resultIntent.getBooleanExtra("pagesRefresh", false))
    }

    @Test
    fun theAdminMakesAPlayerAdminDropsHerAsAdminThenDropsHerFromTheSeries() {
        val series = chrisMeetup("Sunday Singles", true)
        // Dana is put straight into going on the record so that she is listed on the admin screen
        // as a member.
        series.going.add(dana.id)
        val event = openSeries("chris@a.io", "series/${series.id}")
        // The admin_settings menu item opens the same AdminInvitePlayersActivity that the invite
        // tile opens.
        shadowOf(event).clickMenuItem(R.id.admin_settings)
        val admin = open(AdminInvitePlayersActivity::class.java)
        val list = admin.findViewById<RecyclerView>(R.id.admin_invite_players_list_items)
        // Looks the row up again on every call, because the list can rebind its views after each
        // change.
        fun button() = row(list, "Dana Hill")!!.findViewById<Button>(R.id.btn_admin)
        assertEquals("Make Admin", button().text)
        assertEquals(View.GONE, row(list, "Dana Hill")!!.findViewById<View>(R.id.is_admin_indicator).visibility)

        button().performClick()
        assertTrue(AppStart.awaitMain { dana.id in series.admins && button().text == "Drop Admin" })
        assertEquals(View.VISIBLE, row(list, "Dana Hill")!!.findViewById<View>(R.id.is_admin_indicator).visibility)
        button().performClick()
        assertTrue(AppStart.awaitMain { dana.id !in series.admins && button().text == "Make Admin" })

        // A long click drops her from the series: she leaves going and is added to droppedByAdmin.
        row(list, "Dana Hill")!!.performLongClick()
        assertTrue(AppStart.awaitMain { row(list, "Dana Hill") == null })
        assertFalse(dana.id in series.going)
        assertTrue(dana.id in series.droppedByAdmin)
    }

    @Test
    fun theAdminAcceptsOneJoinRequestAndDeclinesAnother() {
        val series = chrisMeetup("Closed Nets", false)
        // The series id in the email keeps it distinct for each series made on the shared server.
        val ravi = server.addPlayer("Ravi Iyer", "ravi${series.id}@p.io", null)
        series.joinRequests.add(dana.id)
        series.joinRequests.add(ravi.id)
        val event = openSeries("chris@a.io", "series/${series.id}")
        // The requests badge counts both join requests.
        assertEquals("2", event.findViewById<TextView>(R.id.txt_event_noti).text.toString())
        event.findViewById<View>(R.id.btn_event_requests).performClick()
        val requests = open(EventRequestsActivity::class.java)
        val list = requests.findViewById<RecyclerView>(R.id.event_requests_list_items)

        row(list, "Dana Hill")!!.findViewById<Button>(R.id.btn_accept).performClick()
        // An accepted request leaves the list and the player is added to going.
        assertTrue(AppStart.awaitMain { dana.id in series.going && row(list, "Dana Hill") == null })
        row(list, "Ravi Iyer")!!.findViewById<Button>(R.id.btn_decline).performClick()
        assertTrue(AppStart.awaitMain { ravi.id in series.declined && rows(list).isEmpty() })
        // Both accepting and declining take the player out of joinRequests.
        assertTrue(series.joinRequests.isEmpty())
    }

    @Test
    fun theAdminAddsAGuestAfterAnEmptyNameThenEditsHerFromThePlayersList() {
        val series = chrisMeetup("Guest Night", true)
        val event = openSeries("chris@a.io", "series/${series.id}")
        event.findViewById<View>(R.id.lyt_invite_players).performClick()
        val invited = shadowOf(event).nextStartedActivityForResult
        val invite = open(AdminInvitePlayersActivity::class.java, invited.intent)
        invite.findViewById<View>(R.id.btn_invite_to_app).performClick()
        val started = shadowOf(invite).nextStartedActivityForResult
        val add = open(AddGuestActivity::class.java, started.intent)
        // Saving with an empty name only shows a toast and adds no guest.
        add.findViewById<View>(R.id.btn_save).performClick()
        assertEquals("Please Enter  Name ", ShadowToast.getTextOfLatestToast())
        assertTrue(series.guests.isEmpty())

        add.findViewById<EditText>(R.id.txt_guest_name).setText("Mia Lane")
        add.findViewById<EditText>(R.id.txt_guest_phone).setText("9800000123")
        add.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(AppStart.awaitMain { add.isFinishing })
        // The form puts +91 in front of the number as typed: 9800000123 is stored as
        // +919800000123.
        assertEquals("+919800000123", series.guests.single().phone)
        assertEquals("Yay, we sent an invite to Mia Lane!", ShadowToast.getTextOfLatestToast())
        // Results are handed back step by step: from the guest form to the invite screen, then,
        // after the back press, from the invite screen to the series page.
        shadowOf(invite).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(add).resultIntent)
        invite.onBackPressed()
        // Waits for needPageRefreshTimer to be cleared before the series page gets its result.
        awaitRefreshTaken()
        shadowOf(event).receiveResult(invited.intent, Activity.RESULT_OK, shadowOf(invite).resultIntent)

        // The players' list of the series page, reloaded, shows her among those yet to join.
        event.findViewById<View>(R.id.lbl_players_going_count).performClick()
        val people = open(PlayersGuestsActivity::class.java)
        val guests = people.findViewById<RecyclerView>(R.id.guests_list_items)
        assertTrue(AppStart.awaitMain { rows(guests).map { it.text(R.id.txt_guest_name) } == listOf("Mia Lane") })
        assertEquals("Yet to join", people.findViewById<TextView>(R.id.txt_guest_title).text.toString())
        // A long click on the guest's row opens her edit form.
        rows(guests).single().performLongClick()
        val edit = open(EditGuestActivity::class.java)
        assertEquals("Mia Lane", edit.findViewById<EditText>(R.id.txt_guest_name).text.toString())
        // Her number shows beside the form's +91, as she gave it; renamed, she keeps it.
        assertEquals("9800000123", edit.findViewById<EditText>(R.id.txt_guest_phone).text.toString())
        edit.findViewById<EditText>(R.id.txt_guest_name).setText("Mia Lane-Ross")
        edit.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(AppStart.awaitMain { edit.isFinishing })
        // Changing only the name leaves the stored number with its prefix as it was.
        assertEquals(listOf("Mia Lane-Ross", "+919800000123"), series.guests.single().let { listOf(it.name, it.phone) })
    }

    @Test
    fun aGuestWithAPlayersNumberIsThatPlayerAndTheAdminInvitesHim() {
        val series = chrisMeetup("Number Check", true)
        val omar = server.addPlayer("Omar Said", "omar${series.id}@p.io", "+9198${series.id.toString().padStart(8, '0')}")
        val event = openSeries("chris@a.io", "series/${series.id}")
        event.findViewById<View>(R.id.lbl_players_going_count).performClick()
        val people = open(PlayersGuestsActivity::class.java)
        people.findViewById<View>(R.id.img_invite_players_menu).performClick()
        // The popup's content is searched for its first ListView, and its first item opens the
        // invite screen.
        val choices = listView(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView)!!
        choices.performItemClick(null, 0, 0L)
        val invite = open(AdminInvitePlayersActivity::class.java, shadowOf(people).nextStartedActivityForResult.intent)
        invite.findViewById<View>(R.id.btn_invite_to_app).performClick()
        val started = shadowOf(invite).nextStartedActivityForResult
        val add = open(AddGuestActivity::class.java, started.intent)
        add.findViewById<EditText>(R.id.txt_guest_name).setText("Omar")
        add.findViewById<EditText>(R.id.txt_guest_phone).setText(omar.phone.removePrefix("+91"))
        add.findViewById<View>(R.id.btn_save).performClick()
        // The guest form finds a player with the same number and shows him in a dialog instead of
        // saving a guest.
        assertTrue(AppStart.awaitMain { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Omar Said", dialog.findViewById<TextView>(R.id.existing_player_name).text.toString())
        // Confirming the dialog invites the existing player, so no guest record is made.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(AppStart.awaitMain { add.isFinishing })
        shadowOf(invite).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(add).resultIntent)
        assertTrue(AppStart.awaitMain { omar.id in series.invited })
        assertTrue(series.guests.isEmpty())
    }

    @Test
    fun theSeriesInviteCodeLetsAPlayerJoinThroughTheInviteLink() {
        val series = chrisMeetup("Link Night", false)
        val event = openSeries("chris@a.io", "series/${series.id}")
        // The code that the invite-by-link choices share (their share sheet lists the apps through
        // Robolectric's package manager, which needs a newer Guava than the app's: not run here).
        val code = event.vm.jsVM.execute<String, String>("getSocialInviteCode", null, null)
        // The code the page hands out must match the record's inviteCode.
        assertEquals(series.inviteCode, code)

        // Opening the invite link as Dana adds her to invited by itself; accepting then moves her
        // to going.
        val invited = openSeries("dana@b.io", "series/${series.id}/invite/$code")
        assertTrue(dana.id in series.invited)
        invited.findViewById<View>(R.id.btn_attendance_accept).performClick()
        assertTrue(AppStart.awaitMain { dana.id in series.going })
    }

    /**
     * Depth-first search of a view tree that returns the first ListView found, or null when there
     * is none.
     */
    private fun listView(view: View): ListView? = when (view) {
        is ListView -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { listView(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}
