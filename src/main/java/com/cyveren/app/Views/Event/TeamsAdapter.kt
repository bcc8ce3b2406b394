/*
 * Shows a list of teams as rows, each with a picture and a name, and opens TeamPlayersActivity
 * with the tapped team attached to the intent. The list arrives through bindData, which must run
 * before the RecyclerView first asks for the item count. Rows are inflated from team_item and
 * filled by TeamsViewHolder.bindTeam.
 */
package com.cyveren.app.Views.Event

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.Team
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R

import kotlinx.android.synthetic.main.team_item.view.*

class TeamsAdapter() : RecyclerView.Adapter<TeamsAdapter.TeamsViewHolder>() {

    // Stays uninitialized until bindData runs, so getItemCount throws if the adapter is attached
    // to a RecyclerView first.
    lateinit var teams : List<Team>

    fun bindData(team: List<Team>){
         // Only swaps the reference and sends no change notification, so a list given after
         // attaching is not drawn until the caller notifies the adapter.
         teams = team
    }

    override fun getItemCount(): Int {
        return teams.size
    }

    override fun onBindViewHolder(holder: TeamsViewHolder, position: Int) {
        holder.bindTeam(teams[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.team_item, parent, false)
        return TeamsViewHolder(view)
    }

    class TeamsViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
       fun bindTeam(team: Team){
            // The image is loaded only when the team has a picture with a small size. Otherwise the
            // recycled row's picture is cleared.
            val urlBuilder = team.dp?.small
            if (urlBuilder != null) {
                view.img_team_dp.loadImage(urlBuilder)
            } else {
                view.img_team_dp.setImageDrawable(null)
            }
            view.txt_team_name.text = team.name

           view.setOnClickListener {
                val intent = Intent(view.context, TeamPlayersActivity::class.java)
                // Team must be Serializable or Parcelable for this overload to compile; the
                // receiving activity finds it under the key "team".
                intent.putExtra("team", team)
                // A null options bundle starts the activity with the default transition.
                ContextCompat.startActivity(view.context, intent, null)
            }
       }
    }


}
