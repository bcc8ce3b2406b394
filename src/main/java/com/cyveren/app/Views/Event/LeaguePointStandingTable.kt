/*
 * Reads Standings shared through ShareModelData and hands them to a TeamsStandingsFragment as its
 * "standings" argument. That fragment is placed in the points-table layout, and up navigation acts
 * as back.
 */
package com.cyveren.app.Views.Event

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.cyveren.app.Models.Standings
import com.cyveren.app.R
import com.cyveren.app.Utils.ShareModelData

/**
 * The points table of a series: shows the standings that EventActivity shares under
 * "teamStandings" before it opens this screen.
 */
class LeaguePointStandingTable : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.league_point_standing_table)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Points Table"

        // The cast throws unless a Standings object is stored under this key.
        val standings = ShareModelData.instance.getData("teamStandings") as Standings
        val teamFrag = TeamsStandingsFragment()
        teamFrag.arguments = Bundle().apply { putSerializable("standings", standings) }
        // On recreation the fragment manager restores the earlier fragment, so adding only without
        // saved state avoids a second copy.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.lyt_points_table, teamFrag).commit()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
