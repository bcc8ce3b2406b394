/*
 * Shows the standings passed in the "standings" argument, either as a premier league points table
 * or as knockout round standings. The layout inflates both sections, and onActivityCreated makes
 * one of them visible and gives its list a vertical layout manager and the matching adapter.
 */
package com.cyveren.app.Views.Event

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.Standings
import com.cyveren.app.R

import kotlinx.android.synthetic.main.points_table.view.*

class TeamsStandingsFragment : Fragment() {

    // Set only in onActivityCreated, and only when arguments exist.
    lateinit var standingsInfo: Standings

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.points_table, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without arguments the layout stays as inflated and neither section is made visible.
        if(arguments != null) {
            // A missing "standings" entry makes getSerializable return null, and the cast to a
            // non-null Standings then throws.
            standingsInfo = arguments!!.getSerializable("standings") as Standings
            // The premier league branch wins when both tournaments are set; when neither is set,
            // nothing changes on screen.
            if (standingsInfo.premierLeagueTournament != null) {
                val premier_league =
                    requireView().findViewById<View>(R.id.lyt_premier_league)
                premier_league.visibility = View.VISIBLE
                // The generic title is hidden while the premier league block is shown.
                view!!.findViewById<TextView>(R.id.txt_title).visibility = View.GONE
                val premier_league_two =
                    requireView().findViewById<ConstraintLayout>(R.id.blk_premier_league)
                premier_league_two.visibility = View.VISIBLE
                // The list needs a layout manager before it can lay out any rows.
                val manager = LinearLayoutManager(requireView().list_team_points_info.context, RecyclerView.VERTICAL, false)
                requireView().list_team_points_info.layoutManager = manager
                val adapterPremierLeague =
                    PremierLeguePointsTableAdapter(standingsInfo.premierLeagueTournament!!.teamStandings)
                requireView().list_team_points_info.adapter = adapterPremierLeague
            } else if (standingsInfo.knockoutTournament != null) {
                val manager = LinearLayoutManager(requireView().list_standings_info.context, RecyclerView.VERTICAL, false)
                // Only the knockout section is revealed here, and the title stays visible.
                val knockout_tournament = requireView().findViewById<View>(R.id.lyt_knockout_tournament_standings)
                knockout_tournament.visibility = View.VISIBLE
                requireView().list_standings_info.layoutManager = manager
                // Each round's standings become one row of this list.
                val adapter = KnockoutTournamentStandingsAdapter(standingsInfo.knockoutTournament!!.roundStandings)
                requireView().list_standings_info.adapter = adapter
            }
        }
    }
}
