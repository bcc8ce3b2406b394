/*
 * An abstract fragment that inflates the shared match-details body and drives its winner spinner,
 * man-of-the-match controls, score toggle and save button from an IAddEditMatch model. bindData
 * installs the spinner adapters and shows either the live prompt or the result view.
 * commonEditMatch then restores stored choices into those spinners, so the adapters must be in
 * place first. The save button's state comes from two sources: handleCommonBtnSave, and an error
 * observer registered in onViewCreated. An error re-enables the button, while success disables it
 * and finishes the host activity with the match id. The host must be a
 * BaseActivity<IAddEditMatch>, because both act and onViewCreated cast the activity to it.
 */
package com.cyveren.app.Views.AddMatch

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.cyveren.app.Models.AddMatchSide
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.IAddEditMatch
import com.cyveren.app.Models.IMatch
import com.cyveren.app.Models.Match
import com.cyveren.app.R
import com.cyveren.app.Utils.setManOfMatchSpinnerAdapter
import com.cyveren.app.Utils.setWinnerSpinnerAdapter
import com.cyveren.app.Views.BaseActivity

abstract class ScoreDetailsFragment: Fragment() {

    /**
     * The cast runs lazily on first access, so read this only while the fragment is attached to
     * its BaseActivity host.
     */
    val act by lazy {
        activity as BaseActivity<IAddEditMatch>
    }

    /**
     * When canShow is set, playersForMom must be non-null; the adapter callback writes the picked
     * player id back into momPlayerId. Otherwise the icon, label and spinner are all hidden.
     */
    private fun showMom(model: IAddEditMatch) {
        if (model.view.mom.canShow) {
            requireView().findViewById<Spinner>(R.id.spinner_man_of_match).run {
                setManOfMatchSpinnerAdapter(this@ScoreDetailsFragment.context!!, this, model.view.playersForMom!!) {
                    model.view.momPlayerId = it
                }
            }

            requireView().findViewById<ImageView>(R.id.img_man_of_match).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.lbl_man_of_match).visibility =
                View.VISIBLE
            requireView().findViewById<Spinner>(R.id.spinner_man_of_match).visibility =
                View.VISIBLE
            requireView().findViewById<Spinner>(R.id.spinner_man_of_match).isEnabled =
                model.view.mom.canEdit


        } else {
            requireView().findViewById<ImageView>(R.id.img_man_of_match).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.lbl_man_of_match).visibility =
                View.GONE
            requireView().findViewById<Spinner>(R.id.spinner_man_of_match).visibility =
                View.GONE
           
        }
    }

    /**
     * sides needs at least two entries, each an AddMatchSide. Only one of the live prompt and the
     * result view is made visible here; the other keeps its layout visibility.
     */
    protected fun bindData(
        model: IAddEditMatch
    ) {
        showMom(model)

        val spinner = requireView().findViewById<Spinner>(R.id.spinner_winner)
        // The order of this list fixes the positions that commonEditMatch selects: 0 placeholder,
        // 1 first side, 2 second side, 3 tie.
        setWinnerSpinnerAdapter(context, spinner, listOf(
            "select one",
            (model.view.sides[0] as AddMatchSide).name,
            (model.view.sides[1] as AddMatchSide).name,
            "Tie"
        )) {
            model.view.winnerSideIndex = it
        }

        if (model.view.isLive) {
            requireView().findViewById<CardView>(R.id.is_live_prompt).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.result_view).visibility = View.VISIBLE
        }
    }

    /**
     * Restores an existing match's switch, winner and man-of-the-match state into views that
     * bindData has already set up.
     */
    protected fun commonEditMatch(
        model: IAddEditMatch,
        scoringCanBeAdded: Boolean
    ) {
        if (scoringCanBeAdded) {
            // Checking the switch fires the listener set in onViewCreated, which shows the scores
            // panel; a later bind (after a change on the teams page) leaves it checked.
            requireView().findViewById<Switch>(R.id.switch_add_scores).isChecked = true
        }

        val view = model.view
        view.winnerSideIndex?.run {
            // For example, a winnerSideIndex equal to TeamId.TIE.id selects position 3 ("Tie"),
            // and any unmatched value falls back to the placeholder at 0.
            val position = when (this) {
                TeamId.TEAM_A.id -> 1
                TeamId.TEAM_B.id -> 2
                TeamId.TIE.id -> 3
                else -> 0
            }
            requireView().findViewById<Spinner>(R.id.spinner_winner).setSelection(position)
        }
        // A null editWinner leaves the winner spinner editable.
        requireView().findViewById<Spinner>(R.id.spinner_winner).isEnabled =
            view.editWinner ?: true

        if (view.mom.canShow) {
            // Spinner entries are offset by one for the placeholder item
            view.playersForMom!!.forEachIndexed { index, player ->
                if (player.id == view.momPlayerId) {
                    // For example, if momPlayerId matches the player at index 2, spinner position
                    // 3 is selected; if no id matches, the selection stays unchanged.
                    requireView().findViewById<Spinner>(R.id.spinner_man_of_match)
                        .setSelection(index + 1)
                }
            }
            if (model.view.mom.canEdit) {
                requireView().findViewById<Spinner>(R.id.spinner_man_of_match).isEnabled = true
            } else {
                requireView().findViewById<Spinner>(R.id.spinner_man_of_match).isEnabled = false
            }
        }
    }

    /**
     * Left means the save failed, so the button is re-enabled for another try. Right disables it,
     * puts the saved match's id under "mid" on the activity's own intent, returns that as a
     * RESULT_OK result and finishes.
     */
    protected fun handleCommonBtnSave(res: Either<ErrorResponse, AsyncResponse<Match>>) {
        when (res) {
            is Either.Left -> {
                requireView().findViewById<Button>(R.id.btn_save).isEnabled = true
            }
            is Either.Right -> {
                requireView().findViewById<Button>(R.id.btn_save).isEnabled = false
                activity?.run {
                    val match = res.value.data as IMatch
                    intent.putExtra("mid", match.matchId)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.match_details_common_body, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val parent = (activity as BaseActivity<IAddEditMatch>)
        // Any error from the shared view model unlocks the save button. The observer lives as long
        // as this fragment's view.
        parent.vm.errorLiveData.observe(viewLifecycleOwner, Observer<ErrorResponse> {
            requireView().findViewById<Button>(R.id.btn_save).isEnabled = true
        })

        // The switch toggles both the inline scores section and the hint text together.
        requireView().findViewById<Switch>(R.id.switch_add_scores)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    view.findViewById<ConstraintLayout>(R.id.inflated_scores).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.info_add_scores).text =
                        "Add summary scores"
                } else {
                    view.findViewById<ConstraintLayout>(R.id.inflated_scores).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.info_add_scores).text =
                        "No score details to capture"
                }
            }
    }
}
