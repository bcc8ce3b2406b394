/*
 * Shows the bowling scorecard for one innings, one row per bowler with picture, name, overs, runs
 * conceded, wickets and economy rate. refresh swaps in a new list and rebinds every row. A tap
 * opens BowlerAndBatsmanOverStatsActivity with the bowler, the innings type and a "Bowler" marker.
 * This is the same screen the batsman adapter opens with "Batsman".
 */
package com.cyveren.app.Views.AddMatch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.BowlerStats
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Views.Commons.BowlerAndBatsmanOverStatsActivity

import de.hdodenhof.circleimageview.CircleImageView

import org.jetbrains.anko.internals.AnkoInternals

class ScoreCardBowlerAdapter(var bowlersList: List<BowlerStats>, val inningsType: String): RecyclerView.Adapter<ScoreCardBowlerAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        return bowlersList.size
    }

    override fun onBindViewHolder(holder: ScoreCardBowlerAdapter.ViewHolder, position: Int) {
        holder.bindBowler(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScoreCardBowlerAdapter.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.live_score_card_bowler_row, parent, false))
    }

    /**
     * Keeps the given list reference and rebinds all rows, so positions follow the new list.
     */
    fun refresh(bowlersList: List<BowlerStats>) {
        this.bowlersList = bowlersList
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun bindBowler(position: Int) {
            val bowler = bowlersList[position]

            with(itemView) {
                val profile = findViewById<CircleImageView>(R.id.bowler_dp)
                with(bowler) {
                    // Every field is set and the listener replaced on each bind, so a recycled row
                    // needs no separate reset.
                    profile.loadImage(dp.big)
                    findViewById<TextView>(R.id.bowler_name).text = name.toString()
                    // noOfOvers is used as text as it is, while the numeric fields below go
                    // through toString.
                    findViewById<TextView>(R.id.txt_overs).text = noOfOvers
                    findViewById<TextView>(R.id.txt_runs_conceded).text = runs.toString()
                    findViewById<TextView>(R.id.txt_wickets).text = wkts.toString()
                    findViewById<TextView>(R.id.txt_er).text = economy.toString()

                    setOnClickListener {
                        // The whole bowler object is passed as an extra, so its type must be one
                        // Anko can write into an Intent.
                        AnkoInternals.internalStartActivity(context, BowlerAndBatsmanOverStatsActivity::class.java, arrayOf("bowler" to bowler, "inningsType" to inningsType, "isBowlerOrBatsMan" to "Bowler"))
                    }
                }
            }
        }
    }
}
