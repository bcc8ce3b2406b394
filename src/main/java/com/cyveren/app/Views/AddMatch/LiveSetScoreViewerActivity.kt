/*
 * Shows a read-only live scoreboard for a set-based match. onCreate takes the shared view model,
 * hides the scoring controls and subscribes to repeating "getLiveUpdates" results. Each successful
 * result goes to bindSetLiveData, which redraws the team names, serve indicator, points, sets won
 * and both lists. A completed match raises a dialog that closes the screen. finish calls the JS
 * page's "stopLiveUpdates" before closing, so exits through finish end the subscription.
 */
package com.cyveren.app.Views.AddMatch

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.ScoreViewer
import com.cyveren.app.Models.SetTypeLiveMatchView
import com.cyveren.app.R
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.BaseActivity
import com.eclipsesource.v8.V8Array
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.runBlocking

class LiveSetScoreViewerActivity: BaseActivity<ScoreViewer>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(this).inflate(R.layout.set_type_scorer_activity,null)
        setContentView(view)


        // The view model must be stored under "live-match-vm" before this screen starts, and
        // finish uses it too.
        vm = ShareModelData.instance.getData("live-match-vm") as AppViewModel<ScoreViewer>
        // A missing extra gives 0, which is still sent as the match id.
        val scorerId = intent.getIntExtra("match-id",0)

        addListeners()



        // The scorer layout is reused, so its add-point and delete controls are hidden to keep the
        // score from being changed here.
        val leftBtn = findViewById<Button>(R.id.btn_add_point_left)
        leftBtn.visibility = View.GONE
        val rightBtn = findViewById<Button>(R.id.btn_add_point_right)
        rightBtn.visibility = View.GONE
        val deleteButton = findViewById<CircleImageView>(R.id.btn_delete_last_point)
        deleteButton.visibility = View.GONE

        // Viewer only: subscribe to repeated live updates for this match
        executeAsyncOn<SetTypeLiveMatchView>("getLiveUpdates", scorerId, repeatable = true, isErrorFullPage = false, cb = {
            when (it) {
                is Either.Left<ErrorResponse> -> {
                    // An error binds nothing, so the last scores stay on screen.
                    Toast.makeText(this, "Either.Left", Toast.LENGTH_SHORT).show()
                }
                is Either.Right -> {
                    val liveMatch = it.value.data as SetTypeLiveMatchView
                    bindSetLiveData(liveMatch)
                }

                else -> {}

            }}
        )

    }




    // Leaving the viewer (its back, the system back, the completed match's OK) ends the live updates,
    // as the cricket viewer's back does.
    override fun finish() {
        // runBlocking holds the calling thread until the JS call on the AndroidApplication.JS
        // dispatcher returns, so the stop request goes out before the screen closes.
        runBlocking(AndroidApplication.JS) {
            val args = V8Array(AndroidApplication.jsRuntime).also { it.push(null as String?) }
            try {
                vm.jsVM.jsPage.executeVoidFunction("stopLiveUpdates", args)
            } finally {
                // Releasing in finally frees the native V8 array even when the call throws.
                args.release()
            }
        }
        super.finish()
    }

    private fun addListeners(){
        findViewById<AppCompatImageView>(R.id.img_back).setOnClickListener{
            AndroidApplication.needPagesRefresh()
            finish()

        }


    }

    private fun bindSetLiveData(set: SetTypeLiveMatchView) {

        val textviewLiveMatchTitle = findViewById<TextView>(R.id.appbar_title)
        // sides needs at least two entries, and the !! throws if it is null.
        textviewLiveMatchTitle.text = "${set.sides!![0].name}  vs  ${set.sides!![1].name}"

        // Every update first hides the overlay, so it shows only while the latest update reports a
        // completed match.
        var hiddenCL = findViewById<ConstraintLayout>(R.id.shadowView)
        hiddenCL.visibility = View.GONE
        if(set.isMatchCompleted){
            hiddenCL = findViewById<ConstraintLayout>(R.id.shadowView)
            hiddenCL.visibility = View.VISIBLE
            AlertDialog.Builder(this)
                .setTitle("Match completed")
                .setCancelable(false)
                .setPositiveButton("OK") { _, _ ->
                    AndroidApplication.needPagesRefresh()
                    finish()


                }.show()
            // Returning skips the score binding, so the last scores stay under the overlay.
            return
        }

        val textViewLeftTeam = findViewById<TextView>(R.id.lbl_team_name_A)
        textViewLeftTeam.text = set.sides!![0].name
        val textViewRightTeam = findViewById<TextView>(R.id.lbl_team_name_B)
        textViewRightTeam.text = set.sides!![1].name

        // The list is made visible again on every update, so a later update with recent points
        // undoes an earlier INVISIBLE.
        findViewById<RecyclerView>(R.id.recent_points).visibility = View.VISIBLE

        // Both indicators are cleared first so that only one is shown.
        findViewById<TextView>(R.id.serve_indicator_left).visibility = View.GONE
        findViewById<TextView>(R.id.serve_indicator_right).visibility = View.GONE

        // A currentServeIndex of 0 selects the left side, and any other value selects the right.
        val servingIndicator = if (set.currentServeIndex == 0)
            findViewById<TextView>(R.id.serve_indicator_left) else
            findViewById<TextView>(R.id.serve_indicator_right)

        servingIndicator.visibility = View.VISIBLE




        if(set.last_N_Points!=null) {
            val recyclerView = findViewById<RecyclerView>(R.id.recent_points)
            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.adapter = RecentPointsAdapter(this,set.last_N_Points)
        }else{
            // INVISIBLE keeps the list's space in the layout, where GONE would collapse it.
            findViewById<RecyclerView>(R.id.recent_points).visibility = View.INVISIBLE
        }
        if(set.liveScores!=null){
            var leftPoints = set.liveScores!![0].currentSetInfo.points.toString()
            var rightPoints = set.liveScores!![1].currentSetInfo.points.toString()

            // Show points as two digits
            leftPoints =  if (leftPoints.toInt() < 10) "0$leftPoints" else leftPoints
            // For example, 7 becomes "07" and 12 stays "12".
            rightPoints = if (rightPoints.toInt() < 10) "0$rightPoints" else rightPoints

            findViewById<TextView>(R.id.lbl_points_left).text = leftPoints
            findViewById<TextView>(R.id.lbl_points_right).text = rightPoints

            findViewById<TextView>(R.id.sets_won_left).text =  set.liveScores!![0].setsWon.toString()
            findViewById<TextView>(R.id.sets_won_right).text =  set.liveScores!![1].setsWon.toString()

            // The set number comes from the left side's info only.
            findViewById<TextView>(R.id.current_set_number).text =  "Set - ${set.liveScores!![0].currentSetInfo.num}"

            val recyclerView = findViewById<RecyclerView>(R.id.recycler_completed_sets_scores)
            recyclerView.layoutManager = LinearLayoutManager(this)
            // A new layout manager and adapter are built on each update.
            recyclerView.adapter = SetTypeAdapter(this,set.liveScores!!)

        }
    }

}
