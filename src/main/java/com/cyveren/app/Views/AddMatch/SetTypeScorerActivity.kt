/*
 * Scoring screen for a set-based live match, driven by a JavaScript page model. onCreate builds an
 * AppViewModel around a shared JSViewModel and loads the initial SetTypeLiveMatchView
 * asynchronously. On success it wires the buttons and binds the view. Each scoring action (add a
 * point left or right, delete the last point) runs a JS function on the JS dispatcher, parses the
 * returned JSON string into a SetTypeLiveMatchView and rebinds the whole screen. An emitter event
 * can also push a new view to bind.
 */
package com.cyveren.app.Views.AddMatch

import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Series
import com.cyveren.app.Models.SetTypeLiveMatchView
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.R
import com.cyveren.app.Utils.AppViewModelFactory
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.ViewModels.JSViewModel
import com.cyveren.app.Views.BaseActivity
import com.squareup.moshi.Types

import com.eclipsesource.v8.V8Array

import kotlinx.coroutines.runBlocking

class SetTypeScorerActivity : BaseActivity<SetTypeLiveMatchView>() {

    var view: SetTypeLiveMatchView? = null
    var seriesVm: AppViewModel<Series>? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(LayoutInflater.from(this).inflate(R.layout.set_type_scorer_activity, null))

        // The JSViewModel must already be stored under "scorerPageObj" before this activity
        // starts; if it is absent, the !! throws.
        val comps = ShareModelData.instance.getData("scorerPageObj")!! as JSViewModel<*>
        // Only the raw class AppViewModel is used from this parameterized type, because generics
        // are erased at runtime, so the cast to AppViewModel<SetTypeLiveMatchView> is unchecked.
        val type = Types.newParameterizedType(AppViewModel::class.java, SetTypeLiveMatchView::class.java)
        val type1 = type.rawType as Class<AppViewModel<SetTypeLiveMatchView>>
        // vm is inherited from BaseActivity and is assigned here; the listeners and
        // deleteLastPoint read vm.jsVM from it later.
        vm = ViewModelProviders.of(this, AppViewModelFactory(comps)).get(type1) as AppViewModel<SetTypeLiveMatchView>

        val onViewResult = { result: Either<ErrorResponse, AsyncResponse<SetTypeLiveMatchView>> ->
            when(result){
                is Either.Left -> { Toast.makeText(this,"Error Either.Left", Toast.LENGTH_SHORT).show() }
                is Either.Right -> {
                    // Listeners are attached only after the first successful load, so the buttons
                    // do nothing before then.
                    addListeners()
                    view = result.value.data
                    bindSetLiveData(view!!)
                }
            }
        }

        // The helper returns a function, which the trailing () invokes immediately to start the
        // "getView" request.
        executeAsyncWithErrorSnackbar<Any, SetTypeLiveMatchView>("getView", repeatable = false, cb = onViewResult)()

