/*
 * Shows a dialog that collects match rules and passes them to the host scoring activity.
 * onCreateDialog inflates the layout, labels the two team buttons from the "matchTeams" argument
 * and wires the cancel and submit buttons. Submit reads the form into a MatchRules, runs
 * "submitNewMatchRules" through the activity's JSViewModel, emits the returned live scores on the
 * activity's emitter, then dismisses the dialog. Both buttons cast the host to
 * LiveScoreScorerViewActivity, so the dialog must be shown from that activity.
 */
package com.cyveren.app.Views.AddMatch

import android.content.Context
import android.os.Bundle
import android.app.Dialog
import android.widget.Button
import android.widget.ImageButton

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment

import com.cyveren.app.Models.FirstBattingInfoView
import com.cyveren.app.Models.LiveScoresView
import com.cyveren.app.Models.MatchRules
import com.cyveren.app.R
import com.cyveren.app.ViewModels.JSViewModel

import kotlinx.android.synthetic.main.live_score_match_start_dialog.view.*

/*
 * Asks for the match rules (overs, extras, single batting, first batting side)
 * before live scoring of a new match starts.
 */
class LiveScoreMatchPreferencesDialog : AppCompatDialogFragment() {

  override fun onAttach(context: Context) {
    super.onAttach(context)
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val builder = AlertDialog.Builder(activity!!)
    val layoutInflater = activity!!.layoutInflater
    val view = layoutInflater.inflate(R.layout.live_score_match_start_dialog, null)
    builder.setView(view)

    val dialog = builder.create()
    // The argument must be present and hold at least two sides, because indexes 0 and 1 are read
    // without checks.
    val matchTeams = arguments!!.getSerializable("matchTeams") as FirstBattingInfoView
    val sidesToSelect = matchTeams.sidesToSelect!!
    view.btn_teamA.text = sidesToSelect[0].name
    view.btn_teamB.text = sidesToSelect[1].name

    // Cancel finishes the whole host activity, not just this dialog.
    view.findViewById<ImageButton>(R.id.btn_cancel).setOnClickListener {
      (activity as LiveScoreScorerViewActivity).finish()
    }
    view.findViewById<Button>(R.id.btn_submit).setOnClickListener {
      // an empty overs field means no overs limit was entered
      val maxOvers = if (view.edit_text_overs.text.toString().trim() == "") 0 else view.edit_text_overs.text.toString().toInt()
      val isWide = view.radio_group_run_for_wide.checkedRadioButtonId == R.id.btn_wide_yes
      val isNoBall = view.radio_group_run_for_no_ball.checkedRadioButtonId == R.id.btn_no_ball_yes
      val isSingleBattingMode = view.radio_group_single_batting.checkedRadioButtonId == R.id.single_batting_yes
      val battingTeamId = view.radio_group_first_batting.checkedRadioButtonId
      // Any checked id other than btn_teamA, including -1 when nothing is checked, makes the
      // second side bat first.
      val firstBattingSide =
          if (battingTeamId == R.id.btn_teamA) sidesToSelect[0] else sidesToSelect[1]
      val matchRules = MatchRules(
          maxOvers, isWide, isNoBall,
          Integer.parseInt(firstBattingSide.id), isSingleBattingMode
      )
      val vm = activity as LiveScoreScorerViewActivity
      val jsViewModel: JSViewModel<LiveScoresView> = vm.vm.jsVM
      // The LiveScoresView that the view model returns is emitted as
      // "get-match-live-score-updates" before the dialog closes.
      val mliveScores = jsViewModel.execute<MatchRules, LiveScoresView>("submitNewMatchRules", matchRules)

      (activity as LiveScoreScorerViewActivity).emitter.emit("get-match-live-score-updates",mliveScores)


      dialog.dismiss()
    }
    return dialog
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
