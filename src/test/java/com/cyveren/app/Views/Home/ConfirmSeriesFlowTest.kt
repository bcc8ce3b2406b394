/*
 * Checks the Home cards that ask a player to confirm series where she had been added as a guest by
 * phone number. Two meetups each get Ivy as a guest through a POST to the server's guests API,
 * made under a session id registered for the host. Her phone is then set to the same number and
 * Home is opened. One card is declined on Home; the other opens its series page, where the confirm
 * bar accepts.
 */
package com.cyveren.app.Views.Home

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.AppStart
import com.cyveren.app.Models.DomainTypes
import com.cyveren.app.R
import com.cyveren.app.Views.Event.EventActivity
import com.cyveren.app.domainList
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The confirm-series cards (Home job 4): series that had the new player as a guest, by his phone number. */
@RunWith(RobolectricTestRunner::class)
class ConfirmSeriesFlowTest {
    @After
    fun settle() = AppStart.awaitRequestsSettled()

    @Test
    fun aGuestDeclinesOneSeriesOnItsHomeCardAndConfirmsAnotherOnItsPage() {
        val s = HomeSession("Ivy")
        val hal = s.player("Hal")
        // Hal's two meetups, each with Ivy as a guest by her phone number (as the series page's guest form adds one).
        val (first, second) = listOf("Tuesday tennis", "Friday tennis").map { title ->
            s.meetup(hal, title, LocalDate.now().plusDays(1)).also { series ->
                synchronized(s.server) { s.server.sessions["confirm-test"] = hal.id }
                (URL("${domainList[DomainTypes.test_satish.value]!!.domainUrl}api/series/${series.id}/guests?sid=confirm-test").openConnection() as HttpURLConnection).run {
                    // The guest is posted as the host would add one, and each add must answer 200.
                    requestMethod = "POST"
                    doOutput = true
                    outputStream.use { it.write("""{"name":"Ivy","phnNumber":"+15550107"}""".toByteArray()) }
                    assertEquals(200, responseCode)
                }
            }
        }
        // Only once her own phone matches the guests' number do the two series count as hers to
        // confirm.
        s.me.phone = "+15550107"
        val home = s.open()
        val panel = home.findViewById<View>(R.id.lyt_confirm_series_list)
        val cards = home.findViewById<RecyclerView>(R.id.confirm_series_list)
        assertTrue(AppStart.awaitMain { panel.visibility == View.VISIBLE })
        assertEquals(2, cards.adapter!!.itemCount)

        s.layout(cards)
        // Declining puts her in declined and removes the guest record, and only that card leaves
        // the list.
        cards.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<Button>(R.id.btn_confirm_series_decline).performClick()
        assertTrue(AppStart.awaitMain { cards.adapter!!.itemCount == 1 })
        assertTrue(first.declined.contains(s.me.id) && first.guests.isEmpty() && !first.going.contains(s.me.id))
        // The panel stays shown while one card is left.
        assertEquals(View.VISIBLE, panel.visibility)

        // The other card opens its series page, where the confirm bar asks her too.
        s.layout(cards)
        // Tapping the card's series part opens that series page instead of answering on Home.
        cards.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.confirm_series_list_event).performClick()
        val event = s.opened(home, EventActivity::class.java).get()
        assertTrue(AppStart.awaitMain { event.isInitView })
        val bar = event.findViewById<View>(R.id.lyt_confirm_custom_snackbar)
        assertEquals(View.VISIBLE, bar.visibility)
        event.findViewById<Button>(R.id.btn_yes).performClick()
        assertTrue(AppStart.awaitMain { bar.visibility == View.GONE })
        // Confirming moves her from guest to going.
        assertTrue(second.going.contains(s.me.id) && second.guests.isEmpty())
        // Confirming also leaves her an uncleared reminder that points at the series' first
        // outing.
        assertTrue(s.server.reminders.any { it.playerId == s.me.id && it.path == "event/${second.outings[0].id}" && !it.cleared })
    }
}
