/*
 * Lists the matches of one knockout round, one row per match, with a serial number and the winning
 * and losing sides' names and small pictures. Each match's sides are scanned, and each side's
 * isWon or isLost flag decides which slot it fills. KnockoutTournamentStandingsAdapter creates
 * this adapter for every round whose type is not "group".
 */
package com.cyveren.app.Views.Event

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.OneMatchDetailsInKnockoutRound
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R

import kotlinx.android.synthetic.main.knockout_tournament_round_item.view.*

class KnockoutTournamentRoundsAdapter(
    val matches: List<OneMatchDetailsInKnockoutRound>
):
    RecyclerView.Adapter<KnockoutTournamentRoundsAdapter.KnockoutTournamentRoundsViewHolder>()
{
    override fun getItemCount(): Int = matches.size

    override fun onBindViewHolder(holder: KnockoutTournamentRoundsViewHolder, position: Int) {
        holder.bind(matches[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): KnockoutTournamentRoundsViewHolder {
        val itemView = LayoutInflater.from(parent.context).
        inflate(R.layout.knockout_tournament_round_item, parent, false)
        return KnockoutTournamentRoundsViewHolder(itemView)
    }

    class KnockoutTournamentRoundsViewHolder(val view: View):
        RecyclerView.ViewHolder(view)
    {
        fun bind(oneMatch: OneMatchDetailsInKnockoutRound)
        {
            // Both slots are cleared before the sides are read because holders are recycled. A
            // side with neither flag set then leaves its slot blank instead of showing an earlier
            // match's team.
            view.txt_winner_team_name.text = ""
            view.txt_loser_team_name.text = ""
            view.img_winner_team_profile.setImageDrawable(null)
            view.img_loser_team_profile.setImageDrawable(null)
            oneMatch.sides.forEach {
                // The serial number is the row's layout position plus one, so the third row reads
                // "3". It is written only when the match has at least one side.
                view.slNo.text = "${this.layoutPosition + 1}"
                // The when runs only its first matching branch, so a side flagged both won and
                // lost goes to the winner slot. If two sides are flagged won, the later one
                // overwrites the earlier.
                when{
                    it.isWon -> {
                        view.txt_winner_team_name.text = it.name
                        view.img_winner_team_profile.loadImage(it.dp!!.small)
                    }
                    it.isLost -> {
                        view.txt_loser_team_name.text = it.name
                        view.img_loser_team_profile.loadImage(it.dp!!.small)
                    }
                }
            }
        }
    }

}
