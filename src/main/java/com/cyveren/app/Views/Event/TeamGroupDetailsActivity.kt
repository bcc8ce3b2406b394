/*
 * Shows one team's row from a group or league table on its own screen. onCreate sets up the
 * toolbar with an Up button, reads a OneTeamPremierLeagueOrGroupStandings from the
 * "oneTeamGroupDetails" intent extra and passes it to bind. bind writes the team name, its big
 * picture, and the played, won, lost, tied, net run rate and points values into the layout.
 */
package com.cyveren.app.Views.Event

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.cyveren.app.Models.OneTeamPremierLeagueOrGroupStandings
import com.cyveren.app.Models.Series
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Views.BaseActivity

class TeamGroupDetailsActivity : BaseActivity<Series>() {

    /**
     * Up first runs the back action, then returns whatever the base class returns.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }
    override fun onCreate(savedInstanceState:Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(R.layout.team_group_standing_details)

        val toolbar = findViewById<Toolbar>(R.id.group_team_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The cast has no null check, so opening this screen without the extra throws.
        val oneTeamGroupDetails=intent.getSerializableExtra("oneTeamGroupDetails") as OneTeamPremierLeagueOrGroupStandings

        bind(oneTeamGroupDetails)
    }

    fun bind(oneTeamGroupDetails: OneTeamPremierLeagueOrGroupStandings){

        findViewById<TextView>(R.id.txt_title).apply {
            text=oneTeamGroupDetails.teamName
        }

        findViewById<ImageView>(R.id.img_team_group_dp).apply {
            // dp is forced non-null here, so a team with no picture throws. TeamPlayersActivity
            // instead checks dp first.
            loadImage(this, oneTeamGroupDetails.dp!!.big)
        }

        findViewById<TextView>(R.id.txt_played_count).apply {
            text=oneTeamGroupDetails.rankInfo.played.toString()
        }

        findViewById<TextView>(R.id.txt_won_count).apply {
            text=oneTeamGroupDetails.rankInfo.won.toString()
        }

        findViewById<TextView>(R.id.txt_lost_count).apply {
            text=oneTeamGroupDetails.rankInfo.lost.toString()
        }

        findViewById<TextView>(R.id.txt_tied_count).apply {
            text=oneTeamGroupDetails.rankInfo.tied.toString()
        }

        findViewById<TextView>(R.id.txt_nrr_count).apply {
            // Net run rate is shown exactly as its toString gives it; no rounding or formatting is
            // applied here.
            text=oneTeamGroupDetails.rankInfo.netRunRate.toString()
        }

        findViewById<TextView>(R.id.txt_points_count).apply {
            text=oneTeamGroupDetails.rankInfo.points.toString()
        }
    }
}
