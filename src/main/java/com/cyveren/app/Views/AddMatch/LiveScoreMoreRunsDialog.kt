/*
 * Shows a small dialog for adding a number of runs that the quick-score buttons don't cover, and
 * passes the choice to the JavaScript scoring engine. It reuses the extras dialog layout, hiding
 * its count-ball checkbox and changing its labels. On submit, the chosen run count is sent to the
 * page's addBatRuns function. The JSON that comes back is parsed into a LiveScoresView and emitted
 * on the host activity's emitter, so the host must be a LiveScoreScorerViewActivity.
 */
package com.cyveren.app.Views.AddMatch

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.GoodBallInput
import com.cyveren.app.Models.LiveScoresView
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.R
import kotlinx.coroutines.runBlocking

class LiveScoreMoreRunsDialog: AppCompatDialogFragment() {



    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val builder = AlertDialog.Builder(activity!!)
        val inflater = activity!!.layoutInflater;
        val view = inflater.inflate(R.layout.live_score_other_extras_dialog, null)


        builder.setView(view)
        val dialog = builder.create()
        val checkBoxCountBall = view.findViewById<CheckBox>(R.id.checkbox_count_ball)
        // The checkbox belongs to the shared extras layout and has no part in plain added runs.
        checkBoxCountBall.visibility = View.GONE

        val txtExtraRuns = view.findViewById<TextView>(R.id.txt_extra_runs)
        txtExtraRuns.text = "Select Runs: "

        val txtTitle = view.findViewById<TextView>(R.id.txt_select_player_title)
        txtTitle.text = "More Runs"
        val btnCancel = view.findViewById<ImageButton>(R.id.btn_cancel)
        btnCancel.setOnClickListener() {
            dialog.dismiss()
        }
        val button = view.findViewById<Button>(R.id.btn_submit)
        button.setOnClickListener() {
            val spinner = view.findViewById<Spinner>(R.id.spinner_extra_runs)
            // The spinner holds Int items, so the text round-trip turns a selected 7 into "7" and
            // back into 7.
            val extraRuns = spinner.selectedItem.toString().toInt(10)
            // This cast throws ClassCastException if the dialog is opened from any other activity.
            val activity = (activity as LiveScoreScorerViewActivity);

            val input = GoodBallInput(extraRuns)
            val jsVM = activity.vm.jsVM
            // Runs the scoring script with the input serialized to JSON
            val jsResultStr = runBlocking(AndroidApplication.JS) {
                // The V8Array is native memory; release() runs after the call returns its string.
                val jsParams = V8Array(AndroidApplication.jsRuntime)
                jsParams.push(JsonBuilder.instance.adapter(GoodBallInput::class.java).toJson(input))
                Log.v("execute function :", "function Hitted")
                jsVM.jsPage.executeStringFunction("addBatRuns", jsParams).also { jsParams.release() }
            }
            Log.v("execute function :", "function result" + jsResultStr)

            // The non-null assertion throws if the script's result parses to null.
            val resObj = JsonBuilder.instance.adapter(LiveScoresView::class.java)
                    .fromJson(jsResultStr)!!
            (activity).emitter.emit("get-match-live-score-updates", resObj)

            dialog.dismiss()



        }

        // The adapter is set before the dialog is shown, so the submit listener always finds one
        // of these six values selected.
        val spinner = view.findViewById<Spinner>(R.id.spinner_extra_runs)
        spinner.adapter = ArrayAdapter<Int>(context!!,
                R.layout.custom_simple_spinner_item, arrayOf(3, 5, 7, 8, 9, 10))

        return dialog
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }








}
