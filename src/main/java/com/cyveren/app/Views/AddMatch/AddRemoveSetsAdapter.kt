/*
 * Drives a list of per-set score rows, each with one entry box per team and a set label.
 * updateScores sets the row count and stores the existing scores, which bind copies into the rows,
 * while updateTeamNames supplies the names used as input hints. getScores reads back one row at a
 * time, so the adapter must be attached through onAttachedToRecyclerView and the row laid out
 * before it runs. Its results pile up in teamASetsList and teamBSetsList in call order.
 */
package com.cyveren.app.Views.AddMatch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.OneSetScore
import com.cyveren.app.R

class AddRemoveSetsAdapter : RecyclerView.Adapter<AddRemoveSetsAdapter.SetsViewHolder>() {

    /**
     * Scores used to prefill rows; when this is null or shorter than the row count, bind leaves
     * the remaining rows blank.
     */
    var oneSetScores: List<OneSetScore>? = null

    /**
     * Kept so updateScores and getScores can look up row views by position; reading it before the
     * adapter is attached throws.
     */
    lateinit var mRecyclerView: RecyclerView

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    /**
     * Number of rows shown; it starts at one, and updateScores keeps it at one or more.
     */
    var count = 1
    val teamASetsList: ArrayList<Int> = ArrayList()
    val teamBSetsList: ArrayList<Int> = ArrayList()
    var teamAname: String = ""
    var teamBname: String = ""

    override fun getItemCount() = count

    /**
     * Appends the numbers typed in row pos to the two lists and returns true only when both boxes
     * were filled; an empty box gets an error message instead. The row must currently be laid out,
     * or the !! fails. Nothing here clears the lists, so each call adds another entry.
     */
    fun getScores(pos: Int): Boolean {
        val one = mRecyclerView.findViewHolderForAdapterPosition(pos)!!
        val scrView = one.itemView
        var isOK = false
        val ta = scrView.findViewById<EditText>(R.id.txt_team_a_sets)
        if (ta.text.isNotEmpty()) {
            teamASetsList.add(("" + ta.text).toInt())
            isOK = true
        } else {
            ta.error = "plese enter score"
            isOK = false
        }
        val tb = scrView.findViewById<EditText>(R.id.txt_team_b_sets)
        if (tb.text.isNotEmpty()) {
            teamBSetsList.add(("" + tb.text).toInt())
        } else {
            tb.error = "plese enter score"
            isOK = false
        }
        return isOK
    }


    override fun onBindViewHolder(holder: SetsViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SetsViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_new_set, parent, false)
        return SetsViewHolder(itemView)
    }

    fun updateScores(setScores: List<OneSetScore>) {
        // An empty list still shows one blank row: 0 scores gives count 1, and 3 scores gives
        // count 3.
        count = if (setScores.isEmpty()) 1 else setScores.size
        notifyDataSetChanged()
        this.oneSetScores = setScores
        setScores.forEachIndexed { index, it ->
            val setNo = index + 1
            notifyItemInserted(index)
            // Rows already on screen are filled directly, with index 0 of scores going to team A
            // and index 1 to team B; for the other rows a change is signalled so that bind fills
            // them from oneSetScores.
            val view = mRecyclerView.findViewHolderForAdapterPosition(index)?.itemView
            if (view != null) {
                view.findViewById<EditText>(R.id.txt_team_a_sets).setText("${it.scores[0].score}")
                view.findViewById<EditText>(R.id.txt_team_b_sets).setText("${it.scores[1].score}")
                view.findViewById<TextView>(R.id.txt_set_index).setText("Set-${setNo}")
            }
            else notifyItemChanged(index)
        }
    }

    fun updateTeamNames(teamAname: String, teamBname: String) {
        this.teamAname = teamAname
        this.teamBname = teamBname
        notifyDataSetChanged()
    }

    inner class SetsViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(position: Int) {
            var ta = teamAname
            var tb = teamBname
            // Long team names are shortened for the input hints
            if (ta.length > 15) ta = "${teamAname.substring(0,15)}..."
            // A 20-character name is cut to its first 15 characters plus "...", while names of 15
            // characters or fewer stay unchanged.
            if (tb.length > 15) tb = "${teamBname.substring(0,15)}..."

            view.findViewById<EditText>(R.id.txt_team_a_sets).hint = ta
            view.findViewById<EditText>(R.id.txt_team_b_sets).hint = tb
            // Rows past the end of oneSetScores are cleared rather than left holding text from a
            // recycled row, and the label is always Set- followed by position plus one.
            if (oneSetScores != null && position < oneSetScores?.size ?: 0) {
                view.findViewById<EditText>(R.id.txt_team_a_sets).setText("${oneSetScores!!.get(position).scores.get(0).score}")
                view.findViewById<EditText>(R.id.txt_team_b_sets).setText("${oneSetScores!!.get(position).scores.get(1).score}")
                view.findViewById<TextView>(R.id.txt_set_index).setText("Set-${position + 1}")
            }
            else {
                view.findViewById<EditText>(R.id.txt_team_a_sets).setText("")
                view.findViewById<EditText>(R.id.txt_team_b_sets).setText("")
                view.findViewById<TextView>(R.id.txt_set_index).setText("Set-${position + 1}")
            }
        }

    }

}
