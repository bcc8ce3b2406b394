/*
 * Shows one team's name, logo and members in a three-column grid, using the Team passed as the
 * "team" intent extra. The back button in the layout closes the screen with finish.
 */
package com.cyveren.app.Views.Event

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.Series
import com.cyveren.app.Models.Team
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Views.BaseActivity

class TeamPlayersActivity : BaseActivity<Series>() {

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_team_players)
        // A missing or non-Team extra makes this cast throw before anything is bound.
        val one_team : Team = this.intent.getSerializableExtra("team") as Team
        bindData(one_team)
        addListeners()
    }

    private fun addListeners() {
        findViewById<ImageButton>(R.id.btn_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }

        })
    }

    private fun bindData(one_team: Team) {
        findViewById<TextView>(R.id.team_name).text = one_team.teamName
        // The logo is loaded only when dp is present; otherwise the view keeps its layout default.
        if (one_team.dp!=null)
            loadImage(findViewById(R.id.team_logo), one_team.dp.big)

        val adapter:TeamPlayersAdapter= TeamPlayersAdapter(one_team.members)
        val rv= findViewById<RecyclerView>(R.id.players_rv)
        rv.adapter= adapter
        rv.layoutManager= GridLayoutManager(rv.context,3)
        val lm=rv.layoutManager as GridLayoutManager
        lm.spanCount=3
    }

}
