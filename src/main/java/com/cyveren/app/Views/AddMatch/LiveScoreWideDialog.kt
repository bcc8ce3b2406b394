/*
 * Records a wide ball for a live match. onCreateDialog reads the current LiveScoresView from the
 * "model" argument, puts the batters' names on the run-out choices and offers 0–9 extra runs. On
 * submit it builds a WideBallInput for the checked option and passes it to executeWide. It then
 * emits the returned score on the host activity's emitter and closes the dialog. The host must be
 * a LiveScoreScorerViewActivity, because submit casts the activity to that type to reach its view
 * model and emitter.
 */
package com.cyveren.app.Views.AddMatch

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.constraintlayout.widget.ConstraintLayout
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.FbMember
import com.cyveren.app.Models.LiveScoresView
import com.cyveren.app.Models.Out
import com.cyveren.app.Models.OutType
import com.cyveren.app.Models.SideMemberPlayer
import com.cyveren.app.Models.WideBallInput
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.R
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.runBlocking

class LiveScoreWideDialog : AppCompatDialogFragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity!!)
        val dialog = activity!!.layoutInflater.inflate(R.layout.live_score_wide_ball_options_dialog, null)
        builder.setView(dialog)
        // The "model" argument must be present. Otherwise the !! throws before the dialog is
        // built.
        val model = arguments!!.getSerializable("model") as LiveScoresView
        val modalDialog = builder.create()
        dialog.findViewById<ImageButton>(R.id.btn_cancel).setOnClickListener{
            modalDialog.dismiss()
        }

        val radioGroup = dialog.findViewById<RadioGroup>(R.id.radio_group_wide_options)
        // The player choice layout is shown only while the run-out option is checked and is hidden
        // for every other option.
        radioGroup.setOnCheckedChangeListener{ _, checkedId ->
            val layOutTop = dialog.findViewById<ConstraintLayout>(R.id.lyt_out_run_out)
            layOutTop.visibility = if (checkedId == R.id.btn_wide_run_out) View.VISIBLE else View.GONE
        }

        // Both striker and non-striker must have a selected player, or opening the dialog throws.
        dialog.findViewById<RadioButton>(R.id.btn_run_out_striker).text = model.striker.selected!!.name
        dialog.findViewById<RadioButton>(R.id.btn_run_out_non_striker).text = model.nonStriker.selected!!.name

        val extraRuns = dialog.findViewById<Spinner>(R.id.spinner_extra_runs)
        // The spinner holds the Ints 0 to 9. On submit, the selected item is turned back into a
        // number with toString and toInt.
        val runsAdapter = ArrayAdapter(context!!, R.layout.custom_simple_spinner_item, arrayOf(0,1,2,3,4,5,6,7,8,9))
        // Set adapter to spinner
        extraRuns.setAdapter(runsAdapter)

        dialog.findViewById<Button>(R.id.btn_submit).setOnClickListener {
            // If no wide option is checked, the else branch leaves liveScore as the unchanged
            // model, and that unchanged model is what gets emitted.
            var liveScore: LiveScoresView = model
            var extraRunsValue = extraRuns.getSelectedItem().toString().toInt(10)
            val radioGroup = dialog.findViewById<RadioGroup>(R.id.radio_group_wide_options)
            when(radioGroup.checkedRadioButtonId){
                R.id.btn_wide_not_out -> {
                    val input = WideBallInput(extraRunsValue)
                    liveScore = executeWide((activity as LiveScoreScorerViewActivity).vm.jsVM, input)
                }
                R.id.btn_wide_run_out ->{
                    var radioGroupPlayer  = dialog.findViewById<RadioGroup>(R.id.radio_group_run_out_player)
                    // If the striker button is not checked, including when neither button is
                    // checked, the non-striker is taken as out.
                    var player: SideMemberPlayer? = if (radioGroupPlayer.checkedRadioButtonId == R.id.btn_run_out_striker) model.striker.selected else model.nonStriker.selected
                    val input = WideBallInput(extraRunsValue, Out(OutType.runout, FbMember(player!!.id , player!!.type)))
                    liveScore = executeWide((activity as LiveScoreScorerViewActivity).vm.jsVM, input)
                }
                R.id.btn_wide_stump_out ->{
                    // A stumping always sends 0 extra runs and always records the striker as out,
                    // ignoring the spinner.
                    val input = WideBallInput(0, Out(OutType.stumped, FbMember(model.striker.selected!!.id , model.striker.selected!!.type)))
                    liveScore = executeWide((activity as LiveScoreScorerViewActivity).vm.jsVM, input)
                }
                else -> {
                }
            }
            (activity as LiveScoreScorerViewActivity).emitter.emit("get-match-live-score-updates", liveScore)
            modalDialog.dismiss()
        }
        return modalDialog
    }

    // Runs the "addWide" script function with the serialized input and parses the returned score
    private fun executeWide(jsVM: JSViewModel<*>, input: WideBallInput): LiveScoresView {
        // runBlocking holds the calling thread, here the click handler's, until the script call on
        // the AndroidApplication.JS dispatcher returns its string.
        val result = runBlocking(AndroidApplication.JS) {
            val params = V8Array(AndroidApplication.jsRuntime)
            try {
                params.push(JsonBuilder.instance.adapter(WideBallInput::class.java).toJson(input))
                Log.v("execute function :", "function Hitted")
                jsVM.jsPage.executeStringFunction("addWide", params)
            } finally {
                // Releasing in finally frees the V8 array even when pushing or running the script
                // throws.
                params.release()
            }
        }
        Log.v("execute function :", "function result" + result)
        // The script's returned JSON is parsed into a LiveScoresView. A null parse result throws
        // through !!.
        return JsonBuilder.instance.adapter(LiveScoresView::class.java).fromJson(result)!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
