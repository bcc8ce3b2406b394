/*
 * Shows a list of finished sets, one row each, with the set number and the points that the two
 * sides scored in it. The list at index 0 of liveScores is side A and the one at index 1 is side
 * B. The row count comes from side A's list alone, so side B's list needs at least as many entries
 * for bind to work.
 */
package com.cyveren.app.Views.AddMatch

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.SetLiveScoresInfo
import com.cyveren.app.R

/**
 * Needs at least two entries in liveScores, because rows read index 0 and index 1.
 */
class SetTypeAdapter(val context: Context, val liveScores: List<SetLiveScoresInfo>) :RecyclerView.Adapter<SetTypeAdapter.SetViewHolder>() {
    // one row per finished set
    override fun getItemCount(): Int  = liveScores[0].doneSetsInfo.size
     override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SetViewHolder {
                      val setView = LayoutInflater.from(context).inflate(R.layout.set_score,parent,false)
                      return SetViewHolder(setView)
     }

     override fun onBindViewHolder(holder: SetViewHolder, position: Int) {
               holder.bind(position)
     }

    inner class SetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
         fun bind(position: Int)
         {
                    // The two sides' lists are matched by position, so row 2 shows the third set
                    // for both sides.
                    val sideAPoints = liveScores[0].doneSetsInfo[position].points
                    val sideBPoints = liveScores[1].doneSetsInfo[position].points

                    val setNo = itemView.findViewById<TextView>(R.id.set_num)
                    // The position is zero-based, so add one to show the first set as 1.
                    setNo.text = "${position + 1}"

                   val setSideAScore = itemView.findViewById<TextView>(R.id.score_a)
                   setSideAScore.text = "$sideAPoints"

                   val setSideBScore = itemView.findViewById<TextView>(R.id.score_b)
                   setSideBScore.text = "$sideBPoints"

         }
    }
}
