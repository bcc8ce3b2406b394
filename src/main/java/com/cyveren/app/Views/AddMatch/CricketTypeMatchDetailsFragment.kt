/*
 * Adds the cricket score section to the add/edit match screen and submits it with the match.
 * onCreateView inflates the cricket layout into the base fragment's optional_scores stub.
 * onViewCreated wires the buttons, then observes the activity view model's liveModel: each
 * emission stores the model and fills team names, hints and, when editing, the saved scores.
 * Picking the first batting team reorders the two runs inputs on screen. Saving turns the inputs
 * into a CricketScores when the add-scores switch is on, then submits through the activity.
 */
package com.cyveren.app.Views.AddMatch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Switch

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.textfield.TextInputLayout
import com.cyveren.app.Models.AddMatchSide
import com.cyveren.app.Models.CricketAddEditMatch
import com.cyveren.app.Models.CricketScores
import com.cyveren.app.Models.IAddEditMatch
import com.cyveren.app.Models.OneSideCricketScore
import com.cyveren.app.R
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Event.MatchStatus

class CricketTypeMatchDetailsFragment : ScoreDetailsFragment() {
    /**
     * Set only by the liveModel observer, so a listener that reads it before the first emission
     * throws UninitializedPropertyAccessException.
     */
    lateinit var model : IAddEditMatch
    /**
     * Written by the radio group listener and passed into CricketScores by getScores; it stays
     * team A until a radio button is checked.
     */
    var firstBattingTeam : Int = TeamId.TEAM_A.id

    private fun addListners() {

        val radioGroup = requireView().findViewById<RadioGroup>(R.id.rdogrp_first_batting)
        // Any checked id other than rdo_team_a maps to team B, including the -1 a cleared group
        // reports.
        radioGroup.setOnCheckedChangeListener() { _, checkedId ->
            firstBattingTeam =  when(checkedId) {
                R.id.rdo_team_a -> TeamId.TEAM_A.id
                else -> TeamId.TEAM_B.id
            }
            checkAndSwitchSideScoreInputPositions()
        }

        val isLivePromptPositiveButton =
            requireView().findViewById<Button>(R.id.is_live_prompt_positive)
        // Hides the live prompt, shows the result view and marks the match completed; the cast
        // assumes the model's view is a CricketAddEditMatch.
        isLivePromptPositiveButton.setOnClickListener {
            val isLivePromptView = requireView().findViewById<CardView>(R.id.is_live_prompt)
            isLivePromptView.visibility = View.GONE
            val matchResultView = requireView().findViewById<ConstraintLayout>(R.id.result_view)
            matchResultView.visibility = View.VISIBLE
            (model.view as CricketAddEditMatch).isCompleted = true
        }

        val isLivePromptNegativeButton =
            requireView().findViewById<Button>(R.id.is_live_prompt_negative)
        isLivePromptNegativeButton.setOnClickListener {
            val negativeButton = requireView().findViewById<Button>(R.id.is_live_prompt_negative)
            // Disabled before submitting so further taps on this button cannot start a second
            // submission.
            negativeButton.isEnabled = false
            val addScoresSwitch = requireView().findViewById<Switch>(R.id.switch_add_scores)
            // With scores on, the match is marked not completed; with scores off, isCompleted
            // keeps its current value. This path does not read the score inputs.
            if(addScoresSwitch.isChecked) (model.view as CricketAddEditMatch).isCompleted = false
            (activity as BaseActivity<IAddEditMatch>).executeAsyncWithErrorSnackbar(
                "submitMatch", model, null, false,
                this@CricketTypeMatchDetailsFragment::handleCommonBtnSave)()
        }

        val btnSave = requireView().findViewById<Button>(R.id.btn_save)
        btnSave.setOnClickListener {
            val saveButton = requireView().findViewById<Button>(R.id.btn_save)
            saveButton.isEnabled = false
            val addScoresSwitch = requireView().findViewById<Switch>(R.id.switch_add_scores)
            // Scores are read from the inputs only when the switch is checked; otherwise cktScores
            // keeps whatever the model already holds.
            if(addScoresSwitch.isChecked) (model.view as CricketAddEditMatch).cktScores = getScores()
            (activity as BaseActivity<IAddEditMatch>).executeAsyncWithErrorSnackbar("submitMatch", model, null, false, this@CricketTypeMatchDetailsFragment::handleCommonBtnSave)()
        }
    }

