/*
 * Checks the standings screens that a series builds from its matches' recorded results. A private
 * helper creates a series for today whose first player hosts and whose other players are going.
 * played then attaches finished matches to the first round of the first outing, each with its
 * scores, winner index and, for cricket, its ball-by-ball events. Each test then opens the series
 * as Chris, who only looks on, and reads the visible texts of each row. frames advances the main
 * looper between steps so that work started elsewhere can reach the views.
 */
package com.cyveren.app.Views.Event

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cyveren.app.AppStart
import com.cyveren.app.Models.DomainTypes
import com.cyveren.app.R
import com.cyveren.app.Utils.getActivityIntentByType
import com.cyveren.app.Views.Home.HomeActivity
import com.cyveren.app.domainList
import com.cyveren.standin.server.DomainServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.LocalDate

/** Standings of a meetup and of tournaments, computed from the series' match results. */
@RunWith(RobolectricTestRunner::class)
class StandingsFlowTest {
    /**
     * The server is fetched on every access through DomainServer.start with the test domain's URL.
     */
    private val server get() = DomainServer.start(domainList[DomainTypes.test_satish.value]!!.domainUrl)

    @After
    fun settle() = AppStart.awaitRequestsSettled()

    private fun texts(activity: Activity) = AppStart.visibleTexts(activity.window.decorView)

