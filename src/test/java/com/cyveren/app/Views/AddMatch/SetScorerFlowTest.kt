/*
 * Drives a set-type match from its live-matches host page into the set scorer and checks the
 * scorer against the DomainServer's match record. The host's JS view model is asked for the scorer
 * page with getSetScorerPage. That result is stored in ShareModelData, and only then is
 * SetTypeScorerActivity built, so the host's live model has to be loaded first. After the rules
 * dialog is filled in, point taps, an undo and set wins are checked on the screen. Confirming the
 * final dialog must leave the winner and the set scores on the match record.
 */
package com.cyveren.app.Views.AddMatch

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.AppStart
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.SetTypeLiveMatchView
import com.cyveren.app.R
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.ViewModels.JSViewModel
import com.cyveren.app.Views.AddMatch.MatchTestSupport.dialogView
import com.cyveren.app.Views.AddMatch.MatchTestSupport.server
import com.cyveren.app.Views.AddMatch.MatchTestSupport.text
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Set scoring: the rules, a point for either side, undo, sets won, the match won and its submitted result. */
@RunWith(RobolectricTestRunner::class)
class SetScorerFlowTest {
    /**
     * Read through a getter on each use; it is only the context the activities' intents are built
     * with.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs after every test, so requests it started have settled before the next test begins.
     */
    @After
    fun settle() = AppStart.awaitRequestsSettled()

    /**
     * Each click is followed by idling the main looper, so whatever the click posted has run
     * before the next click or assertion; times = 3 therefore scores three separate points.
     */
    private fun tap(scorer: SetTypeScorerActivity, id: Int, times: Int = 1) = repeat(times) {
        scorer.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun pointsWinSetsAndTheMatch() {
        MatchTestSupport.signIn()
        // Two players: take(1) gives the first id to the left side and drop(1) the second to the
        // right side.
        val ids = MatchTestSupport.players("Net", 2)
        val match = server.addMatch(90090, 90900, "set", "Ann", ids.take(1), "Ben", ids.drop(1))
        // As the match card's start-live button opens it: the host page's getSetScorerPage, kept as "scorerPageObj".
        val host = Robolectric.buildActivity(LiveMatchesActivity::class.java,
            Intent(app, LiveMatchesActivity::class.java).putExtra("sid", 90090).putExtra("seriesType", "set")).setup()
        // The scorer page is asked for only after the host's view model holds its live model.
        assertTrue(AppStart.awaitMain { host.get().vm.liveModel.value != null })
        // Set inside the async callback; on an Either.Left it stays null and the awaitMain below
        // fails the test.
        var page: JSViewModel<*>? = null
        host.get().vm.jsVM.executeAsyncObject<Int, SetTypeLiveMatchView>("getSetScorerPage", match.id) {
            if (it is Either.Right) page = it.value.data
        }
        assertTrue(AppStart.awaitMain { page != null })
        // Must be stored before the scorer activity is built, because the page reaches the scorer
        // only through this key.
        ShareModelData.instance.storeData("scorerPageObj", page!!)
        val scorer = Robolectric.buildActivity(SetTypeScorerActivity::class.java, Intent(app, SetTypeScorerActivity::class.java)).setup().get()

        // The rules dialog is up as soon as the scorer starts; it is first submitted empty to
        // check its refusal.
        val rules = dialogView(scorer, "Match Preferences")
        rules.findViewById<Button>(R.id.btn_submit).performClick()
        // A missing field is refused in the dialog.
        assertEquals("#Sets required", rules.findViewById<EditText>(R.id.no_of_sets).error)
        // Three sets, three points to win a set and two serves a side, with the right side serving
        // first.
        rules.findViewById<EditText>(R.id.no_of_sets).setText("3")
        rules.findViewById<EditText>(R.id.win_points).setText("3")
        rules.findViewById<EditText>(R.id.serves_per_side).setText("2")
        rules.findViewById<RadioButton>(R.id.first_serve_right).isChecked = true
        rules.findViewById<Button>(R.id.btn_submit).performClick()
        // The dialog's submit posts its work; idling lets the title and the serve indicator
        // update.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Ann  vs  Ben", text(scorer, R.id.appbar_title))
        assertEquals(View.VISIBLE, scorer.findViewById<View>(R.id.serve_indicator_right).visibility)

        // Left scores twice and right once, so the points read 2 to 1, shown with two digits as
        // "02" and "01".
        tap(scorer, R.id.btn_add_point_left, 2)
        tap(scorer, R.id.btn_add_point_right)
        assertEquals("02", text(scorer, R.id.lbl_points_left))
        assertEquals("01", text(scorer, R.id.lbl_points_right))
        // Two serves a side: after three points the left side serves.
        assertEquals(View.VISIBLE, scorer.findViewById<View>(R.id.serve_indicator_left).visibility)
        // Undo takes back the last point, the right's, so right returns to "00" while left keeps
        // its 2.
        tap(scorer, R.id.btn_delete_last_point)
        assertEquals("00", text(scorer, R.id.lbl_points_right))
        // Three points, two clear: Ann wins the first set.
        tap(scorer, R.id.btn_add_point_left)
        // Left's third point makes 3 to 0, so left has one set and play moves on to set 2.
        assertEquals("1", text(scorer, R.id.sets_won_left))
        assertEquals("Set - 2", text(scorer, R.id.current_set_number))
        // The finished set is listed as set 1.
        val completed = scorer.findViewById<RecyclerView>(R.id.recycler_completed_sets_scores)
        // The list's rows appear only after a layout pass, so the test waits for the first child.
        assertTrue(AppStart.awaitMain { completed.getChildAt(0) != null })
        assertEquals("1", completed.getChildAt(0).findViewById<TextView>(R.id.set_num).text)
        // Points start again from zero for the new set.
        assertEquals("00", text(scorer, R.id.lbl_points_left))
        // Three more left points win set 2, 3 to 0, giving two of three sets and the match.
        tap(scorer, R.id.btn_add_point_left, 3)

        // The latest AlertDialog is the end-of-match prompt that appears after that winning point.
        val done = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(done.isShowing)
        // The positive button submits the result, and the scorer then finishes.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppStart.awaitMain { scorer.isFinishing })
        // Side index 0 is the left side, so its player has won.
        assertEquals(0, match.winnerSideIndex)
        // Sets won per side under setScores.mainScores: two for left, none for right.
        assertEquals("[2,0]", match.scores.getAsJsonObject("setScores").getAsJsonObject("mainScores").get("scores").toString())
    }
}
