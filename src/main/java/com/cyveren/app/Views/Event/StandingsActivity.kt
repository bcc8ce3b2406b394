/*
 * Shows a series' standings, with the layout chosen by the "scoreType" intent extra. For "cricket"
 * it fills a tabbed ViewPager with a Teams standings tab plus Batting and Bowling leaderboard tabs
 * built from "leaderBoardInfo". For any other type it places a single TeamsStandingsFragment in a
 * separate container and retitles the screen "Points Table". Each fragment gets its data through
 * an argument bundle, so the fields read from the intent must be set before addFragments runs.
 */
package com.cyveren.app.Views.Event

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.cyveren.app.Models.LeaderBoardInfo
import com.cyveren.app.Models.Series
import com.cyveren.app.Models.Standings
import com.cyveren.app.R
import com.cyveren.app.Views.AddMatch.PagerAdapterScoreCard
import com.cyveren.app.Views.BaseActivity

class StandingsActivity : BaseActivity<Series>() {

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    lateinit var leaderBoardData : LeaderBoardInfo
    lateinit var standings : Standings
    var scoreType : String?=null

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setContentView(R.layout.activity_standings)


        val toolbar = findViewById<Toolbar>(R.id.lb_tool_bar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Standings"

        // All three extras are cast with no null check, so a missing leaderBoardInfo, standings or
        // scoreType throws, even on the non-cricket path that only uses standings.
        leaderBoardData= this.intent.getSerializableExtra("leaderBoardInfo") as LeaderBoardInfo
        standings=this.intent.getSerializableExtra("standings") as Standings
        scoreType=this.intent.getSerializableExtra("scoreType") as String

        // Only one of the two layout containers is shown at a time. The comparison is
        // case-sensitive, so "Cricket" takes the points-table branch.
        if(scoreType == "cricket"){
            findViewById<ConstraintLayout>(R.id.lyt_cricket_type_standings).visibility= View.VISIBLE
            findViewById<ConstraintLayout>(R.id.lyt_goal_and_set_type_standings).visibility= View.GONE

            val adapter= PagerAdapterScoreCard(supportFragmentManager)

            // Add fragments
            addFragments(adapter)

            // Set the adapter
            findViewById<ViewPager>(R.id.lb_view_pager).adapter=adapter

            val tabLayout = findViewById<TabLayout>(R.id.lb_tab_layout)
            // The tabs come from the pager's adapter, so this call comes after the adapter is set.
            tabLayout.setupWithViewPager(findViewById<ViewPager>(R.id.lb_view_pager))
        }else{
            // This replaces the "Standings" title set above.
            supportActionBar?.title = "Points Table"
            val teamFrag= TeamsStandingsFragment()
            val args= Bundle()
            args.putSerializable("standings", standings)
            teamFrag.arguments=args
            findViewById<ConstraintLayout>(R.id.lyt_cricket_type_standings).visibility= View.GONE
            findViewById<ConstraintLayout>(R.id.lyt_goal_and_set_type_standings).visibility= View.VISIBLE
            supportFragmentManager.beginTransaction().add(R.id.fragment_goal_set_type_standings,teamFrag).commit()
        }
    }
    /**
     * Tabs are added in the order Teams, Batting, Bowling. LBFragment gets 0 with the
     * "battingInfo" key and 1 with the "bowlingInfo" key. A fresh Bundle is made for each
     * fragment, so no two share arguments.
     */
    private fun addFragments(adapter: PagerAdapterScoreCard){

        var frag: Fragment = TeamsStandingsFragment()
        var bundle = Bundle()
        bundle.putSerializable("standings",standings)
        frag.arguments = bundle

        adapter.AddFragment(frag,  "Teams")
        frag = LBFragment(0)
        bundle = Bundle()
        bundle.putSerializable("battingInfo",leaderBoardData.batting)
        frag.arguments = bundle
        adapter.AddFragment(frag,  "Batting")
        frag = LBFragment(1)
        bundle = Bundle()
        bundle.putSerializable("bowlingInfo",leaderBoardData.bowling)
        frag.arguments = bundle
        adapter.AddFragment(frag,  "Bowling")
    }

}
