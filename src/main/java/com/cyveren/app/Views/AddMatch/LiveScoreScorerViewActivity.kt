/*
 * Drives the live cricket scoring screen: it loads a score snapshot from a script-backed view
 * model, renders it, and turns each scoring tap into a call on that view model. Every scoring
 * action runs a named command through vm.jsVM.execute and emits the returned LiveScoresView on the
 * "get-match-live-score-updates" channel. The subscription registered in onCreate stores that
 * snapshot in the view field and calls bindData, so all redraws funnel through one path. bindData
 * also decides whether scoring is allowed and raises the tie and completion prompts. Player
 * selection and extras open dialog fragments that receive the current snapshot as a serialized
 * argument.
 */
package com.cyveren.app.Views.AddMatch

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.FirstBattingInfoView
import com.cyveren.app.Models.GoodBallInput
import com.cyveren.app.Models.LiveScoresView
import com.cyveren.app.Models.NoBallInput
import com.cyveren.app.Models.NoBallObj
import com.cyveren.app.Models.Series
import com.cyveren.app.Models.TieOptions
import com.cyveren.app.Models.WideBallInput
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.AppViewModelFactory
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.Utils.SpacingItemDecoration
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.ViewModels.JSViewModel
import com.cyveren.app.Views.BaseActivity
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The type argument fixes the view model's data type to LiveScoresView, which is what getView, the
 * emitter payloads and the dialogs all work with.
 */
class LiveScoreScorerViewActivity : BaseActivity<LiveScoresView>() {

    /**
     * Assigned in tieOptions before bindTieResultData reads it; reading it earlier throws because
     * it is lateinit.
     */
    lateinit var tieDialogView: View
    var seriesVm: AppViewModel<Series>? = null
    /**
     * Latest snapshot shown on screen, refreshed by the update subscription and the super-over
     * prompt; listeners and dialogs read it with !!.
     */
    var view: LiveScoresView? = null

