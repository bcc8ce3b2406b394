/*
 * Plays whole cricket matches on the scorer screen against the test server, checking both the
 * screen and the record the server receives. openScorer builds the series' live-matches host and
 * asks its page for the scorer page of the match. It parks that page in ShareModelData before
 * starting the scorer activity, which is opened with no extras. Each step then clicks a view and
 * idles the main looper, so the screen is updated before the next assertion. The server record is
 * read after awaitMain because it arrives asynchronously, and after each test awaitRequestsSettled
 * waits for outstanding requests.
 */
package com.cyveren.app.Views.AddMatch

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.AppStart
import com.cyveren.app.Models.LiveScoresView
import com.cyveren.app.Models.ScoreViewer
import com.cyveren.app.R
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.Views.AddMatch.MatchTestSupport.dialogView
import com.cyveren.app.Views.AddMatch.MatchTestSupport.pickPlayer
import com.cyveren.app.Views.AddMatch.MatchTestSupport.server
import com.cyveren.app.Views.AddMatch.MatchTestSupport.text
import com.cyveren.app.Models.Either
import com.cyveren.app.ViewModels.JSViewModel
import org.junit.After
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

/** Live cricket scoring on the scorer screen: the rules, the players, each kind of ball, undo, the innings and the result. */
@RunWith(RobolectricTestRunner::class)
class CricketScorerFlowTest {
    /**
     * Read on each use, so it is the Application of the current Robolectric test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun settle() = AppStart.awaitRequestsSettled()

    /**
     * The scorer screen of a match of series sid, opened as the match card's start-live button opens it:
     * the host page's getCricketScorerPage gives the scorer page, kept as "scorerPageObj".
     */
    private fun openScorer(sid: Int, matchId: Int): ActivityController<LiveScoreScorerViewActivity> {
        val host = Robolectric.buildActivity(LiveMatchesActivity::class.java,
            Intent(app, LiveMatchesActivity::class.java).putExtra("sid", sid).putExtra("seriesType", "cricket")).setup()
        // The host's model must load before its page can answer getCricketScorerPage.
        assertTrue(AppStart.awaitMain { host.get().vm.liveModel.value != null })
        var page: JSViewModel<*>? = null
        host.get().vm.jsVM.executeAsyncObject<Int, LiveScoresView>("getCricketScorerPage", matchId) {
            // An error answer leaves page null, and the wait below then fails.
            if (it is Either.Right) page = it.value.data
        }
        assertTrue(AppStart.awaitMain { page != null })
        // Must be stored before the scorer activity is built: the scorer Intent carries no extras,
        // so the page has to be in the store by the time setup runs.
        ShareModelData.instance.storeData("scorerPageObj", page!!)
        return Robolectric.buildActivity(LiveScoreScorerViewActivity::class.java, Intent(app, LiveScoreScorerViewActivity::class.java)).setup()
    }