    /**
     * The base class binds the shared fields first. The model must have at least two sides,
     * because indexes 0 and 1 are read without a check.
     */
    private fun bindData(view: View) {
        super.bindData(model)

        val rdoTeamA =
            view.findViewById<RadioButton>(R.id.rdo_team_a)
        rdoTeamA.text = model.view.sides[0].name
        val rdoTeamB =
            view.findViewById<RadioButton>(R.id.rdo_team_b)
        rdoTeamB.text = model.view.sides[1].name
        // For a first side named "Lions" the hint becomes "Lions runs".
        requireView().findViewById<TextInputLayout>(R.id.input_runs_first)
            .hint = "${(model.view.sides[0] as AddMatchSide).name} runs"
        requireView().findViewById<TextInputLayout>(R.id.input_runs_second)
            .hint = "${(model.view.sides[1] as AddMatchSide).name} runs"
        if((activity as AddEditMatchActivity).matchStatus == MatchStatus.editMatch.name) {
            val cModel = model.view as CricketAddEditMatch
            // The second argument tells the base class whether saved scores exist.
            super.commonEditMatch(model, cModel.cktScores != null)
            val singleB = cModel.cktScores?.firstBattingSide
            // Checking a button here fires the radio group listener set in addListners, which
            // updates firstBattingTeam and reorders the inputs. When there are no saved scores,
            // singleB is null, so no button is checked.
            if(singleB == TeamId.TEAM_A.id){
                val rdoTeamA =
                    view.findViewById<RadioButton>(R.id.rdo_team_a)
                rdoTeamA.isChecked = true
            } else if (singleB == TeamId.TEAM_B.id)  {
                val rdoTeamB =
                    view.findViewById<RadioButton>(R.id.rdo_team_b)
                rdoTeamB.isChecked = true
            }
            // Once scores exist, the batting order cannot be changed while editing.
            if(cModel.cktScores != null) {
                val rdoTeamA =
                    view.findViewById<RadioButton>(R.id.rdo_team_a)
                rdoTeamA.isEnabled = false
                val rdoTeamB =
                    view.findViewById<RadioButton>(R.id.rdo_team_b)
                rdoTeamB.isEnabled = false
            }
                val txtTotalOvers=
                    view.findViewById<EditText>(R.id.txt_total_overs)
                // With no saved scores, the total overs field is left empty.
                txtTotalOvers.setText(cModel.cktScores?.ovsPerSide?.toString() ?: "")
            cModel.cktScores?.let {
                val firstSideRuns = requireView().findViewById<EditText>(R.id.txt_runs_first)
                // Index 0 is read as team A and index 1 as team B, the same order getScores writes
                // them in.
                firstSideRuns.setText((it.scores[0] as OneSideCricketScore).runs.toString())
                val secondSideRuns = requireView().findViewById<EditText>(R.id.txt_runs_second)
                secondSideRuns.setText((it.scores[1] as OneSideCricketScore).runs.toString())

                val firstSideWckts =  requireView().findViewById<EditText>(R.id.txt_wckts_first)
                firstSideWckts.setText((it.scores[0] as OneSideCricketScore).wkts.toString() )
                val secondSideWckts = requireView().findViewById<EditText>(R.id.txt_wckts_second)
                secondSideWckts.setText((it.scores[1] as OneSideCricketScore).wkts.toString())

                val firstSideOvers = requireView().findViewById<EditText>(R.id.txt_overs_first)
                firstSideOvers.setText((it.scores[0] as OneSideCricketScore).overs.toString())
                val secondSideOvers = requireView().findViewById<EditText>(R.id.txt_overs_second)
                secondSideOvers.setText((it.scores[1] as OneSideCricketScore).overs.toString())
            }
        }
    }

