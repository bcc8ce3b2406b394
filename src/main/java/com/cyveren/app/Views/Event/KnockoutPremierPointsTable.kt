/*
 * Shows a team standings table for one group, with one row per team giving rank, name, large
 * picture, matches played, matches won, net run rate and points. KnockoutTournamentGroupsAdapter
 * creates one of these for each group card. Tapping a row opens TeamGroupDetailsActivity, and the
 * row's whole standing object is passed under the extra key "oneTeamGroupDetails".
 */
package com.cyveren.app.Views.Event

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.OneTeamPremierLeagueOrGroupStandings
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R

import kotlinx.android.synthetic.main.knockout_premier_league.view.*

import org.jetbrains.anko.startActivity

class KnockoutPremierPointsTable(
    val ktTeamStandigs: List<OneTeamPremierLeagueOrGroupStandings>
):
    RecyclerView.Adapter<KnockoutPremierPointsTable.KtTournamentViewHolder>()
{
    /**
     * Each standing entry is one row, so an empty list shows an empty table.
     */
    override fun getItemCount(): Int = ktTeamStandigs.size

    override fun onBindViewHolder(holder: KtTournamentViewHolder, position: Int) {
        holder.bind(ktTeamStandigs[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KtTournamentViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.knockout_premier_league,
            parent, false)
        return KtTournamentViewHolder(itemView)
    }

    class KtTournamentViewHolder(val view: View): RecyclerView.ViewHolder(view) {

        fun bind(oneKtTeamStandings: OneTeamPremierLeagueOrGroupStandings)
        {
            view.txt_rank_no.text = oneKtTeamStandings.rankInfo.rank.toString()
            view.txt_team_name.text = oneKtTeamStandings.name
            // The dp value is dereferenced with !!, so every standing is expected to carry a
            // picture object.
            view.img_team_profile.loadImage(oneKtTeamStandings.dp!!.big)
            view.txt_played_count.text = oneKtTeamStandings.rankInfo.played.toString()
            view.txt_won_count.text = oneKtTeamStandings.rankInfo.won.toString()
            view.txt_nrr.text = oneKtTeamStandings.rankInfo.netRunRate.toString()
            view.txt_pts.text = oneKtTeamStandings.rankInfo.points.toString()

            // The listener is replaced on every bind and captures that bind's standing, so a
            // recycled row always opens the team it currently shows.
            view.setOnClickListener {
                view.context.startActivity<TeamGroupDetailsActivity>(
                    "oneTeamGroupDetails" to oneKtTeamStandings
                )
            }
        }
    }
}
