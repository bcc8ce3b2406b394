/*
 * Shows the player's favourite sports read-only. onViewCreated hides the options icon and observes
 * the host activity's liveModel. Each Player received either fills the list with a view-mode
 * SkillsAdapter or, when the player has no sports, shows the empty message instead.
 */
package com.cyveren.app.Views.Profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.Player
import com.cyveren.app.R
import com.cyveren.app.Views.BaseActivity

class SkillsFragment : Fragment() {

    private fun addAdapterData(model: Player) {
        // Throws if favSports is null. The copy gives the adapter a mutable list of its own.
        val favSportList = model.aboutMe.favSports!!.toMutableList()
        // The message and the list body are toggled together, so exactly one of them is visible
        // after each update.
        if (favSportList.size > 0) {
            requireView().findViewById<TextView>(R.id.txt_no_sport_added).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.lyt_skill_body).visibility =
                View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.list_skills).apply {
                // A null emitter and the default isEditMode of false leave skills uneditable and
                // send no removal events.
                adapter = SkillsAdapter(null, favSportList)
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                isNestedScrollingEnabled = false
            }
        } else {
            requireView().findViewById<TextView>(R.id.txt_no_sport_added).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.lyt_skill_body).visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.skills_fragment, container, false)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must be a BaseActivity, otherwise the cast below throws. Every Player the
        // observer receives rebuilds the list, while this view lives.
        view.findViewById<ImageView>(R.id.img_options).visibility = View.GONE
        (activity as BaseActivity<Player>).vm.liveModel.observe(viewLifecycleOwner,
            androidx.lifecycle.Observer<Player> { model ->
                addAdapterData(model)
            })
    }

}