        // The !! throws if the event delivers a null view.
        emitter.on("bind-set-type-live-score-scorer-activity") { result: SetTypeLiveMatchView? ->
            bindSetLiveData(result!!)
        }
    }

    private fun addListeners(){

        findViewById<AppCompatImageView>(R.id.img_back).setOnClickListener {
            finish()
        }

        // The left button passes side index 0 to addPoint, matching sides[0] and liveScores[0] in
        // bindSetLiveData.
        findViewById<Button>(R.id.btn_add_point_left).setOnClickListener {
            val vm = vm.jsVM

            // runBlocking keeps the UI thread waiting until the JS dispatcher returns the string
            // result, so the rebind below always sees the updated state.
            var result = runBlocking(AndroidApplication.JS) {
                // The V8 array has to be built on the JS thread
                var v8Params = V8Array(AndroidApplication.jsRuntime)
                v8Params.push(0)
                Log.v("execute function :", "function Hitted")
                try {
                    vm.jsPage.executeStringFunction("addPoint", v8Params)
                } finally {
                    // Releasing in finally frees the native V8 array even when the JS call throws.
                    v8Params.release()
                }
            }
            Log.v("execute function :", "function result" + result)

            // The JS result is a JSON string; if it parses to null, the !! throws.
            var setv = JsonBuilder.instance.adapter(SetTypeLiveMatchView::class.java).fromJson(result)!!
            bindSetLiveData(setv)
        }

        findViewById<Button>(R.id.btn_add_point_right).setOnClickListener {
            val vm = vm.jsVM
            var result = runBlocking(AndroidApplication.JS) {
                var v8Params = V8Array(AndroidApplication.jsRuntime)
                // Index 1 selects the right side.
                v8Params.push(1)
                Log.v("execute function :", "function Hitted")
                try {
                    vm.jsPage.executeStringFunction("addPoint", v8Params)
                } finally {
                    v8Params.release()
                }
            }
            Log.v("execute function :", "function result" + result)

            var setv = JsonBuilder.instance.adapter(SetTypeLiveMatchView::class.java).fromJson(result)!!
            bindSetLiveData(setv)
        }

        findViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.btn_delete_last_point).setOnClickListener {
            deleteLastPoint()
        }
    }

    private fun bindSetLiveData(setView: SetTypeLiveMatchView){

        // Both sides and indices 0 and 1 must exist, or this line throws.
        findViewById<TextView>(R.id.appbar_title).text = "${setView.sides!![0].name}  vs  ${setView.sides!![1].name}"

        val shadowView = findViewById<ConstraintLayout>(R.id.shadowView)
        // The shadow overlay is hidden by default and shown only while a dialog is up.
        shadowView.visibility = View.GONE

        // isNewMatch is checked before isMatchCompleted; neither dialog branch updates the score
        // views.
        if(setView.isNewMatch) {

            shadowView.visibility = View.VISIBLE

            val frag = SetTypeLiveMatchNewRulesDialog()
            val bundle = Bundle()
            bundle.putSerializable("model", setView)
            frag.arguments = bundle
            // Non-cancelable, so the user has to finish the rules dialog before scoring.
            frag.isCancelable = false
            frag.show(supportFragmentManager, "Match Preferences")
        }else if(setView.isMatchCompleted){

            shadowView.visibility = View.VISIBLE

            // "Yes" is handled by BindSetLiveDataListener. "No" undoes the last point through
            // deleteLastPoint, which rebinds the screen.
            AlertDialog.Builder(this)
                    .setTitle("Is this match really completed")
                    .setCancelable(false)
                    .setPositiveButton("Yes", BindSetLiveDataListener(this))
                    .setNegativeButton("No") { _, _ ->
                        deleteLastPoint()
                    }
                    .show()
        }else{
            findViewById<TextView>(R.id.lbl_team_name_A).text = setView.sides!![0].name
            findViewById<TextView>(R.id.lbl_team_name_B).text = setView.sides!![1].name

            val delPointView = findViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.btn_delete_last_point)
            delPointView.visibility = View.VISIBLE

            val recentPointsView = findViewById<RecyclerView>(R.id.recent_points)
            recentPointsView.visibility = View.VISIBLE

            // When there is no recent-points list, both the list and the delete button are hidden,
            // so a point cannot be deleted from this state.
            if (setView.last_N_Points != null) {
                recentPointsView.layoutManager = LinearLayoutManager(this)
                recentPointsView.adapter = RecentPointsAdapter(this, setView.last_N_Points!!)
            }else{
                recentPointsView.visibility = View.INVISIBLE
                delPointView.visibility = View.GONE
            }

            if(setView.liveScores != null){
                val leftPoints = setView.liveScores!![0].currentSetInfo.points.toString()
                val rightPoints = setView.liveScores!![1].currentSetInfo.points.toString()

                // Scores below ten are zero-padded: 7 becomes "07", while 12 stays "12".
                var leftPointsTxt = if(leftPoints.toInt() < 10) "0${leftPoints}" else leftPoints
                var rightPointsTxt = if(rightPoints.toInt() < 10) "0${rightPoints}" else rightPoints

                findViewById<TextView>(R.id.lbl_points_left).text = leftPointsTxt
                findViewById<TextView>(R.id.lbl_points_right).text = rightPointsTxt

                // Both serve indicators are cleared first, so only the current server's indicator
                // stays visible.
                findViewById<TextView>(R.id.serve_indicator_left).visibility = View.GONE
                findViewById<TextView>(R.id.serve_indicator_right).visibility = View.GONE


                // A currentServeIndex of 0 shows the left indicator; any other value shows the
                // right one.
                val currentServeView = if (setView.currentServeIndex == 0)
                    findViewById<TextView>(R.id.serve_indicator_left)
                else
                    findViewById<TextView>(R.id.serve_indicator_right)

                currentServeView.visibility = View.VISIBLE

                findViewById<TextView>(R.id.sets_won_left).text = setView.liveScores!![0].setsWon.toString()
                findViewById<TextView>(R.id.sets_won_right).text = setView.liveScores!![1].setsWon.toString()

                // The set number is read from side 0 only.
                findViewById<TextView>(R.id.current_set_number).text = "Set - ${setView.liveScores!![0].currentSetInfo.num}"


                val completedSetsRecycler = findViewById<RecyclerView>(R.id.recycler_completed_sets_scores)
                completedSetsRecycler.layoutManager = LinearLayoutManager(this)
                completedSetsRecycler.adapter = SetTypeAdapter(this,setView.liveScores)
            }

        }
    }

    private fun deleteLastPoint() {
        val vm = vm.jsVM
        // Like the add-point handlers, this blocks the caller until JS returns, then parses the
        // result and rebinds.
        var result = runBlocking(AndroidApplication.JS) {
            var v8Params = V8Array(AndroidApplication.jsRuntime)
            // deleteLastPoint is called with a single null argument.
            v8Params.pushNull()
            Log.v("execute function :", "function Hitted")
            try {
                vm.jsPage.executeStringFunction("deleteLastPoint", v8Params)
            } finally {
                v8Params.release()
            }
        }
        Log.v("execute function :", "function result" + result)

        var setv = JsonBuilder.instance.adapter(SetTypeLiveMatchView::class.java).fromJson(result)!!
        bindSetLiveData(setv)
    }
}
