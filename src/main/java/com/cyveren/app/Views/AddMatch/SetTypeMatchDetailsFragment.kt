/*
 * Adds a set-by-set score editor for a match to a shared score-details screen. It inflates its own
 * score layout into a stub in the parent view. It then wires a RecyclerView adapter whose count
 * and per-team lists hold the entered scores, plus buttons that grow or shrink that count. The
 * model comes from the host activity and is replaced on each live-data emission, which rebinds
 * team names and, when editing, the stored sets. Save and the live prompt submit the model through
 * the activity's async helper.
 */
package com.cyveren.app.Views.AddMatch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.Switch
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.Models.IAddEditMatch
import com.cyveren.app.Models.MainSetScores
import com.cyveren.app.Models.OneSetScore
import com.cyveren.app.Models.OneSideGoalSet
import com.cyveren.app.Models.SetAddEditMatch
import com.cyveren.app.Models.SetScores
import com.cyveren.app.Models.SideIndex
import com.cyveren.app.R
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Event.MatchStatus

class SetTypeMatchDetailsFragment : ScoreDetailsFragment() {

    /**
     * Created in addAdapters, which must run before addListners and bindData because both
     * dereference it.
     */
    lateinit var addRemoveSetAdapter: AddRemoveSetsAdapter
    /**
     * Set from the activity in onViewCreated, then replaced on each liveModel emission.
     */
    lateinit var model: IAddEditMatch

    /**
     * Each call builds a fresh adapter, so any rows or scores in the previous one are discarded.
     */
    private fun addAdapters(){
        addRemoveSetAdapter =AddRemoveSetsAdapter()
        val list = requireView().findViewById<RecyclerView>(R.id.list_set_scores)
        list.adapter = addRemoveSetAdapter
        list.layoutManager = LinearLayoutManager(list.context, LinearLayoutManager.VERTICAL, false)

    }

    private fun addListners(){
        requireView().findViewById<Button>(R.id.btn_add_set).setOnClickListener {
            // The count is the number of rows, so the new row sits at count-1; for example, going
            // from 2 to 3 inserts at position 2.
            addRemoveSetAdapter.count++
            addRemoveSetAdapter.notifyItemInserted(addRemoveSetAdapter.count-1)
        }
        requireView().findViewById<Button>(R.id.btn_delete_set).setOnClickListener {
            // Delete never takes the count below one and always removes the last row. Stored
            // scores longer than the row count lose the entry at the new count. For example, going
            // from 3 to 2 removes index 2.
            if(addRemoveSetAdapter.count>1){
                addRemoveSetAdapter.count--
                if(addRemoveSetAdapter.oneSetScores!=null && addRemoveSetAdapter.count < ((addRemoveSetAdapter.oneSetScores as List<OneSetScore>).size)){
                    (addRemoveSetAdapter.oneSetScores as MutableList<OneSetScore>).removeAt(addRemoveSetAdapter.count)
                }
                addRemoveSetAdapter.notifyItemRemoved(addRemoveSetAdapter.count)
            }
        }


        // Confirming hides the prompt, shows the result view and marks the match completed.
        requireView().findViewById<Button>(R.id.is_live_prompt_positive).setOnClickListener {
            requireView().findViewById<CardView>(R.id.is_live_prompt).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.result_view).visibility = View.VISIBLE


            (model.view as SetAddEditMatch).isCompleted = true
        }

        requireView().findViewById<Button>(R.id.is_live_prompt_negative).setOnClickListener {

            // The button is disabled before submitting. Completed is set false only when the
            // scores switch is on, otherwise the model's flag is left as is.
            requireView().findViewById<Button>(R.id.is_live_prompt_negative).isEnabled = false
            if(requireView().findViewById<Switch>(R.id.switch_add_scores).isChecked)
                (model.view as SetAddEditMatch).isCompleted = false


            (activity as BaseActivity<IAddEditMatch>).executeAsyncWithErrorSnackbar("submitMatch", model, null, false, ::handleCommonBtnSave, false)()
        }