    /**
     * The team batting first has its runs input constrained to the end of img_score, and the other
     * team's input follows it. For example, with TEAM_B first, input_runs_second starts after
     * img_score and input_runs_first starts after input_runs_second. requestLayout applies the
     * changed params.
     */
    private fun checkAndSwitchSideScoreInputPositions() {
        if(firstBattingTeam == TeamId.TEAM_A.id) {
            val param =
                requireView().findViewById<TextInputLayout>(R.id.input_runs_first).layoutParams as ConstraintLayout.LayoutParams
            param.startToEnd = requireView().findViewById<ImageView>(R.id.img_score).id
            requireView().findViewById<TextInputLayout>(R.id.input_runs_first).requestLayout()

            val param2 =
                (requireView().findViewById<TextInputLayout>(R.id.input_runs_second).layoutParams as ConstraintLayout.LayoutParams)
            param2.startToEnd = requireView().findViewById<TextInputLayout>(R.id.input_runs_first).id
            requireView().findViewById<TextInputLayout>(R.id.input_runs_second).requestLayout()
        } else {
            val param =
                requireView().findViewById<TextInputLayout>(R.id.input_runs_second).layoutParams as ConstraintLayout.LayoutParams
            param.startToEnd = requireView().findViewById<ImageView>(R.id.img_score).id
            requireView().findViewById<TextInputLayout>(R.id.input_runs_second).requestLayout()

            val param2 =
                (requireView().findViewById<TextInputLayout>(R.id.input_runs_first).layoutParams as ConstraintLayout.LayoutParams)
            param2.startToEnd = requireView().findViewById<TextInputLayout>(R.id.input_runs_second).id
            requireView().findViewById<TextInputLayout>(R.id.input_runs_first).requestLayout()
        }
    }

    internal fun getScores() : CricketScores {

        // Each field yields 0 when empty; otherwise its trimmed text is parsed. Text such as "12a"
        // throws NumberFormatException. A field holding only spaces passes isNotEmpty, then trims
        // to "" and fails to parse.
        val firstSideRuns = if(requireView().findViewById<EditText>(R.id.txt_runs_first).text.isNotEmpty()) requireView().findViewById<EditText>(R.id.txt_runs_first).text.toString().trim().toInt() else 0
        val secondSideRuns = if(requireView().findViewById<EditText>(R.id.txt_runs_second).text.isNotEmpty()) requireView().findViewById<EditText>(R.id.txt_runs_second).text.toString().trim().toInt() else 0
        val firstSideWckts = if(requireView().findViewById<EditText>(R.id.txt_wckts_first).text.isNotEmpty()) requireView().findViewById<EditText>(R.id.txt_wckts_first).text.toString().trim().toInt() else 0
        val secondSideWckts = if(requireView().findViewById<EditText>(R.id.txt_wckts_second).text.isNotEmpty()) requireView().findViewById<EditText>(R.id.txt_wckts_second).text.toString().trim().toInt() else 0
        // Overs are parsed as floats, so "12.3" becomes 12.3F.
        val firstSideOvers = if(requireView().findViewById<EditText>(R.id.txt_overs_first).text.isNotEmpty()) requireView().findViewById<EditText>(R.id.txt_overs_first).text.toString().trim().toFloat() else 0.0F
        val secondSideOvers =  if(requireView().findViewById<EditText>(R.id.txt_overs_second).text.isNotEmpty()) requireView().findViewById<EditText>(R.id.txt_overs_second).text.toString().trim().toFloat() else 0.0F
        val oversPerSide = if(requireView().findViewById<EditText>(R.id.txt_total_overs).text.isNotEmpty()) requireView().findViewById<EditText>(R.id.txt_total_overs).text.toString().trim().toInt() else 0
        // The first score is always team A and the second team B, whatever the batting order; the
        // order itself is stored separately as firstBattingTeam.
        val firstSideScore = OneSideCricketScore(TeamId.TEAM_A.id, firstSideRuns, firstSideWckts, firstSideOvers)
        val secondSideScore = OneSideCricketScore(TeamId.TEAM_B.id, secondSideRuns, secondSideWckts, secondSideOvers)

        return CricketScores(oversPerSide,
            firstBattingTeam, "fix it later", listOf(firstSideScore, secondSideScore))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The base view is asserted non-null, and its stub is replaced by the cricket layout. Each
        // call to onCreateView inflates a fresh stub, so inflate runs once per view.
        val stubScore = view!!.findViewById<ViewStub>(R.id.optional_scores)
        stubScore.layoutResource = R.layout.fragment_cricket_type_match_details
        stubScore.inflate()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached before the observer binds data, so the radio checks made in
        // bindData reach the listener.
        addListners()

        (activity as BaseActivity<IAddEditMatch>?)?.vm!!.liveModel.observe(viewLifecycleOwner, {
            // A null emission throws here. Every emission binds again and overwrites the input
            // fields.
            model = it!!
            bindData(view)
        })
    }
}
