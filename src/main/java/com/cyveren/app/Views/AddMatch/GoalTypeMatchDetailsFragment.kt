/*
 * Adds goal-score entry to the shared score-details screen and submits the match through a
 * JavaScript function. The observed live model sets `model` and drives `bindData`, which fills in
 * team-name hints and any existing scores. The button handlers change the model's
 * `GoalAddEditMatch` view and then call `executeAsyncWithErrorSnackbar`. That method serialises
 * the model to JSON, registers a callback under a random integer key and calls "submitMatch" on
 * the JS dispatcher. The JS reply is parsed into a `Match` and handed to the activity on the main
 * thread. `model` must be set by the observer before any handler runs.
 */
package com.cyveren.app.Views.AddMatch

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.eclipsesource.v8.V8Array
import com.google.android.material.textfield.TextInputLayout
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AddMatchSide
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.GoalAddEditMatch
import com.cyveren.app.Models.GoalScores
import com.cyveren.app.Models.IAddEditMatch
import com.cyveren.app.Models.Match
import com.cyveren.app.Models.OneSideGoalScore
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.R
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Event.MatchStatus
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GoalTypeMatchDetailsFragment : ScoreDetailsFragment() {

    /**
     * Set only by the live-model observer in `onViewCreated`; reading it before the first emission
     * throws `UninitializedPropertyAccessException`.
     */
    lateinit var model: IAddEditMatch

    private fun addListners() {

        requireView().findViewById<Button>(R.id.btn_save).setOnClickListener {
            val handleSaveBtnAsyncResponse = { res2:Either<ErrorResponse, AsyncResponse<Match>> ->
                handleCommonBtnSave(res2)
            }
            // The save button is disabled before the request starts so repeated taps don't submit
            // again while it runs.
            requireView().findViewById<Button>(R.id.btn_save).isEnabled = false
            val switch = requireView().findViewById<Switch>(R.id.switch_add_scores)
            if(switch.isChecked) {
                // A blank or whitespace-only field counts as 0 goals, so an empty home field with
                // "2" away gives scores 0 and 2.
                val homeScore = if(requireView().findViewById<EditText>(R.id.txt_team_a_goals).text.trim().isNotEmpty())
                    Integer.parseInt(requireView().findViewById<EditText>(R.id.txt_team_a_goals).text.toString())
                else 0
                val awayScore = if(requireView().findViewById<EditText>(R.id.txt_team_b_goals).text.trim().isNotEmpty())
                    Integer.parseInt(requireView().findViewById<EditText>(R.id.txt_team_b_goals).text.toString())
                else 0
                // Team A goes at index 0 and team B at index 1; `bindData` reads the scores back
                // by these same positions.
                val goalScores = GoalScores(listOf(
                    OneSideGoalScore(TeamId.TEAM_A.id,homeScore),
                    OneSideGoalScore(TeamId.TEAM_B.id,awayScore)))
                (model.view as GoalAddEditMatch).goalScores  = goalScores
            }
            // Passes no extra arguments and repeatable false, so the JS side gets the model JSON
            // and a bare numeric callback key.
            executeAsyncWithErrorSnackbar((activity as BaseActivity<IAddEditMatch>),
                "submitMatch",model,
                null,
                false,handleSaveBtnAsyncResponse)
        }
        // A positive answer only reveals the result inputs and marks the match completed; saving
        // still waits for the save button.
        requireView().findViewById<Button>(R.id.is_live_prompt_positive).setOnClickListener {
            requireView().findViewById<CardView>(R.id.is_live_prompt).visibility  = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.result_view).visibility = View.VISIBLE
            (model.view as GoalAddEditMatch).isCompleted = true
        }
        requireView().findViewById<Button>(R.id.is_live_prompt_negative).setOnClickListener {
            val handleSaveBtnAsyncResponse = { res2:Either<ErrorResponse, AsyncResponse<Match>> ->
                handleCommonBtnSave(res2)
            }
            requireView().findViewById<Button>(R.id.is_live_prompt_negative).isEnabled = false
            val switch = requireView().findViewById<Switch>(R.id.switch_add_scores)
            // With score entry switched on, a negative answer marks the match not completed before
            // it is submitted straight away.
            if(switch.isChecked) {
                (model.view as GoalAddEditMatch).isCompleted = false
            }
            executeAsyncWithErrorSnackbar((activity as BaseActivity<IAddEditMatch>),
                "submitMatch",model,
                null,
                false,handleSaveBtnAsyncResponse)
        }

    }

    // Sends the model as JSON to the JS page and delivers its callback on the main thread.
    private fun executeAsyncWithErrorSnackbar(
        activity: BaseActivity<IAddEditMatch>, funName: String,
        data: IAddEditMatch,
        args: Array<Any>?, repeatable: Boolean,
        cb: (Either<ErrorResponse, AsyncResponse<Match>>) -> Unit
    ) {
        if(activity.canShowDefaultSpinner)
            activity.globalProgressBar.showProgress()
        val jsVM = activity.vm.jsVM
        // Casts `cb` to accept `Any` so it fits the activity's generic `handleAsyncResponse`; the
        // value passed in is still the `Match` response.
        val cbWrapper = {res:Either<ErrorResponse, AsyncResponse<Match>> ->
            activity.handleAsyncResponse(false,res,cb as (Either<ErrorResponse, Any>) -> Unit)
        }
        val inModelJson =  JsonBuilder.instance.adapter(IAddEditMatch::class.java).toJson(data)
        // Catches failures inside the JS-dispatcher coroutine, such as building the arguments or
        // running the JS function, and reports them with no out model.
        val jsMastExHndlr = CoroutineExceptionHandler{_,exception->
            jsVM.handleAsyncException("executeAsync-2", funName,
                inModelJson, null, exception,cbWrapper)
        }
        // Registered in `JsCallback.callbackRegistry` and invoked when the JS page answers with
        // either an error or the resulting model JSON plus extra string arguments.
        val onCallBackFromJS: (ErrorResponse?, String?, Array<String>?) -> Unit = {err,outModelJson,outArgs ->
            if (err != null) {
                // Errors are delivered on the main thread because the callback may arrive on the
                // JS thread.
                jsVM.scope.launch(Dispatchers.Main) {
                    cbWrapper(Either.Left(err))
                }
            } else {
                try {
                    // A null or unparsable out model throws here and is logged, then passed to
                    // jsVM.handleAsyncException so the callback still runs.
                    val response = AsyncResponse(
                        JsonBuilder.instance.adapter(Match::class.java)
                            .fromJson(outModelJson!!)!!, outArgs
                    )
                    Log.v(
                        jsVM.modelClazzName + " OUT MODEL is :",
                        outModelJson
                    )
                    // Covers exceptions thrown by `cb` itself while it runs on the main thread.
                    val exceptionHandler = CoroutineExceptionHandler { _, exception ->
                        jsVM.handleAsyncException("executeAsync-1", funName,
                            inModelJson, outModelJson, exception,cbWrapper)
                    }
                    jsVM.scope.launch(Dispatchers.Main + exceptionHandler) {
                        cbWrapper(Either.Right(response))
                    }
                } catch (e: Exception) {
                    Log.e(
                        "Exception",
                        "ExecuteAsync of fn: " + funName + " err: " + e.toString()
                    )
                    jsVM.handleAsyncException("executeAsync-1", funName,
                        inModelJson, outModelJson, e,cbWrapper)
                }

            }
        }
        // All V8 work runs on the `AndroidApplication.JS` dispatcher, because the array and the
        // page call use the shared `jsRuntime`.
        jsVM.scope.launch(AndroidApplication.JS+ jsMastExHndlr) {
            val args1 = V8Array(AndroidApplication.jsRuntime)
            // The random key ties the JS reply back to `onCallBackFromJS` through the registry.
            val rand = JsCallback.random.nextInt()
            JsCallback.callbackRegistry.put(rand, onCallBackFromJS)
            args1.push(inModelJson)
            Log.v(
                jsVM.modelClazzName + " IN MODEL is :",
                inModelJson.toString()
            )
            args?.forEach { it1 ->
                args1.push(it1)
            }
            // The key is always the last argument; for a key of 42 this pushes "42", or
            // "repeat#42" when `repeatable` is set.
            args1.push(
                if (repeatable) {
                    "repeat#" + rand
                } else {
                    rand.toString()
                }
            )
            // The `finally` releases the native V8 array even when the JS function throws.
            try {
                jsVM.jsPage.executeVoidFunction(funName, args1)
            } finally {
                args1.release()
            }
        }

    }

    private fun bindData(){
        super.bindData(model)
        // Side 0 is treated as home (team A) and side 1 as away (team B), matching the order used
        // when saving.
        var homeTeamName = (model.view.sides[0] as AddMatchSide).name
        var AwayTeamName = (model.view.sides[1] as AddMatchSide).name
        // Names longer than 15 characters are cut to 15 plus "..", so "Manchester United FC"
        // becomes "Manchester Unit..".
        if(homeTeamName.length>15) {
            homeTeamName = homeTeamName.substring(0,15) + ".."
        }
        if(AwayTeamName.length>15) {
            AwayTeamName = AwayTeamName.substring(0,15) + ".."
        }
        requireView().findViewById<TextInputLayout>(R.id.input_team_a_goals).hint = homeTeamName
        requireView().findViewById<TextInputLayout>(R.id.input_team_b_goals).hint = AwayTeamName

        // Saved scores are loaded only when editing an existing match; the second argument to
        // `commonEditMatch` tells it whether scores exist.
        if((activity as AddEditMatchActivity).matchStatus == MatchStatus.editMatch.name) {
            val data = (model.view as GoalAddEditMatch)
            commonEditMatch(model,data.goalScores!=null)
            if(data.goalScores!=null) {
                requireView().findViewById<EditText>(R.id.txt_team_a_goals).setText(
                    data.goalScores?.scores?.get(0)?.score.toString())
                requireView().findViewById<EditText>(R.id.txt_team_b_goals).setText(
                    data.goalScores?.scores?.get(1)?.score.toString()
                )
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The goal-score layout is inflated into the stub here, so the goal fields found later in
        // `onViewCreated` and `bindData` already exist.
        val stub = view!!.findViewById(R.id.optional_scores) as ViewStub
        stub.layoutResource = R.layout.fragment_goal_type_match_details
        stub.inflate()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached once, but `bindData` runs on every live-model emission and
        // replaces `model` each time.
        addListners()
        (activity as BaseActivity<IAddEditMatch>?)?.vm!!.liveModel.observe(viewLifecycleOwner, Observer {model ->
            this.model = model!!
            bindData()
        })
    }

}
