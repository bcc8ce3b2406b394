/*
 * Feeds a RecyclerView one row per OneSetScore by inflating the set_score layout into a
 * SetViewHolder and filling it with both sides' scores and a set number.
 */
package com.cyveren.app.Utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.OneSetScore
import com.cyveren.app.Models.OneSideGoalSet
import com.cyveren.app.R

class SetsAdapter( val context:Context, val sets:List<OneSetScore>):RecyclerView.Adapter<SetViewHolder>() {
    override fun getItemCount()= sets.size

    override fun onBindViewHolder(holder: SetViewHolder, position: Int) {
        val temp=sets[position]
        // Expects at least two entries in scores, each a OneSideGoalSet; the cast throws
        // otherwise.
        holder.score_a.text = ((temp.scores[0]) as OneSideGoalSet).score.toString()
        holder.score_b.text  = ((temp.scores[1]) as OneSideGoalSet).score.toString()
        // Sets are numbered from one, so position 0 shows 1.
        holder.set_num.text  = (position+1).toString()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SetViewHolder {
        val v:View = LayoutInflater.from(context).inflate(R.layout.set_score,parent,false)
        return SetViewHolder(v)
    }
}
