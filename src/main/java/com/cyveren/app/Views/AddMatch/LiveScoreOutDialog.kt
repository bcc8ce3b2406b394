/*
 * Records how a batsman was dismissed, runs that dismissal through the host activity's scripted
 * scoring engine, and broadcasts the updated live score. onCreateDialog reads a LiveScoresView
 * from the fragment arguments. It fills the spinners and run-out labels from that model and wires
 * the listeners. The out-type radio group controls which detail panel is visible. On submit, the
 * checked controls are turned into a GoodBallInput, WideBallInput or NoBallInput carrying an Out
 * record, and the engine's result is emitted through the host's emitter. The host must be a
 * LiveScoreScorerViewActivity, because the submit handler casts to it.
 */
package com.cyveren.app.Views.AddMatch

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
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
import com.cyveren.app.Models.GoodBallInput
import com.cyveren.app.Models.LiveScoresView
import com.cyveren.app.Models.NoBallInput
import com.cyveren.app.Models.NoBallObj
import com.cyveren.app.Models.Out
import com.cyveren.app.Models.OutType
import com.cyveren.app.Models.WideBallInput
import com.cyveren.app.R

class LiveScoreOutDialog: AppCompatDialogFragment() {
    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * Builds the dialog on every creation. The arguments must hold a LiveScoresView under "model",
     * and the striker and non-striker must both have a selected player, or the non-null assertions
     * below throw.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity!!)

        val inflater: LayoutInflater = activity!!.layoutInflater
        val view = inflater.inflate(R.layout.live_score_out_dialog, null)

        var model = arguments!!.getSerializable("model") as LiveScoresView
        // Submit emits this value. If no out type is checked, no branch of the when matches, so
        // the unchanged model is sent. The same happens in the run-out case when no run-out option
        // is checked.
        var updatedModel = model

        builder.setView(view)

        // The dialog is created before the listeners are attached, so the cancel and submit
        // handlers can dismiss it.
        val dialog = builder.create()

        view.findViewById<ImageButton>(R.id.btn_cancel).setOnClickListener {
            dialog.dismiss()
        }
        view.findViewById<Button>(R.id.btn_submit).setOnClickListener {
           val radioGroup = view.findViewById<RadioGroup>(R.id.radio_group_out_type)
           val selectedId = radioGroup.checkedRadioButtonId

            // Each branch sends exactly one engine call. The function name chosen decides whether
            // the ball counts as legal, a wide or a no-ball.
            when(selectedId){
                R.id.btn_out_bowled ->{
                    // Bowled is recorded as a legal ball with zero runs and the striker out.
                    updatedModel = (activity as LiveScoreScorerViewActivity).vm.jsVM.execute<GoodBallInput, LiveScoresView>(
                        funName = "addBatRuns",
                        data = GoodBallInput(
                            runs = 0,
                            outStr = Out(how = OutType.bowled, batsman = FbMember(model.striker.selected!!.id, model.striker.selected!!.type))
                        )
                    )
                }

                R.id.btn_out_catch_out ->{
                    val spinner = view.findViewById<Spinner>(R.id.spinner_caught_by)
                    // The spinner position indexes playersToSelectFrom directly. This works
                    // because the spinner's adapter is built from the same list in the same order.
                    val selectedPlayer = model.bowler.playersToSelectFrom[spinner.selectedItemPosition]

                    updatedModel = (activity as LiveScoreScorerViewActivity).vm.jsVM.execute<GoodBallInput, LiveScoresView>(
                        funName = "addBatRuns",
                        data = GoodBallInput(
                            runs = 0,
                            outStr = Out(how = OutType.catch_, batsman = FbMember(model.striker.selected!!.id, model.striker.selected!!.type), caughtBy = FbMember(selectedPlayer.id, selectedPlayer.type))
                        )
                    )
                }

                R.id.btn_out_lbw -> {
                    updatedModel = (activity as LiveScoreScorerViewActivity).vm.jsVM.execute<GoodBallInput, LiveScoresView>(
                        funName = "addBatRuns",
                        data = GoodBallInput(
                            runs = 0,
                            outStr = Out(how = OutType.lbw, batsman = FbMember(model.striker.selected!!.id, model.striker.selected!!.type))
                        )
                    )
                }

                // The "other" and run-out buttons share one path, and both are recorded with
                // OutType.runout.
                R.id.btn_out_other, R.id.btn_out_run_out -> {
                    val spinnerCompletedRuns = view.findViewById<Spinner>(R.id.spinner_completed_runs)
                    // The spinner holds the integers 0 to 5, so converting the text back gives the
                    // run count. For example, the item 2 yields completedRuns = 2.
                    val completedRuns = spinnerCompletedRuns.selectedItem.toString().toInt(radix = 10)

                    val radioGroupRunOutPlayer = view.findViewById<RadioGroup>(R.id.radio_group_run_out_player)
                    val radioGroupRunOutPlayerSelectedId = radioGroupRunOutPlayer.checkedRadioButtonId
                    // Any state other than the striker button being checked selects the
                    // non-striker, including when neither button is checked.
                    val selectedPlayer = if(radioGroupRunOutPlayerSelectedId == R.id.btn_run_out_striker){
                        model.striker.selected
                    }
                     else
                    {
                        model.nonStriker.selected
                    }

                    val radioGroupRunOutOptions = view.findViewById<RadioGroup>(R.id.radio_group_run_out_options)
                    val radioGroupRunOutOptionsSelectedId = radioGroupRunOutOptions.checkedRadioButtonId

                    when(radioGroupRunOutOptionsSelectedId){
                        // On a legal ball, the completed runs are credited as bat runs, with the
                        // chosen batsman run out.
                        R.id.btn_run_out_none -> {
                            updatedModel = (activity as LiveScoreScorerViewActivity).vm.jsVM.execute<GoodBallInput, LiveScoresView>(
                                funName = "addBatRuns",
                                data = GoodBallInput(
                                    runs = completedRuns,
                                    outStr = Out(how = OutType.runout, batsman = FbMember(selectedPlayer!!.id, selectedPlayer!!.type))
                                )
                            )
                        }

                        // On a wide, the completed runs are passed as extraWides. The runs-type
                        // group is not consulted in this case.
                        R.id.btn_run_out_wide -> {
                            updatedModel = (activity as LiveScoreScorerViewActivity).vm.jsVM.execute<WideBallInput, LiveScoresView>(
                                funName = "addWide",
                                data = WideBallInput(
                                    extraWides = completedRuns,
                                    outStr = Out(how = OutType.runout, batsman = FbMember(selectedPlayer!!.id, selectedPlayer!!.type))
                                )
                            )
                        }

                        R.id.btn_run_out_no_ball -> {
                            // The runs-type choice only matters for the no-ball option. Here it
                            // decides whether runs go to the bat or to byes.
                            val radioGroupRunOutRunsType = view.findViewById<RadioGroup>(R.id.radio_group_run_out_runs_type)
                            val radioGroupRunOutRunsTypeSelectedId = radioGroupRunOutRunsType.checkedRadioButtonId

                            // The completed runs go into one bucket only. For example, 3 runs with
                            // bat gives batRuns = 3 and byes = 0; otherwise it
                            // gives batRuns = 0 and byes = 3.
                            val noBall = if(radioGroupRunOutRunsTypeSelectedId == R.id.btn_run_out_runs_with_bat ){
                                NoBallObj(batRuns = completedRuns, byes = 0)
                            }
                            else{
                                NoBallObj(batRuns = 0, byes = completedRuns)
                            }

                            updatedModel = (activity as LiveScoreScorerViewActivity).vm.jsVM.execute<NoBallInput, LiveScoresView>(
                                funName = "addNoBall",
                                data = NoBallInput(
                                    noballObjStr = noBall,
                                    outStr = Out(how = OutType.runout, batsman = FbMember(selectedPlayer!!.id, selectedPlayer!!.type))
                                )
                            )
                        }
                    }
                }

                // A stumping always dismisses the striker. The non-striker choice is ignored in
                // this branch.
                R.id.btn_out_stump_out -> {
                    val radioGroupRunOutOptionsStampOut = view.findViewById<RadioGroup>(R.id.radio_group_stump_out_optionals)
                    val radioGroupRunOutOptionsStumpOutSelectedId = radioGroupRunOutOptionsStampOut.checkedRadioButtonId

                    val player = FbMember(model.striker.selected!!.id, model.striker.selected!!.type)
                    // A stumping off a wide adds no extra wides, so extraWides is 0. Any other
                    // selection, including none, is recorded as a legal dot ball.
                    if(radioGroupRunOutOptionsStumpOutSelectedId == R.id.btn_stump_out_wide){
                        updatedModel = (activity as LiveScoreScorerViewActivity).vm.jsVM.execute<WideBallInput, LiveScoresView>(
                            funName = "addWide",
                            data = WideBallInput(
                                extraWides = 0,
                                outStr = Out(how = OutType.stumped, batsman = player)
                            )
                        )
                    }
                    else{
                        updatedModel = (activity as LiveScoreScorerViewActivity).vm.jsVM.execute<GoodBallInput, LiveScoresView>(
                            funName = "addBatRuns",
                            data = GoodBallInput(
                                runs = 0,
                                outStr = Out(how = OutType.stumped, batsman = player)
                            )
                        )
                    }
                }
            }

            (activity as LiveScoreScorerViewActivity).emitter.emit("get-match-live-score-updates", updatedModel)
            // The dialog is dismissed only after the emit call, on every submit path.
            dialog.dismiss()
        }

        // All three flags start false on each change, so at most one detail panel is shown. Bowled
        // and LBW have no details, so selecting either hides all three panels.
        view.findViewById<RadioGroup>(R.id.radio_group_out_type).setOnCheckedChangeListener { radioGroup:RadioGroup, id:Int ->
            var isBowlerOutCaught = false
            var isBowlerRunOut = false
            var isBowlerStampOut = false

            when(id){
                R.id.btn_out_catch_out -> {
                    isBowlerOutCaught = true
                }
                R.id.btn_out_other,R.id.btn_out_run_out -> {
                    isBowlerRunOut = true
                }
                R.id.btn_out_stump_out -> {
                    isBowlerStampOut = true
                }
            }
            view.findViewById<ConstraintLayout>(R.id.lyt_out_catch_out).visibility = if(isBowlerOutCaught) View.VISIBLE else View.GONE
            view.findViewById<ConstraintLayout>(R.id.lyt_out_run_out).visibility = if(isBowlerRunOut) View.VISIBLE else View.GONE
            view.findViewById<ConstraintLayout>(R.id.lyt_out_stump_out).visibility = if(isBowlerStampOut) View.VISIBLE else View.GONE
        }

        // These six values bound the completed-runs input to the range 0 to 5.
        view.findViewById<Spinner>(R.id.spinner_completed_runs)!!.apply {
            val adapter = ArrayAdapter(context!!, R.layout.custom_simple_spinner_item, arrayOf(0,1,2,3,4,5))
            this.adapter = adapter
        }
        // The names shown here line up by index with playersToSelectFrom. The catch-out branch
        // relies on that order when it reads the selected position.
        view.findViewById<Spinner>(R.id.spinner_caught_by)!!.apply {
            val playerNames = model.bowler.playersToSelectFrom.map { it.name }
            val adapter = ArrayAdapter(this@LiveScoreOutDialog.context!!, R.layout.custom_simple_spinner_item, playerNames)
            this.adapter = adapter
        }

        // The run-out buttons are labelled with the current batsmen's names. Which one is out is
        // still resolved from the model at submit time, not from these labels.
        view.findViewById<RadioButton>(R.id.btn_run_out_striker)!!.text = model.striker.selected!!.name
        view.findViewById<RadioButton>(R.id.btn_run_out_non_striker)!!.text = model.nonStriker.selected!!.name

        // Changing the run-out option preselects a runs type. Wide selects extras, and every other
        // option selects runs with the bat.
        view.findViewById<RadioGroup>(R.id.radio_group_run_out_options).setOnCheckedChangeListener { radioGroup: RadioGroup, id: Int ->
            val radioButton = if(id == R.id.btn_run_out_wide) view.findViewById<RadioButton>(R.id.btn_run_out_runs_extras) else view.findViewById<RadioButton>(R.id.btn_run_out_runs_with_bat)
            radioButton.isChecked = true
        }

        // A checked-change event does not fire when the already-checked wide button is clicked
        // again. This click listener covers that case. For example, if the user picks wide,
        // switches the runs type to bat, and taps wide again, extras is re-checked.
        view.findViewById<RadioButton>(R.id.btn_run_out_wide).setOnClickListener {
            view.findViewById<RadioButton>(R.id.btn_run_out_runs_extras).isChecked = true
        }

        // The returned dialog already holds the inflated view and all its listeners.
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
