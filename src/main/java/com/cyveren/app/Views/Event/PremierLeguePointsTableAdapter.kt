/*
 * Shows team standings, one row per team, with rank, name, picture, played and won counts.
 * onCreateViewHolder inflates a row, and onBindViewHolder hands the team at that position to the
 * holder's bind. bind fills the text and image views and passes the team's members to the holder's
 * own PlayersAdapter. Tapping a row expands or collapses a horizontal list of those players under
 * it.
 */
package com.cyveren.app.Views.Event

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.OneTeamPremierLeagueStandings
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.SpacingItemDecoration

import kotlinx.android.synthetic.main.premier_legue_points_table_item.view.*

class PremierLeguePointsTableAdapter(val teamStandings : List<OneTeamPremierLeagueStandings>) : RecyclerView.Adapter<PremierLeguePointsTableAdapter.TournamentViewHolder>(){
    override fun getItemCount() = teamStandings.size

    override fun onBindViewHolder(holder: TournamentViewHolder, position: Int) {
        holder.bind(teamStandings[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TournamentViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.premier_legue_points_table_item, parent, false)
        return TournamentViewHolder(itemView)
    }

    class TournamentViewHolder(val view : View) : RecyclerView.ViewHolder(view) {
        /**
         * Each holder keeps one players adapter for its whole life. bind swaps in the current
         * team's members rather than building a new adapter, and the adapter is set on
         * list_players whenever the row is expanded.
         */
        val playedPlayersAdapter = PlayersAdapter(PlayersAdapter.ListType.PremierLeagueStandings.value, showMaxGoingPlayers = 4)

        private fun addListeners(view : View) {
            // Toggles the players list; the arrow returned by the branch is shown afterwards
            view.blk_premier_legue.setOnClickListener() {
                when(view.list_players.visibility) {
                     View.GONE -> {
                         view.list_players.visibility = View.VISIBLE
                         view.divider1.visibility = View.VISIBLE
                         with(view.list_players) {
                             adapter = playedPlayersAdapter
                             layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
                             // The guard stops repeated expand taps from adding one more spacing
                             // decoration each time the list is shown.
                             if (itemDecorationCount == 0) this.addItemDecoration(SpacingItemDecoration(-10, SpacingItemDecoration.horizontal))
                        }
                         view.img_down_arrow.visibility = View.INVISIBLE
                         view.img_up_arrow
                     }

                    View.VISIBLE -> {
                        view.list_players.visibility = View.GONE
                        view.divider1.visibility = View.GONE
                        view.img_up_arrow.visibility = View.GONE
                        view.img_down_arrow
                    }
                    else -> null}?.visibility = View.VISIBLE
            }
        }

        fun bind(oneTeamStandings : OneTeamPremierLeagueStandings) {
            // This runs on every bind. setOnClickListener replaces the listener the recycled row
            // had, so a row keeps a single toggle.
            addListeners(view)
            view.txt_rank_no.text = oneTeamStandings.rankInfo.rank.toString()
            view.txt_team_name.text = oneTeamStandings.teamName
            // When dp is null, loadImage is not called for this row.
            oneTeamStandings.dp?.apply {
                view.img_team_profile.loadImage(big)
            }

            view.txt_played_count.text = oneTeamStandings.rankInfo.played.toString()
            view.txt_won_count.text = oneTeamStandings.rankInfo.won.toString()
            playedPlayersAdapter.bindData(playerList = oneTeamStandings.members)
        }
    }

}
