/*
 * Shows the super-over scorecard for one match. It always binds the first innings block and binds
 * the second only when its stats exist. The OneSuperOver arrives serialised under "stats" in the
 * fragment arguments and is read once the view exists. bindData then fills one included innings
 * layout with team name, batting and bowling lists, extras and totals, and passes the innings type
 * to both adapters.
 */
package com.cyveren.app.Views.AddMatch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.Models.OneSuperOver
import com.cyveren.app.Models.OverStatsInningsType
import com.cyveren.app.Models.Stats
import com.cyveren.app.R
import com.cyveren.app.Utils.SpacingItemDecoration

class SuperOverScoreCardInningsFragment : Fragment() {

    /**
     * This is set only in onActivityCreated when arguments are present. Reading it earlier, or
     * when arguments are null, throws UninitializedPropertyAccessException.
     */
    lateinit var superOverStats: OneSuperOver

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.superover_innings_fragment, container, false)


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With no arguments nothing is bound, and both innings layouts keep their inflated
        // content.
        arguments?.let {
            superOverStats = it.getSerializable("stats") as OneSuperOver
            bindData(
                requireView().findViewById<View>(R.id.lyt_super_over_first_innings),
                superOverStats.firstInningsSuperOverStat,
                OverStatsInningsType.FIRST_INNINGS_SUPER_OVER.value
            )

            if (superOverStats.secondInningsSuperOverStat != null)
                bindData(
                    requireView().findViewById<View>(R.id.lyt_super_over_second_innings),
                    superOverStats.secondInningsSuperOverStat!!,
                    OverStatsInningsType.SECOND_INNINGS_SUPER_OVER.value
                )
        }
    }

    /**
     * Views are looked up inside the given innings layout, so both innings blocks can reuse the
     * same ids without clashing.
     */
    fun bindData(view: View, oneStats: Stats, inningsType: String) {
        val battingTeamTitle = view.findViewById<TextView>(R.id.txt_batting_team_title)
        battingTeamTitle.text = oneStats.currentBattingTeamName + " Batting"

        val battingList = view.findViewById<RecyclerView>(R.id.batting_list)
        battingList.adapter = ScoreCardBatsManAdapter(
            battingList.context, oneStats.batting, inningsType
        )
        battingList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        battingList.addItemDecoration(SpacingItemDecoration(10, SpacingItemDecoration.vertical))

        val bowlingList = view.findViewById<RecyclerView>(R.id.bowling_list)
        bowlingList.visibility = View.VISIBLE
        bowlingList.adapter = ScoreCardBowlerAdapter(oneStats.bowling, inningsType)
        bowlingList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        val extras = view.findViewById<TextView>(R.id.txt_extras)
        extras.text = oneStats.extras.toString()

        val oversInBottomView = view.findViewById<TextView>(R.id.txt_overs_in_bottom_view)
        oversInBottomView.text = oneStats.total.noOfOvers

        val runsInBottomView = view.findViewById<TextView>(R.id.txt_runs_in_bottom_view)
        // The score is shown as runs/wickets; for example, runs 45 and wkts 2 give "45/2".
        runsInBottomView.text = oneStats.total.runs.toString() + "/" + oneStats.total.wkts

        val battingTeamName = view.findViewById<TextView>(R.id.txt_batting_team_name)
        battingTeamName.text = oneStats.currentBattingTeamName

    }
}
