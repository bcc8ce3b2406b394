/*
 * Builds a dialog for recording a no-ball during live scoring, with the extra runs, how they count
 * and whether a batter was run out. It reads a LiveScoresView from the fragment arguments to label
 * the run-out choices. On submit it passes a NoBallInput to the host activity's "addNoBall" script
 * call. It then emits the returned view on "get-match-live-score-updates" and closes. The host
 * activity must be a LiveScoreScorerViewActivity, because submit casts to it.
 */
package com.cyveren.app.Views.AddMatch

import android.app.Dialog
import android.content.Context
import android.os.Bundle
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
import com.cyveren.app.Models.FbMember
import com.cyveren.app.Models.LiveScoresView
import com.cyveren.app.Models.NoBallInput
import com.cyveren.app.Models.NoBallObj
import com.cyveren.app.Models.Out
import com.cyveren.app.Models.OutType
import com.cyveren.app.Models.SideMemberPlayer
import com.cyveren.app.R

class LiveScoreNoBallDialog : AppCompatDialogFragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Both lines throw if the fragment is not attached to an activity when the dialog is
        // built.
        val builder = AlertDialog.Builder(activity!!)
        val inflater = activity!!.layoutInflater
        val dialogView =
            inflater.inflate(R.layout.live_score_no_ball_options_dialog, null)

        builder.setView(dialogView)


        // The arguments must hold a serialized LiveScoresView under "model", or the cast or the !!
        // throws.
        val model = arguments!!.getSerializable("model") as LiveScoresView


        val dialog = builder.create()

        dialogView.findViewById<ImageButton>(R.id.btn_cancel).setOnClickListener {
            dialog.dismiss()
        }

        dialogView.findViewById<Button>(R.id.btn_submit).setOnClickListener {

            // The spinner holds the Ints 0 to 9 from the adapter below, so toString and parse
            // return the chosen number; choosing 4 gives runs = 4.
            var runs = Integer.parseInt(
                dialogView.findViewById<Spinner>(R.id.spinner_extra_runs).selectedItem.toString()
            )

            // Only the bye button puts the runs in the first constructor slot. Any other checked
            // id, including -1 when nothing is checked, puts them in the second: NoBallObj(0, 4)
            // for 4 runs.
            val noBallObj =
                when (dialogView.findViewById<RadioGroup>(R.id.radio_group_runs_type).checkedRadioButtonId) {
                    R.id.btn_no_ball_bye -> {
                        NoBallObj(runs, 0)
                    }
                    else -> {
                        NoBallObj(0, runs)
                    }
                }

            // If neither no-ball option is checked, no script call runs and the unchanged model is
            // emitted.
            var scoresView: LiveScoresView = model


            when (dialogView.findViewById<RadioGroup>(R.id.radio_group_no_ball_options).checkedRadioButtonId) {
                R.id.btn_no_ball_not_out -> {
                    // Fails with a ClassCastException if the host activity is of any other type.
                    scoresView = (activity as LiveScoreScorerViewActivity).vm.jsVM.execute<NoBallInput, LiveScoresView>(
                        "addNoBall",
                        NoBallInput(noBallObj)
                    )
                }
                R.id.btn_no_ball_run_out -> {
                    val run_out_player_id =
                        dialogView.findViewById<RadioGroup>(R.id.radio_group_run_out_player).checkedRadioButtonId

                    // With no run-out player checked, the else branch falls back to the
                    // non-striker.
                    val selectedPlayer: SideMemberPlayer?

                    selectedPlayer =
                            when (run_out_player_id) {
                                R.id.btn_run_out_non_striker -> {
                                    model.nonStriker.selected!!
                                }
                                R.id.btn_run_out_striker -> {
                                    model.striker.selected!!
                                }
                                else -> {
                                    model.nonStriker.selected!!
                                }
                            }

                    // The chosen batter's id and type go into an Out of type runout, sent together
                    // with the same run split as the not-out case.
                    scoresView = (activity as LiveScoreScorerViewActivity).vm.jsVM.execute<NoBallInput, LiveScoresView>(
                        "addNoBall",
                        NoBallInput(
                            noBallObj, Out(
                                OutType.runout, FbMember(
                                    selectedPlayer.id, selectedPlayer.type
                                )
                            )
                        )
                    )

                }
            }

            (activity as LiveScoreScorerViewActivity).emitter.emit(
                "get-match-live-score-updates",
                scoresView
            )

            // The dialog closes only after the emit, so the update is sent before the dialog goes
            // away.
            dialog.dismiss()

        }

        val runOutStriker = dialogView.findViewById<RadioButton>(R.id.btn_run_out_striker)
        // Throws if the striker or the non-striker has no selected player, so the dialog cannot
        // open without both.
        runOutStriker.text = model.striker.selected!!.name
        val runOutNonStriker = dialogView.findViewById<RadioButton>(R.id.btn_run_out_non_striker)
        runOutNonStriker.text = model.nonStriker.selected!!.name


        // The run-out player choice is only shown when the run-out option is checked
        dialogView.findViewById<RadioGroup>(R.id.radio_group_no_ball_options)
            .setOnCheckedChangeListener { group, checkedId ->
                dialogView.findViewById<ConstraintLayout>(R.id.lyt_out_run_out).visibility =
                    if (checkedId == R.id.btn_no_ball_run_out) {
                        // GONE also removes the run-out section's space from the layout, not just
                        // its contents.
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }

        // With nothing chosen, the spinner starts on its first item, so runs defaults to 0.
        var adapter = ArrayAdapter(
            context!!,
            R.layout.custom_simple_spinner_item,
            arrayOf<Int>(0, 1, 2, 3, 4, 5, 6, 7, 8, 9)
        )
        dialogView.findViewById<Spinner>(R.id.spinner_extra_runs).adapter = adapter

        // Both buttons dismiss this same dialog instance.
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
