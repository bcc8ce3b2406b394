/*
 * Shows a list of bowlers as leaderboard rows, one inflated row layout per bowler. The adapter
 * holds the bowler list and the index of the selected sub tab. Each bind fills in the team,
 * picture, name and three stat texts, stripes odd and even rows differently, and enlarges and
 * bolds the one stat column that matches that index.
 */
package com.cyveren.app.Views.Event

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.LB_Bowler
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R

import kotlinx.android.synthetic.main.player_item_in_lb.view.*

class LBBowlingOptionsPlayersAdapter(val lbOneTypeListBowlingData: List<LB_Bowler>, val spinnerPos: Int): RecyclerView.Adapter<LBBowlingOptionsPlayersAdapter.BowlingOptionsViewHolder>(){
    override fun getItemCount(): Int {
        return  lbOneTypeListBowlingData.size
    }

    override fun onBindViewHolder(holder: BowlingOptionsViewHolder, position: Int) {
        holder.bindData(lbOneTypeListBowlingData[position], position, spinnerPos)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BowlingOptionsViewHolder { val view =
        LayoutInflater.from(
            parent.context
        ).inflate(R.layout.player_item_in_lb, parent, false)
        return BowlingOptionsViewHolder(view)
    }

    class BowlingOptionsViewHolder(val view: View): RecyclerView.ViewHolder(view) {
        /**
         * Captured once when the holder is built, before any bind changes it, so even rows can
         * restore the layout's own background after this holder has shown an odd row.
         */
        private val defaultBackground = view.lyt_player_item.background

        fun bindData(bowler: LB_Bowler, position: Int, spinnerPos: Int) {

            // Odd positions get plain white and even ones the original background, e.g. position 3
            // is white and position 4 is default.
            if (position % 2 != 0) {
                view.lyt_player_item.setBackgroundColor(ContextCompat.getColor(view.lyt_player_item.context,
                    com.cyveren.app.R.color.white
                ))
            } else {
                view.lyt_player_item.background = defaultBackground
            }

            // The column matching the selected sub tab is emphasised
            val txtWickets : TextView = when(spinnerPos) {
                // The mapping follows the text assignments below: 0 is the most-wickets column, 1
                // best economy, and any other value, such as 2, the average column.
                0 -> {
                    view.txt_mr_or_mw_cnt
                }
                1 -> {
                    view.txt_ba_or_be_cnt
                }

                else -> view.txt_bsr_or_ba_cnt
            }


            // Emphasis is a 15sp bold sans-serif face.
            txtWickets.textSize = 15f
            txtWickets.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
            view.txt_team_name.text = bowler.teamName
            view.img_player_dp.loadImage(bowler.profile.dp.small)
            view.txt_player_name.text = bowler.profile.name
            view.txt_mr_or_mw_cnt.text = bowler.mostWickets
            view.txt_ba_or_be_cnt.text = bowler.bestEconomy
            view.txt_bsr_or_ba_cnt.text = bowler.bestAvg
        }

    }

}
