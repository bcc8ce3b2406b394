/*
 * Records a retired-hurt dismissal in the live scorer. The user picks the striker or non-striker,
 * and that choice is sent as a zero-run GoodBallInput with a ret_hurt Out, as JSON, to the
 * JavaScript "addBatRuns" function. The returned JSON is parsed into LiveScoresView and emitted as
 * "get-match-live-score-updates" on the host activity's emitter. The dialog needs a "model"
 * argument holding a serializable LiveScoresView and must be hosted by
 * LiveScoreScorerViewActivity, since both casts are unchecked.
 */
package com.cyveren.app.Views.AddMatch

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.FbMember
import com.cyveren.app.Models.GoodBallInput
import com.cyveren.app.Models.LiveScoresView
import com.cyveren.app.Models.Out
import com.cyveren.app.Models.OutType
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.R

import kotlinx.coroutines.runBlocking

class LiveScoreRetiredDialog : AppCompatDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity!!)
        val inflater = activity!!.layoutInflater
        val dialogView = inflater.inflate(R.layout.live_score_retired_hurt_dialog, null)
        builder.setView(dialogView)
        // Striker and non-striker must both have a selected member, or the !! lookups below throw
        // when the dialog is built.
        val data = arguments!!.getSerializable("model") as LiveScoresView

        dialogView.findViewById<RadioButton>(R.id.btn_out_striker).text = data.striker.selected!!.name
        dialogView.findViewById<RadioButton>(R.id.btn_out_non_striker).text = data.nonStriker.selected!!.name
        val dialog = builder.create()
        dialogView.findViewById<ImageButton>(R.id.btn_cancel).setOnClickListener {
            dialog.dismiss()
        }

        dialogView.findViewById<Button>(R.id.btn_submit).setOnClickListener {
            // Any checked id other than the striker button, including no selection (-1), falls
            // through to the non-striker.
            val selected = if (dialogView.findViewById<RadioGroup>(R.id.radio_group_out_player).checkedRadioButtonId == R.id.btn_out_striker) {
                data.striker.selected!!
            } else {
                data.nonStriker.selected!!
            }

            val jsVM = (activity as LiveScoreScorerViewActivity).vm.jsVM
            val input = GoodBallInput(0, Out(OutType.ret_hurt, FbMember(selected.id, selected.type), null))
            // runBlocking holds the click handler's thread until the JS call on the
            // AndroidApplication.JS context returns its string.
            val result = runBlocking(AndroidApplication.JS) {
                val params = V8Array(AndroidApplication.jsRuntime)
                try {
                    params.push(JsonBuilder.instance.adapter(GoodBallInput::class.java).toJson(input))
                    Log.v("execute function :", "function Hitted")
                    jsVM.jsPage.executeStringFunction("addBatRuns", params)
                } finally {
                    // Released in finally so the native V8 array is freed even if push or the JS
                    // call throws.
                    params.release()
                }
            }
            Log.v("execute function :", "function result$result")
            // The !! throws if the JSON parses to null, and then the emit and dismiss below never
            // run.
            val scores = JsonBuilder.instance.adapter(LiveScoresView::class.java).fromJson(result)!!
            (activity as LiveScoreScorerViewActivity)
                    .emitter.emit("get-match-live-score-updates", scores)
            // Dismissal comes last, so the dialog stays open whenever any earlier step throws.
            dialog.dismiss()
        }
        return dialog
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }
}
