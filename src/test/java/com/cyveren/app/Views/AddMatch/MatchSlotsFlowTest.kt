/*
 * Robolectric flow tests for the matches of a series' outing, run against the shared in-process
 * DomainServer. Each test signs in, builds a meetup and its matches straight on the server's
 * records, and opens the series page on its matches tab. It then clicks through the add/edit match
 * screens, scorers and previews, and checks both the server's records and the texts on screen.
 * Clicks only record the activities they start, so a test waits for the intent with
 * AppStart.awaitStarted and builds the activity itself. Results between activities are passed back
 * by hand with receiveResult. frames() pumps the main looper between steps.
 */
package com.cyveren.app.Views.AddMatch

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.Switch
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cyveren.app.AppStart
import com.cyveren.app.R
import com.cyveren.app.Utils.getActivityIntentByType
import com.cyveren.app.Views.AddMatch.MatchTestSupport.server
import com.cyveren.app.Views.Event.EventActivity
import com.cyveren.app.Views.Event.EventMatchAdapter
import com.cyveren.app.Views.Home.HomeActivity
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.time.LocalDate

/**
 * Matches in a series' outing: added and deleted from the series page, scored live from its card,
 * cheered. A tall screen: the series page's header leaves its matches tab room.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class MatchSlotsFlowTest {
    /**
     * The server keeps its players between test classes, so signIn adds this player only when no
     * player has this e-mail yet.
     */
    private val MAX = "max@slots.io"

    /**
     * Runs after every test, through AppStart, before the next test starts.
     */
    @After
    fun settle() = AppStart.awaitRequestsSettled()

    /**
     * Five rounds of 100 ms on the main looper, 500 ms of looper time in all. The 20 ms real sleep
     * in each round gives other threads time to post their results before the next idle.
     */
    private fun frames() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }

    private fun texts(activity: Activity) = AppStart.visibleTexts(activity.window.decorView)

    /** Max, whose series and stories no other test's feed or form holds (the server's records outlive a test class), is there; he or another signs in. */
    private fun signIn(email: String = MAX): HomeActivity {
        // The check is on Max's e-mail, not the one signing in, because meetup() looks Max up as
        // the owner. It would throw if another player signed in first and Max had never been
        // added.
        if (server.players.none { it.email == MAX }) server.addPlayer("Max Court", MAX, null)
        return AppStart.signInToHome(email).get()
    }

    /** A meetup of Max's today (as the create job makes it; tennis unless told) that the players go to. */
    private fun meetup(players: List<Int>, sportId: Int = 3): com.cyveren.standin.server.DomainServer.SeriesRecord {
        // The schedule is daily with one occurrence, and dates lists only today, so the page shows
        // an outing today. The tests read it as s.outings[0] and as the first outing card.
        val form = JsonParser.parseString("""{"type":"meetup","sportId":$sportId,"title":"Court nights","details":"","isPublic":1,
            "placeId":"slot-park","address":"Slot Park","scheduleInput":{"startDate":"1-1-2026","startTime":"6:00 pm",
            "repetition":{"type":"daily","occurances":1,"data":{"days":[]}}},"dates":["${LocalDate.now()}"]}""").asJsonObject
        // Players are put straight into the record's going list, so they are available for the
        // teams without any invitation flow.
        return server.createSeries(server.players.first { it.email == MAX }, form).also { it.going.addAll(players) }
    }

    /** The series page on its matches tab. */
    private fun openMatches(home: HomeActivity, seriesId: Int): EventActivity {
        // setup() runs the activity through create, start and resume with the intent that
        // getActivityIntentByType builds for the "series/<id>" path.
        val event = Robolectric.buildActivity(EventActivity::class.java, getActivityIntentByType(home, "series/$seriesId")).setup().get()
        assertTrue(AppStart.awaitMain { event.isInitView })
        // Page 1 of the event_time pager is the matches tab. Each frame lets the switch lay out
        // before the list is read.
        event.findViewById<ViewPager>(R.id.event_time).currentItem = 1
        frames()
        val list = event.findViewById<RecyclerView>(R.id.list_outings)
        // The message prints the adapter count, height and visibility, to tell an empty list apart
        // from one laid out with no room. The tall-screen @Config exists for this case.
        assertTrue("outings ${list.adapter?.itemCount} ${list.height} ${list.isShown}", list.childCount > 0)
        return event
    }

    /**
     * Only laid-out children count, so this is the first visible outing's card.
     */
    private fun outingCard(event: EventActivity): View = event.findViewById<RecyclerView>(R.id.list_outings).getChildAt(0)

    /** A team's name, through the team-name screen that its name opens. */
    private fun name(add: AddEditMatchActivity, teams: MakeTeamFragment, side: Int, name: String) {
        // The click only records the team-name screen's start. The test answers that request as
        // the screen would, with key "new_team" and the chosen team_name.
        teams.requireView().findViewById<View>(side).performClick()
        val naming = shadowOf(add).nextStartedActivityForResult
        shadowOf(add).receiveResult(naming.intent, Activity.RESULT_OK, Intent().putExtra("key", "new_team").putExtra("team_name", name))
        frames()
    }

    /** The teams' save, then the result page's save without scores. */
    private fun save(add: AddEditMatchActivity, teams: MakeTeamFragment) {
        // The teams' Save moves on to the result page when both sides have players. The set-scored
        // details fragment is looked up after the frames.
        teams.requireView().findViewById<Button>(R.id.btn_save).performClick()
        frames()
        val details = add.supportFragmentManager.fragments.filterIsInstance<SetTypeMatchDetailsFragment>().first()
        // With the scores switch off, the result page saves the match without any scores.
        details.requireView().findViewById<Switch>(R.id.switch_add_scores).isChecked = false
        details.requireView().findViewById<Button>(R.id.btn_save).performClick()
        assertTrue(AppStart.awaitMain { add.isFinishing })
    }

    /** The preview of the first match card of the page's outing. */
    private fun preview(event: EventActivity): MatchCardPreviewActivity {
        // findViewById searches the card's tree depth first, so this is the top view of the first
        // match card in the outing.
        outingCard(event).findViewById<View>(R.id.img_top_view).performClick()
        return Robolectric.buildActivity(MatchCardPreviewActivity::class.java, AppStart.awaitStarted(MatchCardPreviewActivity::class.java)).setup().get()
    }

    @Test
    fun anAdminAddsAMatchToTheOutingEditsAndDeletesIt() {
        val home = signIn()
        val (pat, sam) = MatchTestSupport.players("Pat", 2)
        val s = meetup(listOf(pat, sam))
        val event = openMatches(home, s.id)
        // The outing card's add button starts AddEditMatchActivity. awaitStarted returns its
        // intent, and the next line builds the activity from it.
        outingCard(event).findViewById<View>(R.id.btn_add_match).performClick()
        val add = Robolectric.buildActivity(AddEditMatchActivity::class.java, AppStart.awaitStarted(AddEditMatchActivity::class.java)).setup().get()
        frames()
        val teams = add.supportFragmentManager.fragments.filterIsInstance<MakeTeamFragment>().first()
        // The players who go: Max, Pat 1, Pat 2; Pat 1 to team A. Team B has no players yet: Save says so.
        teams.addPlayersFromDialog(listOf(1), DragStartSource.TEAM_A.value)
        frames()
        name(add, teams, R.id.txt_team_a, "Aces")
        name(add, teams, R.id.txt_team_b, "Lobs")
        // The count is kept so the test can show that the refused save below reached no server.
        val before = server.matches.size
        teams.requireView().findViewById<Button>(R.id.btn_save).performClick()
        frames()
        // Save with an empty side is refused three ways: a toast naming that side, the pager kept
        // on page 0, and no new match on the server.
        assertEquals("Please add players to Lobs", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertEquals(0, add.findViewById<ViewPager>(R.id.addmatch_viewpager).currentItem)
        assertEquals(before, server.matches.size)
        // Pat 2 (now second) to team B.
        teams.addPlayersFromDialog(listOf(1), DragStartSource.TEAM_B.value)
        frames()
        save(add, teams)
        val match = server.matches.last()
        // The names come back in side order, A then B. sides holds one list of player ids per
        // side, in the same order.
        assertEquals(listOf("Aces", "Lobs"), match.sideNames.toList())
        assertEquals(listOf(listOf(pat), listOf(sam)), match.sides)

        // The series page shows the match card; its preview edits it (a team's new name) and deletes it.
        val again = openMatches(home, s.id)
        // Team names are shown in capitals on the match card.
        assertTrue(texts(again).toString(), texts(again).containsAll(listOf("ACES", "LOBS")))
        // The preview's edit item opens AddEditMatchActivity again on the same match.
        shadowOf(preview(again)).clickMenuItem(R.id.edit_match)
        val edit = Robolectric.buildActivity(AddEditMatchActivity::class.java, AppStart.awaitStarted(AddEditMatchActivity::class.java)).setup().get()
        frames()
        val editTeams = edit.supportFragmentManager.fragments.filterIsInstance<MakeTeamFragment>().first()
        name(edit, editTeams, R.id.txt_team_a, "Smashes")
        save(edit, editTeams)
        // match is the server's record object read again after the save, so the rename shows in
        // its sideNames.
        assertEquals(listOf("Smashes", "Lobs"), match.sideNames.toList())
        val preview = preview(openMatches(home, s.id))
        shadowOf(preview).clickMenuItem(R.id.delete_match)
        assertTrue(AppStart.awaitMain { preview.isFinishing })
        // server.match gives null once the match is removed.
        assertTrue(server.match(match.id) == null)
        assertTrue("ACES" !in texts(openMatches(home, s.id)))
    }

    /** The available players' row that shows the text. */
    private fun availableRow(teams: MakeTeamFragment, text: String): View {
        val avail = teams.requireView().findViewById<RecyclerView>(R.id.list_available_players)
        // Only laid-out children are searched. first throws NoSuchElementException when no row
        // shows the text, which fails the test at this point.
        return (0 until avail.childCount).map { avail.getChildAt(it) }.first { text in AppStart.visibleTexts(it) }
    }

    /**
     * Max's meetup with the player, its Add match opened, and a guest added there: the available players' Add
     * opens the invite list, its invite to the app the guest form.
     */
    private fun teamsWithAGuest(home: HomeActivity, player: Int, name: String, phone: String): Triple<com.cyveren.standin.server.DomainServer.SeriesRecord, AddEditMatchActivity, MakeTeamFragment> {
        val s = meetup(listOf(player))
        outingCard(openMatches(home, s.id)).findViewById<View>(R.id.btn_add_match).performClick()
        val add = Robolectric.buildActivity(AddEditMatchActivity::class.java, AppStart.awaitStarted(AddEditMatchActivity::class.java)).setup().get()
        frames()
        val teams = add.supportFragmentManager.fragments.filterIsInstance<MakeTeamFragment>().first()
        // The "Add" row among the available players opens the admin invite list instead of adding
        // a player.
        availableRow(teams, "Add").performClick()
        val inviteIntent = AppStart.awaitStarted(com.cyveren.app.Views.Event.AdminInvitePlayersActivity::class.java)
        val invite = Robolectric.buildActivity(com.cyveren.app.Views.Event.AdminInvitePlayersActivity::class.java, inviteIntent).setup().get()
        invite.findViewById<View>(R.id.btn_invite_to_app).performClick()
        // The invite list starts the guest form for a result. The form is built from that recorded
        // intent.
        val guestIntent = shadowOf(invite).nextStartedActivityForResult.intent
        val guest = Robolectric.buildActivity(AddGuestActivity::class.java, guestIntent).setup().get()
        guest.findViewById<android.widget.EditText>(R.id.txt_guest_name).setText(name)
        guest.findViewById<android.widget.EditText>(R.id.txt_guest_phone).setText(phone)
        guest.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(AppStart.awaitMain { guest.isFinishing })
        // The guest form's result goes back to the invite list. Its own result is read only after
        // the back press on the next line.
        shadowOf(invite).receiveResult(guestIntent, Activity.RESULT_OK, shadowOf(guest).resultIntent)
        invite.onBackPressed()
        // The invite list's result goes back to Add match, which puts the guest among the
        // available players.
        shadowOf(add).receiveResult(inviteIntent, Activity.RESULT_OK, shadowOf(invite).resultIntent)
        frames()
        return Triple(s, add, teams)
    }

    @Test
    fun aGuestAddedWhileTheTeamsAreMadePlaysInTheMatch() {
        val home = signIn()
        // Destructuring takes the one id in the list.
        val (gia) = MatchTestSupport.players("Gia", 1)
        val (s, add, teams) = teamsWithAGuest(home, gia, "Gwen Guest", "")
        // Available now: Max, Gia 1, Gwen Guest. Gia 1 to team A, then Gwen (now second) to team B.
        teams.addPlayersFromDialog(listOf(1), DragStartSource.TEAM_A.value)
        // Both moves use index 1, because Gia 1 has already left the available list.
        teams.addPlayersFromDialog(listOf(1), DragStartSource.TEAM_B.value)
        frames()
        name(add, teams, R.id.txt_team_a, "Owls")
        name(add, teams, R.id.txt_team_b, "Hawks")
        save(add, teams)
        val match = server.matches.last()
        // Guests are kept apart from players. sides and guests each hold one list per side, so
        // Gwen's guest id sits at index 1 of guests, with an empty players list for side B.
        assertEquals(listOf(listOf(gia), listOf<Int>()), match.sides)
        assertEquals(listOf(listOf<Int>(), listOf(s.guests[0].id)), match.guests)
        // The match card shows her in Hawks.
        val texts = texts(openMatches(home, s.id))
        // The card may show more than her first name, so only the start of the text is matched.
        assertTrue(texts.toString(), texts.contains("HAWKS") && texts.any { it.startsWith("Gwen") })
    }

    @Test
    fun aGuestEditedFromTheTeamsKeepsHerPhoneAndTheTeamsShowHerNewName() {
        val home = signIn()
        val (ivy) = MatchTestSupport.players("Ivy", 1)
        val (s, add, teams) = teamsWithAGuest(home, ivy, "Gwen", "9800000777")
        fun row(text: String) = availableRow(teams, text)
        // Her long press opens the guest form with her name; a new name saved, the teams show it.
        row("Gwen").performLongClick()
        // A long press on a guest row starts EditGuestActivity, filled with her details.
        val editIntent = AppStart.awaitStarted(EditGuestActivity::class.java)
        val edit = Robolectric.buildActivity(EditGuestActivity::class.java, editIntent).setup().get()
        assertEquals("Gwen", edit.findViewById<android.widget.EditText>(R.id.txt_guest_name).text.toString())
        edit.findViewById<android.widget.EditText>(R.id.txt_guest_name).setText("Rhea")
        edit.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(AppStart.awaitMain { edit.isFinishing })
        shadowOf(add).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).resultIntent)
        frames()
        val her = s.guests.single()
        // Her phone is stored in another form than entered. The ten digits 9800000777 are kept as
        // "+919800000777".
        assertEquals(listOf("Rhea", "+919800000777"), listOf(her.name, her.phone))
        // Only the available players' list is read, so the old name must be gone from that list
        // alone.
        val avail = AppStart.visibleTexts(teams.requireView().findViewById(R.id.list_available_players))
        assertTrue(avail.toString(), "Rhea" in avail && "Gwen" !in avail)
        // Her id is no player's (a side's members are found by id).
        assertTrue(server.players.none { it.id == her.id })
    }

    /** A match of the series' outing between two sides (one player each unless told), as the add-match job leaves it. */
    private fun outingMatch(s: com.cyveren.standin.server.DomainServer.SeriesRecord, a: Int, b: Int, scoreType: String = "set", sideA: List<Int> = listOf(a)): com.cyveren.standin.server.DomainServer.MatchRecord {
        // The side names are always "Ann" and "Ben", whatever the players are called. Side A holds
        // only a unless sideA is given.
        val m = server.addMatch(s.id, s.outings[0].id, scoreType, "Ann", sideA, "Ben", listOf(b))
        // The match is listed in the outing's first round as {"matchId": id}. The series page
        // shows only the matches listed there.
        s.outings[0].rounds[0].matches.add(com.google.gson.JsonObject().apply { addProperty("matchId", m.id) })
        return m
    }

    @Test
    fun aMatchScoredLiveFromItsCardTellsItsResultInTheFeed() {
        val home = signIn()
        val (ann, ben) = MatchTestSupport.players("Lee", 2)
        val s = meetup(listOf(ann, ben))
        val match = outingMatch(s, ann, ben)
        val event = openMatches(home, s.id)
        outingCard(event).findViewById<View>(R.id.btn_start_live).performClick()
        val scorer = Robolectric.buildActivity(SetTypeScorerActivity::class.java, AppStart.awaitStarted(SetTypeScorerActivity::class.java)).setup().get()
        // The rules dialog is the fragment tagged "Match Preferences". dialogView waits until it
        // is showing.
        val rules = MatchTestSupport.dialogView(scorer, "Match Preferences")
        // One set won at 2 points, with one serve per side and the left side serving first. Two
        // left points then end the set and the match.
        rules.findViewById<android.widget.EditText>(R.id.no_of_sets).setText("1")
        rules.findViewById<android.widget.EditText>(R.id.win_points).setText("2")
        rules.findViewById<android.widget.EditText>(R.id.serves_per_side).setText("1")
        rules.findViewById<android.widget.RadioButton>(R.id.first_serve_left).isChecked = true
        rules.findViewById<Button>(R.id.btn_submit).performClick()
        frames()
        // Each point gets its frames before the next click. After the second point, the dialog's
        // positive button below confirms the result.
        repeat(2) { scorer.findViewById<View>(R.id.btn_add_point_left).performClick(); frames() }
        (org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() as android.app.AlertDialog)
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppStart.awaitMain { scorer.isFinishing })
        // Index 0 is the left side, which scored both points.
        assertEquals(0, match.winnerSideIndex)

        // The result's story heads Max's feed, with the match card.
        val again = Robolectric.buildActivity(HomeActivity::class.java, Intent(home, HomeActivity::class.java)).setup().get()
        // The new Home is read only after its model is set up, and after the frames that lay out
        // its feed.
        assertTrue(AppStart.awaitMain { again.isModelInitialized })
        frames()
        // The story's words may be spread over several views, so the texts are joined before the
        // check.
        assertTrue(texts(again).toString(), texts(again).joinToString("").contains("Max Court gave the result of Ann vs Ben"))
        assertTrue(texts(again).containsAll(listOf("ANN", "BEN")))
    }

    @Test
    fun aCricketMatchStartedLiveFromItsCardOpensTheScorerAndTheCardShowsTheCount() {
        val home = signIn()
        val (ann, ben, cy) = MatchTestSupport.players("Ola", 3)
        // sportId 1 makes a cricket meetup. Side A gets Ann and Cy, and side B gets Ben.
        val s = meetup(listOf(ann, ben, cy), sportId = 1)
        val match = outingMatch(s, ann, ben, "cricket", listOf(ann, cy))
        outingCard(openMatches(home, s.id)).findViewById<View>(R.id.btn_start_live).performClick()
        val scorer = Robolectric.buildActivity(LiveScoreScorerViewActivity::class.java, AppStart.awaitStarted(LiveScoreScorerViewActivity::class.java)).setup().get()
        val rules = MatchTestSupport.dialogView(scorer, "Match Preferences")
        rules.findViewById<android.widget.EditText>(R.id.edit_text_overs).setText("3")
        rules.findViewById<android.widget.RadioButton>(R.id.btn_teamA).isChecked = true
        rules.findViewById<android.widget.RadioButton>(R.id.btn_wide_yes).isChecked = true
        rules.findViewById<android.widget.RadioButton>(R.id.btn_no_ball_yes).isChecked = true
        rules.findViewById<Button>(R.id.btn_submit).performClick()
        frames()
        // The test waits until the rules reach the server's live record, then checks the overs
        // there.
        assertTrue(AppStart.awaitMain { match.live?.getAsJsonObject("rules") != null })
        assertEquals(3, match.live.getAsJsonObject("rules").get("noOfOvers").asInt)
        assertEquals("Ann vs Ben", MatchTestSupport.text(scorer, R.id.appbar_title))
        assertEquals("Select Striker", MatchTestSupport.text(scorer, R.id.txt_striker_name))
        // Ann's side opens with a four: the match card shows the count as the viewers see it.
        for ((pick, name) in listOf(R.id.lyt_striker to "Ola 1", R.id.lyt_non_striker to "Ola 3", R.id.lyt_pick_bowler to "Ola 2")) {
            scorer.findViewById<View>(pick).performClick()
            // pickPlayer looks for the "Select Striker" dialog tag for every pick, the bowler's
            // too. Ola 1 and Ola 3 bat for side A, and Ola 2 bowls for side B.
            MatchTestSupport.pickPlayer(scorer, name)
        }
        scorer.findViewById<View>(R.id.btn_four).performClick()
        // The test waits until the live record holds four events before it reads the card again.
        assertTrue(AppStart.awaitMain { match.live.getAsJsonArray("events").size() == 4 })
        val card = AppStart.visibleTexts(outingCard(openMatches(home, s.id)))
        // The batting side shows 4/0 after 0.1 overs. The other side still shows 0/0 after 0.0
        // overs.
        assertTrue(card.toString(), card.containsAll(listOf("4/0", "0.1 Ovs", "0/0", "0.0 Ovs")))
    }

    @Test
    fun aPlayedCricketMatchsScoresEditedFromItsPreviewAreSavedAndShown() {
        val home = signIn()
        val (kes, ott) = MatchTestSupport.players("Kes", 2)
        val s = meetup(listOf(kes, ott), sportId = 1)
        val match = outingMatch(s, kes, ott, "cricket")
        // Stored as played: side 0 made 47 for 3 and side 1 made 39 for 2, each in 5 overs, with
        // side 0 as winner.
        match.scores = JsonParser.parseString("""{"cktScores":{"ovsPerSide":5,"firstBattingSide":0,"summary":"Ann won","scores":[
            {"sideId":0,"runs":47,"wkts":3,"overs":5.0},{"sideId":1,"runs":39,"wkts":2,"overs":5.0}]}}""").asJsonObject
        match.winnerSideIndex = 0
        shadowOf(preview(openMatches(home, s.id))).clickMenuItem(R.id.edit_match)
        val edit = Robolectric.buildActivity(AddEditMatchActivity::class.java, AppStart.awaitStarted(AddEditMatchActivity::class.java)).setup().get()
        frames()
        // A new name for Ben's side: the teams' change binds the result page again.
        val teams = edit.supportFragmentManager.fragments.filterIsInstance<MakeTeamFragment>().first()
        name(edit, teams, R.id.txt_team_b, "Otters")
        // The teams' Save leads on to the cricket result page. Its fields are bound again after
        // the rename.
        teams.requireView().findViewById<Button>(R.id.btn_save).performClick()
        frames()
        val details = edit.supportFragmentManager.fragments.filterIsInstance<CricketTypeMatchDetailsFragment>().first().requireView()
        // The second side's score is edited to 48 for 4. The first side's 47/3 is left as it was.
        details.findViewById<android.widget.EditText>(R.id.txt_runs_second).setText("48")
        details.findViewById<android.widget.EditText>(R.id.txt_wckts_second).setText("4")
        details.findViewById<Button>(R.id.btn_save).performClick()
        assertTrue(AppStart.awaitMain { edit.isFinishing })
        val card = AppStart.visibleTexts(outingCard(openMatches(home, s.id)))
        assertTrue(card.toString(), card.containsAll(listOf("47/3", "48/4")))
    }

    @Test
    fun aPlayerWhoIsNoAdminOfTheSeriesMayNotEditOrDeleteItsMatch() {
        val (pia, ned) = MatchTestSupport.players("Pia", 2)
        val home = signIn("pia1@m.io")
        // The meetup is still owned by Max, so Pia goes as a player but is no admin.
        val s = meetup(listOf(pia, ned))
        outingMatch(s, pia, ned)
        val preview = preview(openMatches(home, s.id))
        // The frames let the preview build its toolbar menu before the items are read.
        frames()
        val menu = preview.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu
        // Both the edit item and the delete item are hidden.
        assertEquals(listOf(false, false), listOf(menu.findItem(R.id.edit_match).isVisible, menu.findItem(R.id.delete_match).isVisible))
    }

    @Test
    fun thePreviewShowsOneAddResultThatOpensTheResultAndNoneForAPlayedMatch() {
        val home = signIn()
        val (ann, ben) = MatchTestSupport.players("Rae", 2)
        val s = meetup(listOf(ann, ben))
        outingMatch(s, ann, ben)
        val open = preview(openMatches(home, s.id))
        // Exactly one "Add result" shows on the preview of an unscored match.
        assertEquals(1, texts(open).count { it == "Add result" })
        open.findViewById<View>(R.id.btn_add_result).performClick()
        // Clicking "Add result" starts AddEditMatchActivity. The test only waits for its intent.
        AppStart.awaitStarted(AddEditMatchActivity::class.java)
        val played = meetup(listOf(ann, ben))
        // A second meetup holds a match scored 1–0 in sets. Stored scores alone make its preview
        // show no "Add result".
        outingMatch(played, ann, ben).scores = JsonParser.parseString("""{"setScores":{"sets":[],"mainScores":{"scores":[1,0],"isSet":true}}}""").asJsonObject
        assertTrue("Add result" !in texts(preview(openMatches(home, played.id))))
    }

    @Test
    fun playersCheerASideAndHighFiveTheWinners() {
        val home = signIn()
        val (ann, ben) = MatchTestSupport.players("Kim", 2)
        val s = meetup(listOf(ann, ben))
        val open = outingMatch(s, ann, ben)
        val done = outingMatch(s, ann, ben)
        // The second match is stored as played 0–1, with side 1 (Ben's) as winner.
        done.scores = JsonParser.parseString("""{"setScores":{"sets":[],"mainScores":{"scores":[0,1],"isSet":true}}}""").asJsonObject
        done.winnerSideIndex = 1
        val event = openMatches(home, s.id)
        val cards = outingCard(event).findViewById<RecyclerView>(R.id.list_matches)
        // This cheers the left side of the first, open match, which shows up as one entry in
        // cheers[0].
        cards.getChildAt(0).findViewById<View>(R.id.img_cheers_off1).performClick()
        assertTrue(AppStart.awaitMain { open.cheers[0].size == 1 })
        // A played match takes no more cheers; its winners take high-fives.
        cards.getChildAt(1).findViewById<View>(R.id.img_cheers_off1).performClick()
        cards.getChildAt(1).findViewById<View>(R.id.btn_high5).performClick()
        assertTrue(AppStart.awaitMain { done.high5s.size == 1 })
        assertEquals(0, done.cheers[0].size)

        // Who cheered: the count on Ann's side opens the list.
        frames()
        // The count on the left of the open match's card opens LikesCheersActivity, the list of
        // who cheered.
        cards.getChildAt(0).findViewById<View>(R.id.lyt_cheers_hi5_count_left).performClick()
        val list = Robolectric.buildActivity(com.cyveren.app.Views.Event.LikesCheersActivity::class.java,
            AppStart.awaitStarted(com.cyveren.app.Views.Event.LikesCheersActivity::class.java)).setup().get()
        frames()
        assertTrue(texts(list).toString(), "Max Court" in texts(list))

        // Who high-fived: the count on the winners' side (Ben's, the right) opens the high-fives list.
        cards.getChildAt(1).findViewById<View>(R.id.lyt_cheers_hi5_count_right).performClick()
        val hi5s = Robolectric.buildActivity(com.cyveren.app.Views.Event.CheersHi5ListActivity::class.java,
            AppStart.awaitStarted(com.cyveren.app.Views.Event.CheersHi5ListActivity::class.java)).setup().get()
        frames()
        // The list names the winners' side "Ben", counts "High5s (1)" and names Max as the one who
        // high-fived.
        assertTrue(texts(hi5s).toString(), texts(hi5s).containsAll(listOf("Ben", "High5s (1)", "Max Court")))
    }

    @Test
    fun aRoundWithMoreMatchesThanACardShowsLoadsTheRestWhenSwiped() {
        val home = signIn()
        val (ann, ben) = MatchTestSupport.players("Rex", 2)
        val s = meetup(listOf(ann, ben))
        // Six matches are made in one outing's round, and the last is kept to compare ids.
        val last = (1..6).map { outingMatch(s, ann, ben) }.last()
        val event = openMatches(home, s.id)
        // Five matches, then a loading card; swiped to it, the sixth comes (and the admin's add card).
        val cards = outingCard(event).findViewById<RecyclerView>(R.id.list_matches)
        // Before any swipe the adapter holds six items, so the sixth match is not loaded yet.
        assertEquals(6, cards.adapter!!.itemCount)
        // Each scroll moves one card's width, and five of them reach the loading card.
        repeat(5) { cards.scrollBy(cards.width, 0); frames() }
        assertTrue(AppStart.awaitMain { cards.adapter!!.itemCount == 7 })
        // Index 5 of the adapter's matches is the sixth match, the last one made.
        assertEquals(last.id, (cards.adapter as EventMatchAdapter).matches[5].matchId)
    }
}