    /**
     * Five rounds of 100 ms of main-looper time, each followed by 20 ms of real sleep, give about
     * 500 ms of looper time in all.
     */
    private fun frames() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }

    /** A series today (as the create job makes it) hosted by the first of the players, who all go; Chris looks on. */
    private fun series(type: String, sportId: Int, players: List<Int>): DomainServer.SeriesRecord {
        val form = JsonParser.parseString("""{"type":"$type","sportId":$sportId,"title":"Cup $type $sportId","details":"","isPublic":1,
            "placeId":"standings-park","address":"Standings Park","scheduleInput":{"startDate":"1-1-2026","startTime":"6:00 pm",
            "repetition":{"type":"daily","occurances":1,"data":{"days":[]}}},"dates":["${LocalDate.now()}"]}""").asJsonObject
        // players[0] hosts the series; players.drop(1) adds the others to going, so every listed
        // player is a member.
        return server.createSeries(server.player(players[0]), form).also { it.going.addAll(players.drop(1)) }
    }

    /** A match of the series' outing with its result, as the add-match and scorer jobs leave it. */
    private fun played(s: DomainServer.SeriesRecord, round: String, a: Pair<String, List<Int>>, b: Pair<String, List<Int>>,
                       winner: Int, scores: String, live: String? = null): DomainServer.MatchRecord {
        // Sport id 1 gets a cricket match; every other sport gets a set-scored match.
        val type = if (s.sportId == 1) "cricket" else "set"
        val m = server.addMatch(s.id, s.outings[0].id, type, a.first, a.second, b.first, b.second)
        m.roundName = round
        // Adding the match id to the first round is what makes the series count the match in its
        // standings.
        s.outings[0].rounds[0].matches.add(JsonObject().apply { addProperty("matchId", m.id) })
        m.scores = JsonParser.parseString(scores).asJsonObject
        m.winnerSideIndex = winner
        if (live != null) m.live = JsonParser.parseString(live).asJsonObject
        return m
    }

    /**
     * A set-scored result holding only main scores: a to b, with no sets listed.
     */
    private fun setScores(a: Int, b: Int) = """{"setScores":{"sets":[],"mainScores":{"scores":[$a,$b],"isSet":true}}}"""

    /**
     * Players are named prefix 1 to prefix n; players("Ann", 3) makes Ann 1, Ann 2 and Ann 3.
     */
    private fun players(prefix: String, n: Int) = (1..n).map { server.addPlayer("$prefix $it", "${prefix.lowercase()}$it@s.io", null).id }

    private fun openSeries(home: HomeActivity, id: Int): EventActivity {
        val event = Robolectric.buildActivity(EventActivity::class.java, getActivityIntentByType(home, "series/$id")).setup().get()
        assertTrue(AppStart.awaitMain { event.isInitView })
        frames()
        return event
    }

    /**
     * Each row becomes the list of its visible texts, in the order AppStart.visibleTexts returns
     * them.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { AppStart.visibleTexts(list.getChildAt(it)) }

    @Test
    fun meetupStandingsRankThePlayersByTheirResults() {
        // ann, ben and cat are displayed as Ann 1, Ann 2 and Ann 3.
        val (ann, ben, cat) = players("Ann", 3)
        val s = series("meetup", 3, listOf(ann, ben, cat))
        played(s, "Round 1", "Reds" to listOf(ann), "Blues" to listOf(ben), 0, setScores(2, 0)).momPlayerId = ann
        played(s, "Round 1", "Reds" to listOf(ann), "Greens" to listOf(cat), 0, setScores(2, 1))
        // The third match is a tie (-1, 1 to 1).
        played(s, "Round 1", "Blues" to listOf(ben), "Greens" to listOf(cat), -1, setScores(1, 1))
        val event = openSeries(AppStart.signInToHome("chris@a.io").get(), s.id)
        // Page 0 of the event pager is its info tab, where the standings entry is.
        event.findViewById<ViewPager>(R.id.event_time).currentItem = 0
        frames()
        event.findViewById<View>(R.id.list_series_standing).performClick()
        val standing = Robolectric.buildActivity(SeriesStandingActivity::class.java, AppStart.awaitStarted(SeriesStandingActivity::class.java)).setup().get()
        frames()
        // Rank, prefix, name, played, won, man of the match: two wins rank Ann first; Ben and Cat share the tie's point.
        val table = rows(standing.findViewById(R.id.series_standing_list_items))
        // Ann 1 played 2 and won 2, and was man of the match once.
        assertEquals(listOf("1", "st", "Ann 1", "2", "2", "1"), table[0])
        assertEquals(listOf("2", "nd", "Ann 2", "2", "0", "0"), table[1])
        assertEquals("2", table[2][0])
    }

    @Test
    fun aCricketLeagueShowsItsTableAndLeaderboards() {
        // a1, a2, b1 and b2 are Bat 1 to Bat 4; Lions are Bat 1 and 2, and Tigers are Bat 3 and 4.
        val (a1, a2, b1, b2) = players("Bat", 4)
        val s = series("tournament", 1, listOf(a1, a2, b1, b2))
        // Lions bat first: 4 then a1 is bowled; Tigers chase with a 6 (b1).
        val live = """{"rules":{"noOfOvers":1,"isRunForWide":true,"isRunForNoBall":true,"firstBattingSideId":0,"isAllowSingleBatting":false},
            "events":[{"e":"striker","id":$a1},{"e":"nonStriker","id":$a2},{"e":"bowler","id":$b1},{"e":"ball","kind":"bat","bat":4},
            {"e":"ball","kind":"bat","bat":0,"out":{"how":"bowled","batsman":{"id":$a1}}},
            {"e":"striker","id":$b1},{"e":"nonStriker","id":$b2},{"e":"bowler","id":$a1},{"e":"ball","kind":"bat","bat":6}]}"""
        // The summary the scorer keeps: Lions 4 for 1 in 0.2 overs, and Tigers 6 for 0 in 0.1
        // overs, side 1 winning.
        val ckt = """{"cktScores":{"ovsPerSide":1,"firstBattingSide":0,"summary":"Tigers won","scores":[{"sideId":0,"runs":4,"wkts":1,"overs":0.2},{"sideId":1,"runs":6,"wkts":0,"overs":0.1}]}}"""
        played(s, "League", "Lions" to listOf(a1, a2), "Tigers" to listOf(b1, b2), 1, ckt, live)
        // The same match twice, so every tally doubles: Tigers win 2 of 2.
        played(s, "League", "Lions" to listOf(a1, a2), "Tigers" to listOf(b1, b2), 1, ckt, live)
        val event = openSeries(AppStart.signInToHome("chris@a.io").get(), s.id)
        assertEquals(View.VISIBLE, event.findViewById<View>(R.id.btn_standings).visibility)
        event.findViewById<View>(R.id.btn_standings).performClick()
        val screen = Robolectric.buildActivity(StandingsActivity::class.java, AppStart.awaitStarted(StandingsActivity::class.java)).setup()
        var standings = screen.get()
        frames()
        // Teams: rank, name, played, won.
        val teams = rows(standings.findViewById(R.id.list_team_points_info))
        assertEquals(listOf("1", "Tigers", "2", "2"), teams[0])
        assertEquals(listOf("2", "Lions", "2", "0"), teams[1])
        // Batting, most runs: name, team, runs, average (Bat 3 was never out: none), strike rate.
        standings.findViewById<ViewPager>(R.id.lb_view_pager).currentItem = 1
        frames()
        val batting = standings.supportFragmentManager.fragments.filterIsInstance<LBFragment>().first { it.pos == 0 }
        val runs = rows(batting.requireView().findViewById(R.id.batting_or_bowling_options_list))
        // Bat 3 made 6 off 1 ball in each match: 12 runs, strike rate 6 / 1 × 100 = 600, and no
        // average because he was never out.
        assertEquals(listOf("Bat 3", "Tigers", "12", "600"), runs[0])
        // Bat 1 made 4 off 2 balls and was out in each match: 8 runs, average 8 / 2 = 4, strike
        // rate 4 / 2 × 100 = 200.
        assertEquals(listOf("Bat 1", "Lions", "8", "4", "200"), runs[1])

        // Turning the screen re-creates the leaderboards, each with its own tab titles.
        standings = screen.recreate().get()
        frames()
        val bowling = standings.supportFragmentManager.fragments.filterIsInstance<LBFragment>().first { it.pos == 1 }
        assertEquals("Most Wickets", bowling.subTabBuilder.listOfTitles[0])
    }

    @Test
    fun aTennisTournamentShowsItsGroupAndKnockoutRoundsAndItsTeams() {
        // a, b and c are Net 1, Net 2 and Net 3, playing as Aces, Lobs and Volleys.
        val (a, b, c) = players("Net", 3)
        val s = series("tournament", 3, listOf(a, b, c))
        played(s, "Group A", "Aces" to listOf(a), "Lobs" to listOf(b), 0, setScores(2, 0))
        played(s, "Group A", "Aces" to listOf(a), "Volleys" to listOf(c), 1, setScores(1, 2))
        played(s, "Group A", "Lobs" to listOf(b), "Volleys" to listOf(c), 1, setScores(0, 2))
        // Winner 0 is side a, so Volleys beat Aces in the final.
        played(s, "Final", "Volleys" to listOf(c), "Aces" to listOf(a), 0, setScores(2, 1))
        val event = openSeries(AppStart.signInToHome("chris@a.io").get(), s.id)
        event.findViewById<View>(R.id.btn_standings).performClick()
        val table = Robolectric.buildActivity(LeaguePointStandingTable::class.java, AppStart.awaitStarted(LeaguePointStandingTable::class.java)).setup().get()
        frames()
        val texts = texts(table)
        assertTrue(texts.toString(), texts.containsAll(listOf("Group A", "Final")))
        // The final's winner and loser.
        assertTrue(texts.toString(), texts.containsAll(listOf("Volleys", "Aces")))
        val rounds = table.findViewById<RecyclerView>(R.id.list_standings_info)
        // From the first round section, into its first round list, to that round's team points
        // table.
        val group = rounds.getChildAt(0).findViewById<RecyclerView>(R.id.list_rounds_info).getChildAt(0).findViewById<RecyclerView>(R.id.list_team_points_info)
        // Volleys won both group matches: first, 4 points.
        group.getChildAt(0).performClick()
        val details = Robolectric.buildActivity(TeamGroupDetailsActivity::class.java, AppStart.awaitStarted(TeamGroupDetailsActivity::class.java)).setup().get()
        assertEquals("Volleys", details.findViewById<android.widget.TextView>(R.id.txt_title).text.toString())
        assertEquals("4", details.findViewById<android.widget.TextView>(R.id.txt_points_count).text.toString())
        assertEquals("0", details.findViewById<android.widget.TextView>(R.id.txt_lost_count).text.toString())

        // The info tab's teams: a team's players.
        event.findViewById<ViewPager>(R.id.event_time).currentItem = 0
        frames()
        // The info tab's team list; the row showing Volleys is picked by its text, not by its
        // position.
        val teams = event.findViewById<RecyclerView>(R.id.list_teams)
        (0 until teams.childCount).map { teams.getChildAt(it) }.first { "Volleys" in AppStart.visibleTexts(it) }.performClick()
        val players = Robolectric.buildActivity(TeamPlayersActivity::class.java, AppStart.awaitStarted(TeamPlayersActivity::class.java)).setup().get()
        frames()
        // The team screen shows the team's name and its only player, Net 3 (c).
        assertTrue(texts(players).toString(), texts(players).containsAll(listOf("Volleys", "Net 3")))
    }
}
