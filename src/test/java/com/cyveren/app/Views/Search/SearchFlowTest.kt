package com.cyveren.app.Views.Search

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.AppStart
import com.cyveren.app.R
import com.cyveren.app.Views.Messages.TwoPlayers
import com.cyveren.app.Views.Profile.ProfileActivity
import com.cyveren.standin.server.DomainServer
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SearchFlowTest : TwoPlayers() {

    /**
     * Finds the pager fragment whose "tab" argument equals the tab type's value; first throws if
     * the pager has not made that fragment yet, and awaitMain does not catch the throw.
     */
    private fun tab(search: SearchActivity, tab: SearchPagerAdapter.SearchTabType) =
        search.supportFragmentManager.fragments.first { it.arguments?.getInt("tab") == tab.value }.requireView()

    /**
     * The players tab's rows reduced to their name texts, in list order; the discover test relies
     * on that order being nearest first.
     */
    private fun names(search: SearchActivity) =
        rows(tab(search, SearchPagerAdapter.SearchTabType.SEARCH_PLAYERS).findViewById(R.id.list_filter_people))
            .map { it.findViewById<TextView>(R.id.txt_profile_name).text.toString() }

    /**
     * apply returns the player, so a call can be chained straight after player(...).
     */
    private fun DomainServer.Player.at(place: String, lat: Float, lng: Float, sport: Int) = apply {
        placeId = place
        address = place
        latitude = lat
        longitude = lng
        favSports.add(sport)
    }

    /** A series of the host's with one date, as the create job makes it. */
    private fun series(host: String, type: String, sport: Int, title: String, public: Boolean, place: String, address: String, date: java.time.LocalDate) =
        server.createSeries(player(host), com.google.gson.JsonParser.parseString(
            """{"type":"$type","sportId":$sport,"title":"$title","details":"","isPublic":${if (public) 1 else 0},"placeId":"$place","address":"$address",
            "scheduleInput":{"startDate":"1-1-2026","startTime":"6:00 pm","repetition":{"type":"daily","occurances":1,"data":{"days":[]}}},
            "dates":["$date"]}""").asJsonObject)

    /** He searches from Home's toolbar for the text; the first row of the events tab (null until one shows). */
    private fun firstEventFound(player: DomainServer.Player, text: String): () -> View? {
        // Returns a lambda rather than a row: each call reads the events tab's rows again, so a
        // poll inside awaitMain sees the latest results, and firstOrNull gives null while the list
        // is empty.
        val home = signInToHome(player)
        shadowOf(home.get()).clickMenuItem(R.id.searchMenu)
        val search = open(SearchActivity::class.java)
        // The search field is filled only after the search screen reports initView.
        assertTrue(AppStart.awaitMain { search.get().initView })
        search.get().findViewById<EditText>(R.id.txt_search_menu_name).setText(text)
        return { rows(tab(search.get(), SearchPagerAdapter.SearchTabType.SEARCH_EVENTS).findViewById(R.id.list_filter_people)).firstOrNull() }
    }

    @Test
    fun searchFromHomeFindsPeopleByNameToFollowAndOpen() {
        val gail = player("Gail Stone")
        // Hobart's favourite sport 2 is what the row's games label shows below as "Football "
        // (with its trailing space).
        val hobart = player("Hobart Quillfeather").at("mill-lane", 0f, 0f, 2)
        val home = signInToHome(gail)
        shadowOf(home.get()).clickMenuItem(R.id.searchMenu)
        val search = open(SearchActivity::class.java)
        assertTrue(AppStart.awaitMain { search.get().initView })

        // "quillfeath" is a lowercase fragment of "Quillfeather", so the list must hold exactly
        // one name.
        search.get().findViewById<EditText>(R.id.txt_search_menu_name).setText("quillfeath")
        assertTrue(AppStart.awaitMain { names(search.get()) == listOf("Hobart Quillfeather") })
        val row = rows(tab(search.get(), SearchPagerAdapter.SearchTabType.SEARCH_PLAYERS).findViewById(R.id.list_filter_people))[0]
        assertEquals("Football ", row.findViewById<TextView>(R.id.txt_games_played).text.toString())
        val follow = row.findViewById<Button>(R.id.btn_admin)
        assertEquals("FOLLOW", follow.text.toString())
        follow.performClick()
        assertTrue(AppStart.awaitMain { hobart.id in gail.following })
        // The row is fetched and laid out again on each poll instead of reusing the row read
        // above.
        assertTrue(AppStart.awaitMain {
            rows(tab(search.get(), SearchPagerAdapter.SearchTabType.SEARCH_PLAYERS).findViewById(R.id.list_filter_people))[0]
                .findViewById<Button>(R.id.btn_admin).text.toString() == "FOLLOWING"
        })

        rows(tab(search.get(), SearchPagerAdapter.SearchTabType.SEARCH_PLAYERS).findViewById(R.id.list_filter_people))[0].performClick()
        // getIntExtra's default 0 never equals a real player id, so a missing extra fails here.
        assertEquals(hobart.id, started(ProfileActivity::class.java).getIntExtra("id", 0))

        // A name nobody has: both tabs show their empty state.
        search.get().findViewById<EditText>(R.id.txt_search_menu_name).setText("zzqxv")
        val people = tab(search.get(), SearchPagerAdapter.SearchTabType.SEARCH_PLAYERS)
        assertTrue(AppStart.awaitMain { "No players found!" in AppStart.visibleTexts(people) })
        // In the empty state the list itself is GONE, not just empty.
        assertTrue(people.findViewById<View>(R.id.list_filter_people).visibility == View.GONE)
        assertEquals("No events found!", tab(search.get(), SearchPagerAdapter.SearchTabType.SEARCH_EVENTS)
            .findViewById<TextView>(R.id.txt_result_status).text.toString())
    }

    @Test
    fun eventsAreFoundByPlaceAndByTitleAndOneOpensItsSeries() {
        // Gail's saved place fern-hill matches only the first meetup's place; both meetups are Hal
        // Fern's, two days ahead.
        val gail = player("Gail Fern").at("fern-hill", 0f, 0f, 1)
        val date = java.time.LocalDate.now().plusDays(2)
        fun meetup(title: String, place: String, address: String) = series("Hal Fern", "meetup", 1, title, true, place, address, date)
        meetup("Fernhill Evening Nets", "fern-hill", "Fern Hill")
        val dawn = meetup("Quayside Dawn Nets", "quay-side", "Quay Side")
        val home = signInToHome(gail)
        home.get().findViewById<View>(R.id.nav_discovery).performClick()
        val search = open(SearchActivity::class.java)
        // For a row without the location field, ?.text gives null and toString() makes it the
        // string "null", so such a row still fails the list comparison.
        fun events() = rows(tab(search.get(), SearchPagerAdapter.SearchTabType.SEARCH_EVENTS).findViewById(R.id.list_filter_people))
            .map { it.findViewById<TextView>(R.id.txt_event_location)?.text.toString() }  // a tournament row has none

        // By place: his saved place (the device's location refused).
        assertTrue(AppStart.awaitMain { shadowOf(search.get()).lastRequestedPermission != null })
        val request = shadowOf(search.get()).lastRequestedPermission
        // Denying the request makes the search fall back to Gail's saved place, so only the Fern
        // Hill meetup shows, with its address prefixed by "@".
        search.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(AppStart.awaitMain { events() == listOf("@Fern Hill") })

        // By title, the filter set to names.
        search.get().findViewById<View>(R.id.img_filter_menu).performClick()
        // The filter dialog's content view; radio_name switches the search from place to titles
        // before "dawn nets" is typed.
        val filter = (ShadowDialog.getLatestDialog() as Dialog).findViewById<View>(android.R.id.content)
        filter.findViewById<View>(R.id.radio_name).performClick()
        filter.findViewById<View>(R.id.btn_apply).performClick()
        search.get().findViewById<EditText>(R.id.txt_search_menu_name).setText("dawn nets")
        assertTrue(AppStart.awaitMain { events() == listOf("@Quay Side") })
        val row = rows(tab(search.get(), SearchPagerAdapter.SearchTabType.SEARCH_EVENTS).findViewById(R.id.list_filter_people))[0]
        // The date label is the day of the month and the lowercase short English month; a date on
        // 5 March reads "5 mar".
        assertEquals("${date.dayOfMonth} ${date.month.getDisplayName(java.time.format.TextStyle.SHORT, java.util.Locale.ENGLISH).lowercase()}",
            row.findViewById<TextView>(R.id.txt_event_date1).text.toString())
        row.performClick()
        // Opening the row starts EventActivity with the id of the Quayside series, not the
        // Fernhill one.
        assertEquals(dawn.id, started(com.cyveren.app.Views.Event.EventActivity::class.java).getIntExtra("id", 0))
    }

    @Test
    fun aPlayerJoinsAMeetupFromTheResults() {
        val gail = player("Gail Reed")
        val meetup = series("Hal Reed", "meetup", 1, "Reedbank Sunday Kickabout", true, "reed-bank", "Reed Bank", java.time.LocalDate.now().plusDays(3))
        val row = firstEventFound(gail, "sunday kickabout")
        // Waits on the location text, which is only present once the search has answered.
        assertTrue(AppStart.awaitMain { row()?.findViewById<TextView>(R.id.txt_event_location)?.text.toString() == "@Reed Bank" })
        assertEquals(View.VISIBLE, row()!!.findViewById<View>(R.id.btn_join).visibility)

        row()!!.findViewById<Button>(R.id.btn_join).performClick()
        // GOING shows in the row once the join has gone through; the server's going set is then
        // checked directly.
        assertTrue(AppStart.awaitMain { row()!!.findViewById<TextView>(R.id.txt_going).text.toString() == "GOING" })
        assertTrue(gail.id in meetup.going)
        assertEquals(View.GONE, row()!!.findViewById<View>(R.id.btn_join).visibility)
    }

    @Test
    fun aPlayerAsksToJoinAPrivateTournamentFromTheResults() {
        val gail = player("Gail Tarn")
        val cup = series("Hal Tarn", "tournament", 2, "Tarnside Winter Cup", false, "tarn-side", "Tarn Side", java.time.LocalDate.now().plusDays(4))
        val row = firstEventFound(gail, "winter cup")
        // Polls the title rather than the location, since a tournament row has no location field.
        assertTrue(AppStart.awaitMain { row()?.findViewById<TextView>(R.id.txt_event_title)?.text.toString() == "Tarnside Winter Cup" })
        assertEquals(View.VISIBLE, row()!!.findViewById<View>(R.id.btn_join_request).visibility)

        row()!!.findViewById<Button>(R.id.btn_join_request).performClick()
        assertTrue(AppStart.awaitMain { row()!!.findViewById<TextView>(R.id.card_attendance_state).isShown })
        // A private tournament takes a join request, not a join: the row shows "interested", and
        // the player lands in joinRequests but not in going.
        assertEquals("interested", row()!!.findViewById<TextView>(R.id.card_attendance_state).text.toString())
        assertEquals(View.GONE, row()!!.findViewById<View>(R.id.btn_join_request).visibility)
        assertTrue(gail.id in cup.joinRequests)
        assertTrue(gail.id !in cup.going)
    }

    @Test
    fun discoverFindsPeopleByPlaceNearestFirstWithinTheDistanceAndSports() {
        // Gail and Ivo share one point; at latitude 51.5 Jude's point lies about 3 km east and
        // Kip's about 40 km north.
        val gail = player("Gail Harbour").at("harbour-point", 51.50f, -0.12f, 3)
        player("Ivo Harbour").at("harbour-point", 51.50f, -0.12f, 3)
        player("Jude Dock").at("east-dock", 51.50f, -0.077f, 4)
        player("Kip Far").at("far-field", 51.86f, -0.12f, 3)
        val home = signInToHome(gail)
        home.get().findViewById<View>(R.id.nav_discovery).performClick()
        val search = open(SearchActivity::class.java)

        // The device's location is refused: the search goes by his saved place, any distance, nearest first.
        fun refuseLocation() {
            val request = shadowOf(search.get()).lastRequestedPermission
            // The first permission asked for is coarse location; asserting it here also catches a
            // request for a different permission.
            assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, request.requestedPermissions[0])
            search.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        }
        assertTrue(AppStart.awaitMain { shadowOf(search.get()).lastRequestedPermission != null })
        refuseLocation()
        // take(4) checks only the four nearest rows; any rows after them are not checked.
        assertTrue(AppStart.awaitMain { names(search.get()).take(4) == listOf("Gail Harbour", "Ivo Harbour", "Jude Dock", "Kip Far") })
        // With location refused, the location field shows the saved placeId as it is stored.
        assertEquals("harbour-point", search.get().findViewById<TextView>(R.id.txt_search_menu_location).text.toString())

        // The filter: within 10 km, Badminton left out.
        search.get().findViewById<View>(R.id.img_filter_menu).performClick()
        val filter = (ShadowDialog.getLatestDialog() as Dialog).findViewById<View>(android.R.id.content)
        filter.findViewById<View>(R.id.radio_name).performClick()
        filter.findViewById<View>(R.id.radio_location).performClick()
        // Limits the search to 10 on the distance bar, which leaves Kip, about 40 km away, outside
        // it.
        filter.findViewById<DiscreteSeekBar>(R.id.seekBar_distance).setProgress(10)
        rows(filter.findViewById<RecyclerView>(R.id.list_sports))
            .first { it.findViewById<TextView>(R.id.txtv_sportname).text == "Badminton" }
            .findViewById<CheckBox>(R.id.chbx_single_sport).performClick()
        // Unchecking a single sport also clears the all-sports box.
        assertTrue(!filter.findViewById<CheckBox>(R.id.chbx_all_sport).isChecked)
        val first = shadowOf(search.get()).lastRequestedPermission
        filter.findViewById<View>(R.id.btn_apply).performClick()
        // Applying the filter asks for location again; the identity check (!==) tells a new
        // request from the one saved before the click.
        assertTrue(AppStart.awaitMain { shadowOf(search.get()).lastRequestedPermission !== first })
        refuseLocation()
        // The exact list: with the distance and sport filters applied, only Gail and Ivo are left.
        assertTrue(AppStart.awaitMain { names(search.get()) == listOf("Gail Harbour", "Ivo Harbour") })
    }
}
