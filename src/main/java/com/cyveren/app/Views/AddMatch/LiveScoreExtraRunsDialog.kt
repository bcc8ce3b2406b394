/*
 * Shows a dialog where the scorer picks an extra-run count from 1 to 9 and whether the ball
 * counts, then submits it. On submit the two values are wrapped in ExtrasInput and passed to the
 * hosting activity's script engine as "addExtras". The returned LiveScoresView is then emitted as
 * "get-match-live-score-updates". The dialog depends on being hosted by
 * LiveScoreScorerViewActivity, since both the script engine and the emitter are reached by casting
 * the activity.
 */
package com.cyveren.app.Views.AddMatch

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.cyveren.app.Models.ExtrasInput
import com.cyveren.app.Models.LiveScoresView
import com.cyveren.app.R

class LiveScoreExtraRunsDialog : AppCompatDialogFragment() {
  override fun onAttach(context: Context) {
    super.onAttach(context)
  }
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val builder = AlertDialog.Builder(activity!!)
    val rootView =
      activity!!.layoutInflater.inflate(R.layout.live_score_other_extras_dialog, null)
    builder.setView(rootView)
    val dialog = builder.create()
    // Cancel closes the dialog without running the script or emitting any update.
    rootView.findViewById<ImageButton>(R.id.btn_cancel).setOnClickListener { dialog.dismiss() }
    rootView.findViewById<Button>(R.id.btn_submit).setOnClickListener {
      // Spinner items are Ints, so toString then base-10 parsing recovers the chosen number;
      // picking 3 gives 3.
      val extrasrun = rootView.findViewById<Spinner>(R.id.spinner_extra_runs).selectedItem.toString().toInt(10)
      val countball = rootView.findViewById<CheckBox>(R.id.checkbox_count_ball).isChecked
      val jsonOBJ = ExtrasInput(extrasrun, countball)
      // Run the scoring script's "addExtras" function and broadcast the updated live score
      val scoreView = (this.activity as LiveScoreScorerViewActivity).vm.jsVM.execute<ExtrasInput, LiveScoresView>("addExtras", jsonOBJ)
      (this.activity as LiveScoreScorerViewActivity).emitter.emit("get-match-live-score-updates", scoreView)
      dialog.dismiss()
    }
    rootView.findViewById<Spinner>(R.id.spinner_extra_runs)!!.run {
      // With a non-empty adapter the spinner selects the first value, 1, by default, so
      // selectedItem has a value when submit is pressed.
      var extraRunSpinnerList = arrayOf(1, 2, 3, 4, 5, 6, 7, 8, 9);
      adapter = ArrayAdapter<Int>(context!!,R.layout.custom_simple_spinner_item,extraRunSpinnerList)
    }


    return dialog
  }
  override fun onDestroyView() {
    super.onDestroyView()
  }

}