    /**
     * Name of the first missing role found by canScore, used in the toast shown when the disabled
     * scoring area is tapped.
     */
    var notSelected: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutInflater.from(this).inflate(R.layout.live_score_scorer_view, null))
        // The shared-data entry "scorerPageObj" must be stored before this activity starts; the !!
        // throws if it is absent, and the JSViewModel inside it becomes vm.jsVM.
        vm = ViewModelProviders.of(this, AppViewModelFactory(ShareModelData.instance.getData("scorerPageObj")!! as JSViewModel<LiveScoresView>)).get(AppViewModel::class.java as Class<AppViewModel<LiveScoresView>>)
        // The call returns a function that the trailing parentheses invoke at once, fetching the
        // initial snapshot through the "getView" command.
        executeAsyncWithErrorSnackbar<Any, LiveScoresView>("getView", null, null, false, { response: Either<ErrorResponse, AsyncResponse<LiveScoresView>> ->
            when (response) {
                is Either.Left -> {
                    Toast.makeText(this@LiveScoreScorerViewActivity, "Error Either.Left", Toast.LENGTH_SHORT).show()
                }
                is Either.Right -> {
                    // Listeners are attached only after a successful load, so the buttons do
                    // nothing if the first fetch fails.
                    addListeners()
                    // A new match has no line-up yet, so the preferences dialog is shown instead
                    // of binding; in that branch the view field is not set here.
                    if (response.value.data.isNewMatch) {
                        newMatchAlert(response.value.data.firstBatting)
                    } else {
                        view = response.value.data
                        bindData(response.value.data)
                    }
                }
            }
        }, false)()

        // Single point where every emitted snapshot, from buttons or dialogs, replaces the view
        // field and redraws the screen.
        emitter.on<LiveScoresView?>("get-match-live-score-updates", {
            LiveScoresViewObj ->
            view = LiveScoresViewObj as LiveScoresView?
            bindData(LiveScoresViewObj!!)
        })


    }

    private fun addListeners() {
        // This layout is clickable only while setAllowScore(false) is in force, so the toast
        // appears only when a role is still unselected, for example "Please Select Bowler".
        findViewById<ConstraintLayout>(R.id.lyt_allow_scoring).setOnClickListener {
            Toast.makeText(this, "Please Select " + notSelected, Toast.LENGTH_SHORT).show()
        }

        findViewById<ConstraintLayout>(R.id.lyt_striker).setOnClickListener {
            showSelectPlayerDialog("Striker", view!!)
        }
        findViewById<ConstraintLayout>(R.id.lyt_non_striker).setOnClickListener {
            showSelectPlayerDialog("Non Striker", view!!)
        }
        findViewById<ConstraintLayout>(R.id.lyt_blk_bowler).setOnClickListener {
            showSelectPlayerDialog("Bowler", view!!)
        }
        // Both bowler layouts open the same picker; bindData shows exactly one of them depending
        // on whether a bowler is chosen.
        findViewById<ConstraintLayout>(R.id.lyt_pick_bowler).setOnClickListener {
            showSelectPlayerDialog("Bowler", view!!)
        }
        findViewById<CircleImageView>(R.id.btn_striker_exchange).setOnClickListener {
            // Swapping strike is not among the buttons setAllowScore toggles, so it stays usable
            // even before all roles are chosen.
            emitter.emit("get-match-live-score-updates", vm.jsVM.execute<LiveScoresView>("exchangeStrike", ""))
        }
        findViewById<AppCompatImageView>(R.id.img_back).setOnClickListener {
            this.finish()
        }
        findViewById<Button>(R.id.btn_run0).setOnClickListener {
            // Each run button sends its run count as GoodBallInput; btn_run1 sends 1, btn_four
            // sends 4, and so on, and the result is redrawn through the emitter.
            emitter.emit("get-match-live-score-updates", vm.jsVM.execute<LiveScoresView>("addBatRuns", GoodBallInput(0)))
        }

        findViewById<Button>(R.id.btn_run1).setOnClickListener {
            emitter.emit("get-match-live-score-updates", vm.jsVM.execute<LiveScoresView>("addBatRuns", GoodBallInput(1)))

        }

        findViewById<Button>(R.id.btn_run2).setOnClickListener {
            emitter.emit("get-match-live-score-updates", vm.jsVM.execute<LiveScoresView>("addBatRuns", GoodBallInput(2)))

        }

        findViewById<Button>(R.id.btn_four).setOnClickListener {
            emitter.emit("get-match-live-score-updates", vm.jsVM.execute<LiveScoresView>("addBatRuns", GoodBallInput(4)))
        }

        findViewById<Button>(R.id.btn_six).setOnClickListener {
            emitter.emit("get-match-live-score-updates", vm.jsVM.execute<LiveScoresView>("addBatRuns", GoodBallInput(6)))
        }

        findViewById<Button>(R.id.btn_wide).setOnClickListener {
            // A short tap records a plain wide with 0 extra runs; the long-press handler below
            // opens the dialog for other wide outcomes.
            emitter.emit("get-match-live-score-updates", vm.jsVM.execute<LiveScoresView>("addWide", WideBallInput(0)))
        }

        findViewById<Button>(R.id.btn_no_ball).setOnClickListener {
            // A short tap records a no-ball with both NoBallObj values 0; a long press opens the
            // full no-ball dialog.
            emitter.emit("get-match-live-score-updates", vm.jsVM.execute<LiveScoresView>("addNoBall", NoBallInput(NoBallObj(0, 0))))
        }

        findViewById<CircleImageView>(R.id.btn_delete_last_ball).setOnClickListener {
            // Removes the last delivery through the script and redraws; the match-completed prompt
            // also triggers this through performClick.
            emitter.emit("get-match-live-score-updates", vm.jsVM.execute<LiveScoresView>("deleteLastBall", ""))
        }

        findViewById<Button>(R.id.btn_more_runs).setOnClickListener {
            LiveScoreMoreRunsDialog().show(supportFragmentManager, "Extra Runs")
        }

        findViewById<Button>(R.id.btn_wide).setOnLongClickListener {
            LiveScoreWideDialog().apply {
                arguments = Bundle().apply {
                    // The dialog gets the snapshot held in the activity's view field, not the
                    // dialog's own view, hence the qualified this.
                    putSerializable("model", this@LiveScoreScorerViewActivity.view!!)
                }
            }.show(supportFragmentManager, "Wide Options")
            // Returning true consumes the long press so the short-click handler does not also
            // record a wide.
            return@setOnLongClickListener true
        }

        findViewById<Button>(R.id.btn_no_ball).setOnLongClickListener {
            LiveScoreNoBallDialog().apply {
                arguments = Bundle().apply {
                    putSerializable("model", this@LiveScoreScorerViewActivity.view!!)
                }
            }.show(supportFragmentManager, "No Ball Options")
            return@setOnLongClickListener true
        }

        findViewById<Button>(R.id.btn_out).setOnClickListener {
            LiveScoreOutDialog().apply {
                arguments = Bundle().apply {
                    putSerializable("model", this@LiveScoreScorerViewActivity.view!!)
                }
            }.show(supportFragmentManager, "Out")
        }

        findViewById<Button>(R.id.btn_other_extras).setOnClickListener {
            LiveScoreExtraRunsDialog().show(supportFragmentManager, "Extra Runs")
        }
    }

    private fun bindData(view: LiveScoresView) {
        // Assumes sidesToSelect holds at least two sides; index 0 and 1 form a title such as "A vs
        // B".
        val titleText = view.firstBatting.sidesToSelect!![0].name + " vs " + view.firstBatting.sidesToSelect!![1].name
        // Runs before anything else is drawn so the button enablement matches this snapshot; its
        // return value is not used here.
        canScore(view)
        findViewById<TextView>(R.id.appbar_title).text = titleText
        findViewById<TextView>(R.id.txt_summary).visibility = View.GONE
        if (view.isSuperOver == true) {
            findViewById<TextView>(R.id.txt_super_over_title).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.txt_super_over_title).visibility = View.GONE
        }
        if (view.scorecard != null) {
            // currentInnings indexes into scores, so the displayed team and total follow whichever
            // innings is being played.
            val x = view.scorecard!!.currentInnings
            findViewById<TextView>(R.id.txt_batting_team_name).text = view.scorecard!!.scores[x].name
            // Shows score then overs in spaced parentheses; a score rendering as 45/2 with overs
            // 6.3 shows "45/2 ( 6.3 ) ".
            findViewById<TextView>(R.id.txt_score_overs).text = (view.scorecard!!.scores[x].score.toString() + " ( " + view.scorecard!!.scores[x].overs + " ) ")
            findViewById<TextView>(R.id.txt_current_run_rate).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_req_run_rate).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_target).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.guideline8).visibility = View.VISIBLE
            // Each summary figure is blank rather than hidden when null, so the views keep their
            // place but show no text.
            findViewById<TextView>(R.id.txt_current_run_rate).text = if (view.scorecard!!.summary.currRunRate != null) ("CRR " + view.scorecard!!.summary.currRunRate!!) else ""
            findViewById<TextView>(R.id.txt_req_run_rate).text = if (view.scorecard!!.summary.reqRunRate != null) ("RRR " + view.scorecard!!.summary.reqRunRate) else ""
            findViewById<TextView>(R.id.txt_target).text = if (view.scorecard!!.summary.target != null) ("Target: " + view.scorecard!!.summary.target) else ""
            if (view.scorecard!!.summary.targetString != null) {
                findViewById<TextView>(R.id.txt_summary).text = (view.scorecard!!.summary.targetString)
                findViewById<TextView>(R.id.txt_summary).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.txt_summary).visibility = View.GONE
            }
        } else {
            // With no scorecard yet, the side chosen to bat first is shown with a zero placeholder
            // score.
            findViewById<TextView>(R.id.txt_batting_team_name).text = view.firstBatting.side!!.name
            findViewById<TextView>(R.id.txt_score_overs).text = "0/0 ( 0.0 )"
            findViewById<ImageView>(R.id.guideline8).visibility = View.GONE
            findViewById<TextView>(R.id.txt_current_run_rate).visibility = View.GONE
            findViewById<TextView>(R.id.txt_req_run_rate).visibility = View.GONE
            findViewById<TextView>(R.id.txt_target).visibility = View.GONE
        }
        if (view.striker.selected != null) {
            findViewById<ImageView>(R.id.striker_dp).visibility = View.VISIBLE
            loadImage(findViewById<CircleImageView>(R.id.striker_dp),
                    view.striker.selected!!.dp.small)
            findViewById<TextView>(R.id.txt_striker_name).text = view.striker.selected!!.name
        } else {
            findViewById<ImageView>(R.id.striker_dp).visibility = View.GONE
            findViewById<TextView>(R.id.txt_striker_name).text = "Select Striker"

        }
        // Formats batting stats as runs then balls faced, e.g. 23 runs off 15 balls shows "23 ( 15
        // )"; empty when no stats exist.
        findViewById<TextView>(R.id.txt_striker_score).text = if (view.strikerRunsInfo != null) (view.strikerRunsInfo!!.runs.toString() + " ( " + (view.strikerRunsInfo!!.ballsFaced) + " )") else ""

        if (view.nonStriker.selected != null) {
            findViewById<ImageView>(R.id.non_striker_dp).visibility = View.VISIBLE
            loadImage(findViewById<CircleImageView>(R.id.non_striker_dp), view.nonStriker.selected!!.dp.small)
            findViewById<TextView>(R.id.txt_non_striker_name).text = view.nonStriker.selected!!.name
        } else {
            findViewById<ImageView>(R.id.non_striker_dp).visibility = View.GONE
            findViewById<TextView>(R.id.txt_non_striker_name).text = "Select Non Striker"
        }

        findViewById<TextView>(R.id.txt_non_striker_score).text = if (view.nonStrikerRunsInfo != null) (view.nonStrikerRunsInfo!!.runs.toString() + " ( " + (view.nonStrikerRunsInfo!!.ballsFaced) + " )") else ""
        if (view.bowler.selected != null) {
            findViewById<ConstraintLayout>(R.id.lyt_blk_bowler).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.lyt_pick_bowler).visibility = View.GONE
            loadImage(findViewById<ConstraintLayout>(R.id.bowler).findViewById<CircleImageView>(R.id.bowler_dp), view.bowler.selected!!.dp.small)
            findViewById<ConstraintLayout>(R.id.bowler).findViewById<TextView>(R.id.bowler_name).text = view.bowler.selected!!.name

        } else {
            // INVISIBLE keeps the bowler block's layout space while the pick-bowler prompt is
            // shown in its place.
            findViewById<ConstraintLayout>(R.id.lyt_blk_bowler).visibility = View.INVISIBLE
            findViewById<ConstraintLayout>(R.id.lyt_pick_bowler).visibility = View.VISIBLE
            // The last-over heading appears only in the no-bowler branch, when a new bowler is
            // needed and the previous over's balls are still shown.
            if (view.thisOver != null) {
                findViewById<TextView>(R.id.txt_last_over_title).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.txt_last_over_title).visibility = View.GONE
            }
        }
        // All four bowler stats fall back to "0" when no stats exist; overs also falls back when
        // noOfOvers alone is null.
        findViewById<ConstraintLayout>(R.id.bowler).findViewById<TextView>(R.id.txt_overs).text = if ((view.bowlerStatsInfo == null) || (view.bowlerStatsInfo!!.noOfOvers == null)) "0" else view.bowlerStatsInfo!!.noOfOvers
        findViewById<ConstraintLayout>(R.id.bowler).findViewById<TextView>(R.id.txt_er).text = if ((view.bowlerStatsInfo == null)) "0" else view.bowlerStatsInfo!!.economy.toString()
        findViewById<ConstraintLayout>(R.id.bowler).findViewById<TextView>(R.id.txt_runs_conceded).text = if ((view.bowlerStatsInfo == null)) "0" else view.bowlerStatsInfo!!.runs.toString()
        findViewById<ConstraintLayout>(R.id.bowler).findViewById<TextView>(R.id.txt_wickets).text = if ((view.bowlerStatsInfo == null)) "0" else view.bowlerStatsInfo!!.wkts.toString()

        if (view.thisOver != null) {
            findViewById<RecyclerView>(R.id.this_over_recycler_view).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            // A fresh adapter is built on every bind with null balls dropped, so the strip always
            // reflects the current over.
            findViewById<RecyclerView>(R.id.this_over_recycler_view).adapter = LiveScoreOverAdapter(view.thisOver!!.balls.filterNotNull())
            // bindData runs on every score update; add the spacing only once so it does not accumulate
            if (findViewById<RecyclerView>(R.id.this_over_recycler_view).itemDecorationCount == 0) {
                findViewById<RecyclerView>(R.id.this_over_recycler_view).addItemDecoration(SpacingItemDecoration(10, 0))
            }
            // Scrolls to position balls.size - 1 so the most recent delivery is in view.
            findViewById<RecyclerView>(R.id.this_over_recycler_view).scrollToPosition(view.thisOver!!.balls.size - 1)
        } else {
            findViewById<RecyclerView>(R.id.this_over_recycler_view).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.this_over_recycler_view).adapter = LiveScoreOverAdapter(emptyList())
        }


        // Because bindData runs on every update, this prompt appears again for each bound snapshot
        // that still has isMatchTied set.
        if (view.isMatchTied) {
            AlertDialog.Builder(this).setMessage("Is there super over")
                    .setPositiveButton("YES") { _, _ ->
                        this.view = vm.jsVM.execute<LiveScoresView>("setSuperOver", 1)
                        // Choosing a super over rebinds directly with the returned snapshot rather
                        // than through the emitter.
                        bindData(this.view!!)
                    }.setNegativeButton("No") { _, _ ->
                        val tieOptionsData = vm.jsVM.execute<TieOptions>("setSuperOver", 0)
                        tieOptions(tieOptionsData)
                    }.create().show()
        }
        // Non-cancelable, so the scorer must either submit the result or undo the last ball by
        // clicking the delete button.
        if (view.isMatchCompleted) {
            AlertDialog.Builder(this).setTitle("Is this match really completed ?")
                    .setMessage("Shall we update the result of this match ?")
                    .setPositiveButton("YES", SubmitMatchResultListener(this@LiveScoreScorerViewActivity))
                    .setNegativeButton("NO") { _, _ ->
                        findViewById<CircleImageView>(R.id.btn_delete_last_ball).performClick()
                    }
                    .setCancelable(false)
                    .create().show()
        }
    }
    /**
     * Checks striker, then non-striker, then bowler, recording only the first missing role; with a
     * striker but no non-striker, notSelected becomes "Non Striker" and scoring is disabled.
     */
    private fun canScore(view: LiveScoresView): Boolean {
        return if (view.striker.selected == null) {
            notSelected = "Striker"
            setAllowScore(false)
        } else {
            if (view.nonStriker.selected == null) {
                notSelected = "Non Striker"
                setAllowScore(false)
            } else {
                if (view.bowler.selected == null) {
                    notSelected = "Bowler"
                    setAllowScore(false)
                } else {
                    setAllowScore(true)
                }
            }
        }
    }
    /**
     * The dialog cannot be dismissed, so the match preferences must be set before scoring
     * proceeds; the first-batting data goes under the key "matchTeams".
     */
    private fun newMatchAlert(view: FirstBattingInfoView) {
        LiveScoreMatchPreferencesDialog().apply {
            arguments = Bundle().apply {
                putSerializable("matchTeams", view)
            }
            this.setCancelable(false)
        }.show(supportFragmentManager, "Match Preferences")
    }

    /**
     * Toggles clickability of every scoring button, including long presses on wide and no-ball,
     * and sets the overlay layout to the opposite state; returns the flag so canScore can pass it
     * through.
     */
    private fun setAllowScore(allow: Boolean): Boolean {
        findViewById<Button>(R.id.btn_run0).isClickable = allow
        findViewById<Button>(R.id.btn_run1).isClickable = allow
        findViewById<Button>(R.id.btn_run2).isClickable = allow
        findViewById<Button>(R.id.btn_more_runs).isClickable = allow
        findViewById<Button>(R.id.btn_four).isClickable = allow
        findViewById<Button>(R.id.btn_six).isClickable = allow
        findViewById<Button>(R.id.btn_wide).isClickable = allow
        findViewById<Button>(R.id.btn_wide).isLongClickable = allow
        findViewById<Button>(R.id.btn_no_ball).isClickable = allow
        findViewById<Button>(R.id.btn_no_ball).isLongClickable = allow
        findViewById<Button>(R.id.btn_out).isClickable = allow
        findViewById<Button>(R.id.btn_other_extras).isClickable = allow
        findViewById<ConstraintLayout>(R.id.lyt_allow_scoring).isClickable = !allow
        return allow
    }

    /**
     * The dialog receives the role as "playerType" and the whole snapshot to pick from; the
     * fragment tag is "Select Striker" for every role.
     */
    private fun showSelectPlayerDialog(playerType: String, view: LiveScoresView) {
        LiveScoreSelectPlayerDialog().apply {
            arguments = Bundle().apply {
                putString("playerType", playerType)
                putSerializable("PlayersListModel", view)
            }
        }.show(supportFragmentManager, "Select Striker")
    }

    fun tieOptions(tieOptionsInfo: TieOptions) {
        AlertDialog.Builder(this).apply {

            // Must be inflated and stored before bindTieResultData, which looks up the spinner and
            // submit button inside this view.
            tieDialogView = layoutInflater.inflate(R.layout.tie_result_options_dialog, null)
            this.setView(tieDialogView)
            bindTieResultData(tieOptionsInfo)
            this.create()
        }.show()
    }

    fun bindTieResultData(tieOptionsData: TieOptions) {
        // A placeholder occupies position 0, so every real option sits one position after its
        // index in resultOptions.list.
        val options = mutableListOf<String>().apply {
            add("-- Pick an option --")
            addAll(tieOptionsData.resultOptions.list)
        }
        val spinner = tieDialogView.findViewById<Spinner>(R.id.tie_results_options_spinner)
        spinner.adapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, options)
        // The stored selection is shifted by one to skip the placeholder; a selected value of 2
        // maps to spinner position 3.
        if (tieOptionsData.resultOptions.selected != null) spinner.setSelection(tieOptionsData.resultOptions.selected!!.toInt() + 1)
        spinner.onItemSelectedListener = TieResultSelectionListener(this, options, tieOptionsData)
        // Submit starts enabled or disabled according to the enableSubmit flag returned by the
        // script.
        tieDialogView.findViewById<Button>(R.id.btn_submit).isEnabled = tieOptionsData.enableSubmit
        tieDialogView.findViewById<Button>(R.id.btn_submit).setOnClickListener(TieResultClickListener(this))
    }
}
