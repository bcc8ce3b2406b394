/*
 * Shows the live score of one cricket match. onCreate takes the shared AppViewModel from
 * ShareModelData, wires the buttons, then calls executeAsyncOn for "getLiveUpdates" with the match
 * id. Each successful result is stored in liveViewerModel and redrawn by bindCricketLiveData. The
 * innings buttons read that stored model to open a LiveScoreCardDialog. The back button and back
 * press both call the JavaScript function "stopLiveUpdates", and the main thread blocks until that
 * call returns.
 */
package com.cyveren.app.Views.AddMatch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.CricketTypeViewerLive
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.ScoreViewer
import com.cyveren.app.Models.Stats
import com.cyveren.app.Models.Summary
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.Utils.SpacingItemDecoration
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.BaseActivity
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.runBlocking

class LiveCricketScoreViewerActivity : BaseActivity<ScoreViewer>(){
    /**
     * Replaced on every bind with the stats of the innings currently shown.
     */
    lateinit var stats: Stats

    /**
     * Set only when an innings button is pressed, and replaced on each press, so it points to the
     * newest dialog; onBackPressed checks isInitialized before reading it.
     */
    lateinit var dialog: LiveScoreCardDialog

    /**
     * Holds the latest successful live result and is read by both innings buttons; it stays null
     * until the first successful result arrives.
     */
    var liveViewerModel = MutableLiveData<CricketTypeViewerLive>()

