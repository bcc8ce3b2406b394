/*
 * Builds the top level of the knockout standings screen, with one item per round showing the round
 * name and a nested list. The round's type decides what the nested list holds. A group round gets
 * KnockoutTournamentGroupsAdapter, whose cards in turn hold KnockoutPremierPointsTable team
 * tables. Any other round gets KnockoutTournamentRoundsAdapter, which lists match results. This
 * gives up to three levels of nested vertical RecyclerViews.
 */
package com.cyveren.app.Views.Event

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.IOneRoundStandingsInKT
import com.cyveren.app.Models.OneGroupDetailsInGroupRoundLink
import com.cyveren.app.Models.OneMatchDetailsInKnockoutRoundLink
import com.cyveren.app.R

import kotlinx.android.synthetic.main.knockout_tournament_standings_item.view.*

class KnockoutTournamentStandingsAdapter(
    val roundStandings: List<IOneRoundStandingsInKT>
):
    RecyclerView.Adapter<KnockoutTournamentStandingsAdapter.KnockoutsStandingsViewHolder>()
{
    override fun getItemCount(): Int = roundStandings.size

    override fun onBindViewHolder(holder: KnockoutsStandingsViewHolder, position: Int) {
        holder.bind(roundStandings[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): KnockoutsStandingsViewHolder {
        val itemView = LayoutInflater.from(parent.context).
        inflate(R.layout.knockout_tournament_standings_item, parent, false)
        return KnockoutsStandingsViewHolder(itemView)
    }

    class KnockoutsStandingsViewHolder(val view: View): RecyclerView.ViewHolder(view)
    {
        fun bind(ktOneRoundStandings: IOneRoundStandingsInKT)
        {
            view.txt_round_title.text = ktOneRoundStandings.roundName
            //Load RecyclerView here based on either RoundType
            if(ktOneRoundStandings.roundType.value == "group")
            {
                // The cast relies on roundType: a round whose value is "group" must be a
                // OneGroupDetailsInGroupRoundLink, or Kotlin throws ClassCastException here.
                val oneRoundStandings = (ktOneRoundStandings as OneGroupDetailsInGroupRoundLink).oneRoundStandings
                view.list_rounds_info.adapter = KnockoutTournamentGroupsAdapter(oneRoundStandings)
                // The layout manager is reset on each bind together with the adapter, so a
                // recycled item never keeps the previous round's setup.
                view.list_rounds_info.layoutManager =
                    LinearLayoutManager(view.list_rounds_info.context, RecyclerView.VERTICAL, false)
            }
            else
            {
                // Every round type other than "group" lands here and must be a
                // OneMatchDetailsInKnockoutRoundLink, or the cast throws ClassCastException.
                val oneRoundStandings = (ktOneRoundStandings as OneMatchDetailsInKnockoutRoundLink).oneRoundStandings
                view.list_rounds_info.adapter = KnockoutTournamentRoundsAdapter(oneRoundStandings)
                view.list_rounds_info.layoutManager =
                    LinearLayoutManager(view.list_rounds_info.context, RecyclerView.VERTICAL, false)
            }
        }
    }

}
