/*
 * Shows one card per group of a group round. Each card uses the premier_legue_points_table layout,
 * switched to its knockout block, and titled with the group name. Inside the card, a nested
 * vertical list is filled by KnockoutPremierPointsTable from that group's standings.
 * KnockoutTournamentStandingsAdapter creates this adapter for rounds whose type is "group".
 */
package com.cyveren.app.Views.Event

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.OneGroupDetailsInGroupRound
import com.cyveren.app.R

import kotlinx.android.synthetic.main.premier_legue_points_table.view.*

class KnockoutTournamentGroupsAdapter(
    val groups: List<OneGroupDetailsInGroupRound>
):
    RecyclerView.Adapter<KnockoutTournamentGroupsAdapter.KnockoutGroupsViewHolder>() {
    override fun getItemCount(): Int = groups.size

    override fun onBindViewHolder(holder: KnockoutGroupsViewHolder, position: Int) {
        holder.bind(groups[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KnockoutGroupsViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.premier_legue_points_table, parent, false)
        return KnockoutGroupsViewHolder(itemView)
    }

    class KnockoutGroupsViewHolder(val view: View):
        RecyclerView.ViewHolder(view)
    {
        fun bind(oneGroup: OneGroupDetailsInGroupRound)
        {
            // Both blocks have their visibility set on every bind because the layout also serves
            // the premier league view, and a recycled view keeps whatever visibility it had
            // before.
            view.blk_knockout_league.visibility = View.VISIBLE
            view.blk_premier_league.visibility = View.GONE
            view.txt_title.text = oneGroup.groupName
            oneGroup.groupStandings.let{
                // Each bind gives the inner list a new adapter and layout manager, replacing
                // whatever the recycled card held before.
                view.list_team_points_info.adapter = KnockoutPremierPointsTable(it)
                view.list_team_points_info.layoutManager = LinearLayoutManager(view.list_team_points_info.context,
                    RecyclerView.VERTICAL, false)
            }
        }
    }
}