    private fun addListeners() {

        //backBtn
        findViewById<AppCompatImageView>(R.id.img_back).setOnClickListener {
            // runBlocking on the JS dispatcher keeps finish() from running until stopLiveUpdates
            // has executed; the argument array holds a single null string and is released
            // afterwards to free its V8 handle.
            runBlocking(AndroidApplication.JS) {
                val params = V8Array(AndroidApplication.jsRuntime).also { it.push(null as String?) }
                vm.jsVM.jsPage.executeVoidFunction("stopLiveUpdates", params)
                params.release()
            }
            AndroidApplication.needPagesRefresh()
            finish()
        }

        // Runs inside addListeners, which onCreate calls only after vm is assigned, so the stored
        // value is the live-match view model rather than an unset property.
        ShareModelData.instance.storeData("vm_for_bowler_overs", vm);

        // Index 0 selects the first innings; the dialog goes into lyt_live_score_view and onto the
        // back stack, so a back press pops it.
        findViewById<Button>(R.id.btn_innings1).setOnClickListener {
            dialog = LiveScoreCardDialog()
            val bundle = Bundle()
            bundle.putSerializable("model", liveViewerModel.value)
            bundle.putInt("inningsNumber", 0)
            dialog.arguments = bundle
            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.lyt_live_score_view, dialog)
            transaction.addToBackStack(null)
            transaction.commit()
        }
        findViewById<Button>(R.id.btn_innings2).setOnClickListener {
            // Before the first result liveViewerModel.value is null and the first-innings toast is
            // shown, while the first-innings button passes a null model instead.
            if(liveViewerModel.value?.inningsType=="second"){
                dialog = LiveScoreCardDialog()
                val bundle = Bundle()
                bundle.putSerializable("model", liveViewerModel.value)
                // Index 1 selects the second innings.
                bundle.putInt("inningsNumber", 1)
                dialog.arguments = bundle
                val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
                transaction.add(R.id.lyt_live_score_view, dialog)
                transaction.addToBackStack(null)
                transaction.commit()
            }else{
                val toast = Toast.makeText(this,"Hey cool!Still it is 1st innings",Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    private fun bindCricketLiveData(live: CricketTypeViewerLive){
        // When inningsType is "second", the second-innings stats are used, and the !! throws if
        // they are null; any other value, including null, falls back to the first-innings stats.
        stats = if (live.inningsType == "second") live.innings.secondInningsStats!! else live.innings.firstInningsStats
        // For example, runs 145 and wkts 3 give "145/3".
        findViewById<TextView>(R.id.txt_total_score).text = "${stats.total.runs}/${stats.total.wkts}"
        findViewById<TextView>(R.id.txt_total_overs).text = "(${stats.total.noOfOvers})"
        findViewById<TextView>(R.id.txt_batting_team_name).text = stats.currentBattingTeamName

        //set summary
        val summary: Summary = live.innings.summary
        findViewById<TextView>(R.id.txt_current_run_rate).text = "CRR: "+summary.currRunRate
        // A null required rate or target leaves that text empty while the view itself stays
        // visible.
        findViewById<TextView>(R.id.txt_req_run_rate).text = if((summary.reqRunRate!=null)) "RR: "+summary.reqRunRate else ""
        findViewById<TextView>(R.id.txt_target).text = if((summary.target!=null)) "TARGET: "+summary.target.toString() else ""
        // A targetString that turns null hides the summary, as the layout starts it.
        if(live.innings.summary.targetString!=null){
            findViewById<TextView>(R.id.txt_summary).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_summary).text = live.innings.summary.targetString
        }else{
            findViewById<TextView>(R.id.txt_summary).visibility = View.GONE
        }

        //set batting info
        val batting = live.innings.batting
        // Each player row is shown or hidden on every bind, so a row hidden earlier comes back
        // once the player is present again.
        if(batting.striker!=null){
            findViewById<ConstraintLayout>(R.id.lyt_striker).visibility = View.VISIBLE
            loadImage(findViewById<CircleImageView>(R.id.striker_dp), batting.striker.dp.big)
            findViewById<TextView>(R.id.txt_striker_name).text = batting.striker.name
            findViewById<TextView>(R.id.txt_striker_runs).text = batting.striker.runs.toString()
            findViewById<TextView>(R.id.txt_striker_balls).text = batting.striker.ballsFaced.toString()
        }else{
            findViewById<ConstraintLayout>(R.id.lyt_striker).visibility = View.GONE
        }
        if(batting.nonStriker!=null){
            findViewById<ConstraintLayout>(R.id.lyt_non_striker).visibility = View.VISIBLE
            loadImage(findViewById<CircleImageView>(R.id.non_striker_dp), batting.nonStriker.dp.big)
            findViewById<TextView>(R.id.txt_non_striker_name).text = batting.nonStriker.name
            findViewById<TextView>(R.id.txt_non_striker_runs).text = batting.nonStriker.runs.toString()
            findViewById<TextView>(R.id.txt_non_striker_balls).text = batting.nonStriker.ballsFaced.toString()
        }else{
            findViewById<ConstraintLayout>(R.id.lyt_non_striker).visibility = View.GONE
        }
        // With neither batter present, the batting header is swapped for a message: "Innings
        // break" in the second innings, otherwise the pre-match message.
        if (batting.striker == null && batting.nonStriker == null) {
            findViewById<View>(R.id.batting_header).visibility = View.GONE
            findViewById<TextView>(R.id.txt_match_starting_soon).apply {
                visibility = View.VISIBLE
                text = if (live.inningsType == "second") "Innings break" else "Match is going to start soon"
            }
        } else {
            findViewById<TextView>(R.id.txt_match_starting_soon).visibility = View.GONE
            findViewById<View>(R.id.batting_header).visibility = View.VISIBLE
        }

        //set bowling info
        val bowling = live.innings.bowling
        if(bowling.bowler!=null){
            findViewById<View>(R.id.bowling_header).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.lyt_bowler_header).visibility = View.VISIBLE
            loadImage(findViewById<CircleImageView>(R.id.bowler_dp), bowling.bowler.dp.big)
            findViewById<TextView>(R.id.txt_bowler_name).text = bowling.bowler.name
            findViewById<TextView>(R.id.txt_bowler_overs).text = bowling.bowler.noOfOvers
            findViewById<TextView>(R.id.txt_bowler_runs).text = bowling.bowler.runs.toString()
            findViewById<TextView>(R.id.txt_bowler_wickets).text = bowling.bowler.wkts.toString()
            findViewById<TextView>(R.id.txt_bowler_econamy).text = bowling.bowler.economy.toString()
            // The over label reads "Current Over" while a bowler is set and "Last Over" otherwise,
            // so the over row can still show balls between overs.
            findViewById<TextView>(R.id.lbl_this_over).text = "Current Over"
        }else{
            findViewById<View>(R.id.bowling_header).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.lyt_bowler_header).visibility = View.GONE
            findViewById<TextView>(R.id.lbl_this_over).text = "Last Over"
        }
        // A missing over or one with zero balls hides the whole over row.
        if(bowling.thisOver!=null && (bowling.thisOver.balls.size!=0)){
            findViewById<ConstraintLayout>(R.id.lyt_this_over).visibility = View.VISIBLE
            //add ball data on RV
            findViewById<RecyclerView>(R.id.this_over_recycler_view).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            // A new adapter is built on each bind, and null balls are dropped before display.
            findViewById<RecyclerView>(R.id.this_over_recycler_view).adapter = LiveScoreOverAdapter(bowling.thisOver.balls.filterNotNull())
            // live updates rebind repeatedly; add the spacing only once
            if (findViewById<RecyclerView>(R.id.this_over_recycler_view).itemDecorationCount == 0) {
                findViewById<RecyclerView>(R.id.this_over_recycler_view).addItemDecoration(SpacingItemDecoration(10, 0))
            }
            // Scrolls to the end of the horizontal list so the most recent ball is in view.
            findViewById<RecyclerView>(R.id.this_over_recycler_view).scrollToPosition(bowling.thisOver.balls.size - 1)
        }else{
            findViewById<ConstraintLayout>(R.id.lyt_this_over).visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(this).inflate(R.layout.live_score_viewer_view, null)
        setContentView(view)
        // Some other screen must store the view model under "live-match-vm" before this activity
        // starts; otherwise the !! throws, and the cast to ScoreViewer is unchecked.
        vm = ShareModelData.instance.getData("live-match-vm")!! as AppViewModel<ScoreViewer>
        // A missing "match-id" extra becomes 0, which is still sent to getLiveUpdates.
        val matchId = intent.getIntExtra("match-id", 0)
        addListeners()

        // A Left result only shows a toast and leaves the previous binding on screen; a Right
        // result replaces the stored model before the screen is redrawn.
        val onResult: (Either<ErrorResponse, AsyncResponse<CricketTypeViewerLive>>) -> Unit = {
            when (it) {
                is Either.Left -> {
                    val toast = Toast.makeText(this,"Either.Left",Toast.LENGTH_SHORT);
                    toast.show();
                }
                is Either.Right -> {
                    liveViewerModel.value = it.value.data;
                    // Reads back the value assigned on the previous line.
                    bindCricketLiveData(liveViewerModel.value!!)
                }
            }
        }

        // executeAsyncOn receives repeatable = true and isErrorFullPage = false, and each result
        // goes to onResult.
        executeAsyncOn(
                funName = "getLiveUpdates",
                data = matchId,
                args = null,
                repeatable = true,
                cb = onResult,
                isErrorFullPage = false
        )
    }

    override fun onBackPressed() {
        // The base call runs first, so a dialog on the back stack is popped before the checks
        // below.
        super.onBackPressed()
        // If no dialog was ever opened, updates are stopped directly; unlike the back button, this
        // path does not call needPagesRefresh or finish.
        if(::dialog.isInitialized){
            // While the dialog's isDialogVisible flag is set, the first back press only clears the
            // flag and leaves live updates running.
            if(dialog.isDialogVisible){
                dialog.isDialogVisible = false
            }else{
                runBlocking(AndroidApplication.JS) {
                    val params = V8Array(AndroidApplication.jsRuntime).also { it.push(null as String?) }
                    vm.jsVM.jsPage.executeVoidFunction("stopLiveUpdates", params)
                    params.release()
                }
            }
        }else{
            runBlocking(AndroidApplication.JS) {
                val params = V8Array(AndroidApplication.jsRuntime).also { it.push(null as String?) }
                vm.jsVM.jsPage.executeVoidFunction("stopLiveUpdates", params)
                params.release()
            }
        }
    }


}