        requireView().findViewById<Button>(R.id.btn_save).setOnClickListener {
            requireView().findViewById<Button>(R.id.btn_save).isEnabled = false

            // With the scores switch off, no set scores are written and the model is submitted
            // unchanged.
            if(requireView().findViewById<Switch>(R.id.switch_add_scores).isChecked) {
                val sets: MutableList<OneSetScore> = mutableListOf()
                // Clearing drops values collected by an earlier save attempt before getScores
                // fills the lists again.
                addRemoveSetAdapter.teamASetsList.clear()
                addRemoveSetAdapter.teamBSetsList.clear()

                // every set is read (and its scores collected), even after one is found incomplete
                var allSetsFilled = true
                // getScores returns false for an incomplete set. The loop still visits every set
                // rather than stopping at the first failure.
                for (setOf in 0..addRemoveSetAdapter.count - 1) {
                    if (!addRemoveSetAdapter.getScores(setOf)) allSetsFilled = false
                }
                // If any set is incomplete, nothing is stored or submitted and save is enabled again.
                if (!allSetsFilled) {
                    requireView().findViewById<Button>(R.id.btn_save).isEnabled = true
                    return@setOnClickListener
                }
                if (allSetsFilled) {
                    for (setOf in 0..addRemoveSetAdapter.count - 1) {
                        // Each set is built from its index and a side A and a side B entry. The
                        // non-null assertions rely on getScores having filled every index once
                        // allSetsFilled is true.
                        val set: OneSetScore = OneSetScore(
                            setOf,
                            arrayOf(
                                OneSideGoalSet(
                                    null,
                                    SideIndex.SIDEA.value,
                                    addRemoveSetAdapter.teamASetsList[setOf]!!
                                ),
                                OneSideGoalSet(
                                    null,
                                    SideIndex.SIDEB.value,
                                    addRemoveSetAdapter.teamBSetsList[setOf]!!
                                ),
                            ).toMutableList()
                        )

                        sets.add(set)
                    }
                }
                (model.view as SetAddEditMatch).setScores =
                    SetScores(sets, MainSetScores(mutableListOf(0, 1), true))
            }

            (activity as BaseActivity<IAddEditMatch>).executeAsyncWithErrorSnackbar("submitMatch", model, null, false, ::handleCommonBtnSave, false)()
        }

    }


    private fun bindData(){
        super.bindData(model)
        addRemoveSetAdapter.updateTeamNames(model.view.sides[0].name, model.view.sides[1].name)
        // Existing scores are loaded only when the activity's matchStatus equals the editMatch
        // name.
        if((activity as AddEditMatchActivity).matchStatus == MatchStatus.editMatch.name){
            editMatch()
        }
    }
    private fun editMatch(){
        // The shared edit setup is told whether set scores exist, and only then does the adapter
        // receive them.
        commonEditMatch(model, (model.view as SetAddEditMatch).setScores!=null)
        if((model.view as SetAddEditMatch).setScores !=null)
            addRemoveSetAdapter.updateScores((model.view as SetAddEditMatch).setScores!!.sets)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val root = super.onCreateView(inflater, container, savedInstanceState)!!
        // The set-score layout replaces the stub here, so the list and button ids used by
        // addAdapters and addListners exist by onViewCreated.
        root.findViewById<ViewStub>(R.id.optional_scores).apply {
            layoutResource = R.layout.fragment_set_type_match_details
            inflate()

        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        model = (activity!! as BaseActivity<*>).model as IAddEditMatch
        addAdapters()
        addListners()

        (activity?.let { (it as BaseActivity<IAddEditMatch>).vm })!!.liveModel.observe(viewLifecycleOwner, Observer<IAddEditMatch>{
            // The observer is tied to viewLifecycleOwner. Each emission swaps the model and
            // rebinds names and scores into the existing adapter.
            model = it!!
            bindData()
        })
    }
}
