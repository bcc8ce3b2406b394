/*
 * Follows a live match from the viewer's side. The test server holds the scorer's record as JSON,
 * and a viewer opened from the live-matches list shows the counts it derives from that record.
 * Changes written into the record later must show up while the viewer is open and stop showing
 * once it goes back. signIn logs in through the login screen before each test. The cricket tests
 * check totals, overs and the score-card screens; the set test checks the points labels.
 */
package com.cyveren.app.Views.AddMatch

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.AndroidApplication
import com.cyveren.app.AppStart
import com.cyveren.app.Models.DomainTypes
import com.cyveren.app.R
import com.cyveren.app.Views.Home.HomeActivity
import com.cyveren.app.Views.Login.LoginActivity
import com.cyveren.app.domainList
import com.cyveren.standin.server.DomainServer
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Watching live: a series' live matches, a viewer following the scorer's record, the score card. */
@RunWith(RobolectricTestRunner::class)
class LiveViewerFlowTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Evaluated on each use, by calling DomainServer.start with the test domain's URL.
     */
    private val server get() = DomainServer.start(domainList[DomainTypes.test_satish.value]!!.domainUrl)

    @After
    fun settle() = AppStart.awaitRequestsSettled()

    /** Chris signs in by e-mail on the login screen; Home's intent is started. */
    private fun signIn() {
        // This login and session state is shared across tests in the same JVM, so it is reset
        // before signing in.
        LoginActivity.loginState = LoginActivity.State.Initial
        AndroidApplication.appActivite = 0
        AndroidApplication.sessionVm = null
        AppStart.startHostInitializers(app)
        AppStart.selectTestDomain(app)
        // Creating the account can leave it signed in, so it is signed out again. The login screen
        // then opens signed out, with an account ready to sign in to.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("chris@a.io", "secret12")
        FirebaseAuth.getInstance().signOut()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        // Sign-in is usable only after the screen's JS has loaded.
        assertTrue(AppStart.awaitMain { login.get().vmLogin.isJsLoadSuccessful().value == true })
        val signIn = login.get().findViewById<Button>(R.id.btn_sign_in)
        login.get().findViewById<EditText>(R.id.txt_user_signin).setText("chris@a.io")
        // Sign-in is clicked once after the e-mail is entered and once more after the password.
        signIn.performClick()
        login.get().findViewById<EditText>(R.id.txt_pswd).setText("secret12")
        signIn.performClick()
        assertTrue(AppStart.awaitMain {
            // Drains the queue of started intents until Home's intent shows up; generateSequence
            // stops at the first null.
            generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == HomeActivity::class.java.name }
        })
        // Destroys the login screen so it does not outlive the sign-in.
        login.pause().stop().destroy()
    }

    private fun texts(activity: android.app.Activity) = AppStart.visibleTexts(activity.window.decorView)

    @Test
    fun aViewerFollowsTheScorersCountAndOpensTheScoreCard() {
        signIn()
        // Six players: the first three play for Lions, the last three for Tigers.
        val ids = (1..6).map { server.addPlayer("Player $it", "p$it@c.io", null).id }
        val match = server.addMatch(90070, 90700, "cricket", "Lions", ids.take(3), "Tigers", ids.drop(3))
        // The scorer's record as the scorer screen keeps it: rules, openers, a bowler and two balls.
        match.live = JsonParser().parse("""{"rules":{"noOfOvers":2,"isRunForWide":true,"isRunForNoBall":true,
            "firstBattingSideId":0,"isAllowSingleBatting":false},"events":[{"e":"striker","id":${ids[0]}},
            {"e":"nonStriker","id":${ids[1]}},{"e":"bowler","id":${ids[3]}},{"e":"ball","kind":"bat","bat":4},
            {"e":"ball","kind":"wide","extra":0}]}""").asJsonObject

        val viewer = viewer(90070, match.id)
        // Before the first count, the second innings' button only tells that the first is on.
        viewer.get().findViewById<Button>(R.id.btn_innings2).performClick()
        assertEquals("Hey cool!Still it is 1st innings", ShadowToast.getTextOfLatestToast())
        val total = viewer.get().findViewById<TextView>(R.id.txt_total_score)
        // The four plus the wide's run under isRunForWide give 4 + 1 = 5 runs and no wicket. The
        // wide is not a counted ball, so the overs read 0.1.
        assertTrue(AppStart.awaitMain { total.text == "5/0" })
        assertEquals("(0.1)", viewer.get().findViewById<TextView>(R.id.txt_total_overs).text)

        // The scorer records a wicket: the viewer follows.
        synchronized(server) {
            // The wicket ball has bat 0, so the runs stay at 5 while wickets go to 1 and counted
            // balls to 2.
            match.live.getAsJsonArray("events").add(JsonParser().parse(
                """{"e":"ball","kind":"bat","bat":0,"out":{"how":"bowled","batsman":{"id":${ids[0]},"type":"player"}}}"""))
        }
        assertTrue(AppStart.awaitMain { total.text == "5/1" })
        assertEquals("(0.2)", viewer.get().findViewById<TextView>(R.id.txt_total_overs).text)

        viewer.get().findViewById<Button>(R.id.btn_innings1).performClick()
        // ids[3] is Player 4, the bowler, so the bowled batsman's dismissal line reads b Player 4.
        assertTrue(AppStart.awaitMain { "b Player 4" in texts(viewer.get()) })
        val card = viewer.get().findViewById<android.view.View>(R.id.view_pager_score_card)
        // The batting list: a batsman's balls (Player 1's four, the wide, his wicket).
        card.findViewById<RecyclerView>(R.id.recycler_view_bat).getChildAt(0).performClick()
        // The row click only queues an intent; the test builds the activity itself from that
        // intent.
        val batsman = Robolectric.buildActivity(com.cyveren.app.Views.Commons.BowlerAndBatsmanOverStatsActivity::class.java,
            shadowOf(viewer.get()).nextStartedActivity).setup().get()
        assertEquals("Player 1", batsman.findViewById<TextView>(R.id.txt_name).text)
        val faced = batsman.findViewById<RecyclerView>(R.id.list_overs)
        assertTrue(AppStart.awaitMain { faced.getChildAt(0) != null })
        assertEquals(3, faced.getChildAt(0).findViewById<RecyclerView>(R.id.balls_list).adapter!!.itemCount)
        // The score card's bowling list: a bowler's overs, then the balls of an over.
        fun button(root: android.view.View, label: String): android.view.View? = when {
            root is Button && root.text == label -> root
            root is android.view.ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { button(root.getChildAt(it), label) }
            else -> null
        }
        button(card, "bowling")!!.performClick()
        val bowlers = card.findViewById<RecyclerView>(R.id.recycler_view_bowling)
        assertTrue(AppStart.awaitMain { bowlers.getChildAt(0) != null })
        bowlers.getChildAt(0).performClick()
        val stats = Robolectric.buildActivity(com.cyveren.app.Views.Commons.BowlerAndBatsmanOverStatsActivity::class.java,
            shadowOf(viewer.get()).nextStartedActivity).setup().get()
        assertEquals("Player 4", stats.findViewById<TextView>(R.id.txt_name).text)
        val overs = stats.findViewById<RecyclerView>(R.id.list_overs)
        assertTrue(AppStart.awaitMain { overs.getChildAt(0) != null })
        // All three balls fall in the first over.
        assertEquals("Over 1", overs.getChildAt(0).findViewById<TextView>(R.id.txt_over_number).text)
        // Tapping the header opens the over's ball list.
        overs.getChildAt(0).findViewById<android.view.View>(R.id.lyt_over_header).performClick()
        assertEquals(3, overs.getChildAt(0).findViewById<RecyclerView>(R.id.list_balls).adapter!!.itemCount)
        // 5 runs in the over: the four, the wide's run and the wicket ball's 0.
        assertEquals("5", overs.getChildAt(0).findViewById<TextView>(R.id.txt_runs_in_current_over).text)
        // Back: the viewer follows no more.
        viewer.get().findViewById<android.view.View>(R.id.img_back).performClick()
        afterBack { match.live.getAsJsonArray("events").add(JsonParser().parse("""{"e":"ball","kind":"bat","bat":6}""")) }
        // Still 5/1: a six added after going back never shows.
        assertEquals("5/1", total.text)
    }

    /** The viewer of the series' live match, opened from EventActivity's live-matches list (the series id and its score type). */
    private fun viewer(sid: Int, matchId: Int): org.robolectric.android.controller.ActivityController<LiveCricketScoreViewerActivity> {
        val list = Robolectric.buildActivity(LiveMatchesActivity::class.java,
            Intent(app, LiveMatchesActivity::class.java).putExtra("sid", sid).putExtra("seriesType", "cricket")).setup()
        val rows = list.get().findViewById<RecyclerView>(R.id.live_matches)
        // Exactly one live match is expected in the series, and its row must be laid out before it
        // can be clicked.
        assertTrue(AppStart.awaitMain { rows.adapter?.itemCount == 1 && rows.getChildAt(0) != null })
        assertTrue(texts(list.get()).containsAll(listOf("Lions", "Tigers")))
        rows.getChildAt(0).performClick()
        val started = shadowOf(list.get()).nextStartedActivity
        // The row's intent carries the match id under match-id; 0 is the default when the extra is
        // absent.
        assertEquals(matchId, started.getIntExtra("match-id", 0))
        return Robolectric.buildActivity(LiveCricketScoreViewerActivity::class.java, started).setup()
    }

    @Test
    fun theScoreCardKeepsTheRunsOfTheBatsmenNotOutWhenTheInningsEnds() {
        signIn()
        // Batters 1 and 2 play for Lions, 3 and 4 for Tigers.
        val ids = (1..4).map { server.addPlayer("Batter $it", "b$it@c.io", null).id }
        val match = server.addMatch(90072, 90720, "cricket", "Lions", ids.take(2), "Tigers", ids.drop(2))
        // One over, two a side: a four and a single, then Batter 2 bowled ends the innings; Batter 1 is not out.
        match.live = JsonParser().parse("""{"rules":{"noOfOvers":1,"isRunForWide":true,"isRunForNoBall":true,"firstBattingSideId":0,
            "isAllowSingleBatting":false},"events":[{"e":"striker","id":${ids[0]}},{"e":"nonStriker","id":${ids[1]}},{"e":"bowler","id":${ids[2]}},
            {"e":"ball","kind":"bat","bat":4},{"e":"ball","kind":"bat","bat":1},
            {"e":"ball","kind":"bat","bat":0,"out":{"how":"bowled","batsman":{"id":${ids[1]},"type":"player"}}}]}""").asJsonObject
        val viewer = viewer(90072, match.id)
        // Tigers batting means the first innings is over and the viewer has moved to the chase.
        assertTrue(AppStart.awaitMain { viewer.get().findViewById<TextView>(R.id.txt_batting_team_name).text == "Tigers" })
        viewer.get().findViewById<Button>(R.id.btn_innings1).performClick()
        fun row() = viewer.get().findViewById<RecyclerView>(R.id.recycler_view_bat)?.getChildAt(0)
        assertTrue(AppStart.awaitMain { row() != null })
        // Batter 1 has 4 + 1 = 5 runs from 2 balls and is still listed, although not out when the
        // innings ended.
        assertEquals(listOf("Batter 1", "5", "( 2 )"), listOf(R.id.batsman_name, R.id.txt_runs, R.id.txt_balls).map { row()!!.findViewById<TextView>(it).text.toString() })
        viewer.get().findViewById<android.view.View>(R.id.img_back).performClick()
    }

    /** A change of the scorer's record after the viewer went back, then time for a follow to show it. */
    private fun afterBack(change: () -> Unit) {
        // The change is made while holding the server object's lock, like the other edits of a
        // live record in this class.
        synchronized(server) { change() }
        // About 1.5 s of idling (30 × 50 ms) gives a viewer that is still following time to show
        // the change. An unchanged screen afterwards means the follow stopped.
        repeat(30) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(50) }
    }

    @Test
    fun aSetViewerFollowsThePointsUntilItGoesBack() {
        signIn()
        val ids = (1..2).map { server.addPlayer("Setter $it", "s$it@c.io", null).id }
        val match = server.addMatch(90071, 90710, "set", "Ann", ids.take(1), "Ben", ids.drop(1))
        // points lists the side that won each point: 0, 0, 1 gives two points to the left side and
        // one to the right.
        match.live = JsonParser().parse("""{"rules":{"numOfSets":3,"winPoints":11,"servesPerSide":2},"firstServeIndex":0,"points":[0,0,1]}""").asJsonObject
        val list = Robolectric.buildActivity(LiveMatchesActivity::class.java,
            Intent(app, LiveMatchesActivity::class.java).putExtra("sid", 90071).putExtra("seriesType", "set")).setup()
        val rows = list.get().findViewById<RecyclerView>(R.id.live_matches)
        assertTrue(AppStart.awaitMain { rows.getChildAt(0) != null })
        rows.getChildAt(0).performClick()
        val viewer = Robolectric.buildActivity(LiveSetScoreViewerActivity::class.java, shadowOf(list.get()).nextStartedActivity).setup()
        val left = viewer.get().findViewById<TextView>(R.id.lbl_points_left)
        // Points are shown as two digits.
        assertTrue(AppStart.awaitMain { left.text == "02" })
        assertEquals("01", viewer.get().findViewById<TextView>(R.id.lbl_points_right).text)
        // A fourth point, won by side 0, takes the left side to three.
        synchronized(server) { match.live.getAsJsonArray("points").add(0) }
        assertTrue(AppStart.awaitMain { left.text == "03" })

        viewer.get().findViewById<android.view.View>(R.id.img_back).performClick()
        afterBack { match.live.getAsJsonArray("points").add(0) }
        // Still 03: the point added after going back never shows.
        assertEquals("03", left.text)
    }
}