    /** The rules dialog of a new match: overs, the team that bats first (A), a run for a wide and for a no-ball. */
    private fun submitRules(scorer: LiveScoreScorerViewActivity, overs: String, battingFirst: Int = R.id.btn_teamA) {
        val v = dialogView(scorer, "Match Preferences")
        v.findViewById<EditText>(R.id.edit_text_overs).setText(overs)
        v.findViewById<RadioButton>(battingFirst).isChecked = true
        v.findViewById<RadioButton>(R.id.btn_wide_yes).isChecked = true
        v.findViewById<RadioButton>(R.id.btn_no_ball_yes).isChecked = true
        // Wide and no-ball are both set to yes, so each scores one run in the tests below.
        v.findViewById<Button>(R.id.btn_submit).performClick()
        // Idling lets the screen act on the submitted rules before the next tap.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Clicks each view in order and idles after every click. A list of balls is therefore scored
     * one by one, each settled before the next.
     */
    private fun tap(scorer: LiveScoreScorerViewActivity, vararg ids: Int) = ids.forEach {
        scorer.findViewById<android.view.View>(it).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The score reads runs/wickets ( overs.balls ), trimmed of outer spaces.
     */
    private fun score(scorer: LiveScoreScorerViewActivity) = text(scorer, R.id.txt_score_overs).trim()

    @Test
    fun theScorerCountsEachBallAndUndoesTheLast() {
        MatchTestSupport.signIn()
        val ids = MatchTestSupport.players("Bat", 2) + MatchTestSupport.players("Bowl", 2)
        val match = server.addMatch(90080, 90800, "cricket", "Lions", ids.take(2), "Tigers", ids.drop(2))
        val scorer = openScorer(90080, match.id).get()
        submitRules(scorer, "2")
        assertEquals("Lions vs Tigers", text(scorer, R.id.appbar_title))
        // Scoring waits for the striker, the non-striker and the bowler.
        tap(scorer, R.id.lyt_striker); pickPlayer(scorer, "Bat 1")
        tap(scorer, R.id.lyt_non_striker); pickPlayer(scorer, "Bat 2")
        tap(scorer, R.id.lyt_pick_bowler); pickPlayer(scorer, "Bowl 1")

        // Four, single, wide, no-ball: 4 + 1 + 1 + 1 = 7 runs. Only the four and the single are
        // counted balls, hence 0.2.
        tap(scorer, R.id.btn_four, R.id.btn_run1, R.id.btn_wide, R.id.btn_no_ball)
        assertEquals("7/0 ( 0.2 )", score(scorer))
        // The single put Bat 2 on strike; the wide and the no-ball (a run each) are not counted balls.
        assertEquals("Bat 2", text(scorer, R.id.txt_striker_name))
        // Bat 1 is now the non-striker, with 4 + 1 = 5 runs from 2 balls.
        assertEquals("5 ( 2 )", text(scorer, R.id.txt_non_striker_score))
        // The bowler concedes all 7 runs, extras included.
        assertEquals("7", text(scorer, R.id.txt_runs_conceded))
        // The over list has four entries: the wide and the no-ball appear in it even though they
        // are not counted balls.
        assertEquals(4, scorer.findViewById<RecyclerView>(R.id.this_over_recycler_view).adapter!!.itemCount)

        // Undo removes the last entry, the no-ball: 7 - 1 = 6 runs, still 0.2 overs.
        tap(scorer, R.id.btn_delete_last_ball)
        assertEquals("6/0 ( 0.2 )", score(scorer))
        tap(scorer, R.id.btn_striker_exchange)
        assertEquals("Bat 1", text(scorer, R.id.txt_striker_name))
        // The scorer's record on the server: the rules, the three players, the balls, the exchange.
        AppStart.awaitMain { match.live.getAsJsonArray("events").lastOrNull()?.asJsonObject?.get("e")?.asString == "swap" }
        val events = match.live.getAsJsonArray("events")
        // Three ball events, not four: the undo removed the no-ball from the record as well.
        assertEquals(listOf("striker", "nonStriker", "bowler", "ball", "ball", "ball", "swap"), events.map { it.asJsonObject.get("e").asString })
    }

    @Test
    fun anInningsEndsAtItsLastWicketAndTheChaseWinsTheMatch() {
        MatchTestSupport.signIn()
        val ids = MatchTestSupport.players("Red", 2) + MatchTestSupport.players("Blue", 2)
        val match = server.addMatch(90081, 90810, "cricket", "Reds", ids.take(2), "Blues", ids.drop(2))
        val scorer = openScorer(90081, match.id).get()
        // The second side, Blues, bats first.
        submitRules(scorer, "1", R.id.btn_teamB)
        tap(scorer, R.id.lyt_striker); pickPlayer(scorer, "Blue 1")
        tap(scorer, R.id.lyt_non_striker); pickPlayer(scorer, "Blue 2")
        tap(scorer, R.id.lyt_pick_bowler); pickPlayer(scorer, "Red 1")
        tap(scorer, R.id.btn_six)
        // Bowled: the out dialog's first choice. With two players a side the first wicket ends the innings.
        tap(scorer, R.id.btn_out)
        val out = dialogView(scorer, "Out")
        out.findViewById<RadioButton>(R.id.btn_out_bowled).isChecked = true
        out.findViewById<Button>(R.id.btn_submit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Blues made 6 for 1, so Reds now bat with a target of 6 + 1 = 7. With a one-over match
        // they have 6 balls.
        assertEquals("Reds", text(scorer, R.id.txt_batting_team_name))
        assertEquals("0/0 ( 0.0 )", score(scorer))
        assertEquals("Target: 7", text(scorer, R.id.txt_target))
        assertEquals("Reds need 7 runs from 6 balls", text(scorer, R.id.txt_summary))
        // The new innings starts with no players chosen.
        assertEquals("Select Striker", text(scorer, R.id.txt_striker_name))

        tap(scorer, R.id.lyt_striker); pickPlayer(scorer, "Red 1")
        tap(scorer, R.id.lyt_non_striker); pickPlayer(scorer, "Red 2")
        tap(scorer, R.id.lyt_pick_bowler); pickPlayer(scorer, "Blue 1")
        // 4 + 2 + 1 = 7 reaches the target on the third ball, which ends the match.
        tap(scorer, R.id.btn_four, R.id.btn_run2, R.id.btn_run1)
        assertEquals("Reds won", text(scorer, R.id.txt_summary))
        // The match is over: the scorer confirms and the result is submitted.
        val done = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(done.isShowing)
        // Confirming submits the result and closes the scorer.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppStart.awaitMain { scorer.isFinishing })
        // Side index 0 is Reds, the first side given to addMatch, even though Reds batted second.
        assertEquals(0, match.winnerSideIndex)
        val result = match.scores.getAsJsonObject("cktScores")
        assertEquals("Reds won", result.get("summary").asString)
        // Each side's score stands with its side, as the cards read them: Reds 7/0, Blues 6/1.
        assertEquals(listOf("7/0", "6/1"), result.getAsJsonArray("scores").map { it.asJsonObject.let { s -> "${s["runs"]}/${s["wkts"]}" } })
    }

    @Test
    fun aTiedMatchGoesToASuperOver() {
        MatchTestSupport.signIn()
        val ids = MatchTestSupport.players("Gold", 2) + MatchTestSupport.players("Grey", 2)
        val match = server.addMatch(90082, 90820, "cricket", "Golds", ids.take(2), "Greys", ids.drop(2))
        val scorer = openScorer(90082, match.id).get()
        // Golds bat first, through submitRules' default of team A.
        submitRules(scorer, "1")
        tap(scorer, R.id.lyt_striker); pickPlayer(scorer, "Gold 1")
        tap(scorer, R.id.lyt_non_striker); pickPlayer(scorer, "Gold 2")
        tap(scorer, R.id.lyt_pick_bowler); pickPlayer(scorer, "Grey 1")
        tap(scorer, R.id.btn_six)
        // Golds end their innings at 6/1.
        bowled(scorer)
        tap(scorer, R.id.lyt_striker); pickPlayer(scorer, "Grey 1")
        tap(scorer, R.id.lyt_non_striker); pickPlayer(scorer, "Grey 2")
        tap(scorer, R.id.lyt_pick_bowler); pickPlayer(scorer, "Gold 1")
        // Greys reach 4 + 2 = 6, and the wicket then ends their innings level at 6/1, a tie.
        tap(scorer, R.id.btn_four, R.id.btn_run2)
        bowled(scorer)
        assertEquals("Match tied", text(scorer, R.id.txt_summary))
        // Is there a super over? Yes: the side that batted second bats its over first.
        val superOver = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // Answering yes starts the super over.
        superOver.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(android.view.View.VISIBLE, scorer.findViewById<android.view.View>(R.id.txt_super_over_title).visibility)
        assertEquals("Greys", text(scorer, R.id.txt_batting_team_name))
        assertEquals("0/0 ( 0.0 )", score(scorer))
        // The result of awaitMain is not checked here, so the next line is the one that fails if
        // the superOver event never arrived.
        AppStart.awaitMain { match.live.getAsJsonArray("events").last().asJsonObject.get("e").asString == "superOver" }
        assertEquals("superOver", match.live.getAsJsonArray("events").last().asJsonObject.get("e").asString)
    }

    /**
     * Records a wicket as bowled through the out dialog, then idles so the screen updates.
     */
    private fun bowled(scorer: LiveScoreScorerViewActivity) {
        tap(scorer, R.id.btn_out)
        val out = dialogView(scorer, "Out")
        out.findViewById<RadioButton>(R.id.btn_out_bowled).isChecked = true
        out.findViewById<Button>(R.id.btn_submit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
