/*
 * Turns a list of team members into grid cells using the team_item layout. Items are typed Any? so
 * the list can hold either OneTeamMember or ProfilePlayerLink. bindPlayer chooses by runtime type,
 * fills in the picture and name, and adds a click handler that opens ProfileActivity with the
 * member's "id" extra.
 */
package com.cyveren.app.Views.Event

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.OneTeamMember
import com.cyveren.app.Models.ProfilePlayerLink
import com.cyveren.app.Models.ProfileType
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Views.Profile.ProfileActivity

import org.jetbrains.anko.startActivity

/**
 * Items are read by position, and the list size is the item count.
 */
class TeamPlayersAdapter(val playersList: List<Any?>) : RecyclerView.Adapter<TeamPlayersAdapter.TeamPlayerViewHolder>() {
    override fun getItemCount(): Int {
        return playersList.size
    }

    inner class TeamPlayerViewHolder(val view:View): RecyclerView.ViewHolder(view) {
        /**
         * Any other type sets nothing, so a recycled cell keeps its earlier picture, name and
         * click listener.
         */
        fun bindPlayer(player:Any) {
            if(player is OneTeamMember) {
                view.findViewById<ImageView>(R.id.img_team_dp).apply {
                    loadImage(this,player.dp.big)
                }
                view.findViewById<TextView>(R.id.txt_team_name).apply {
                    text = player.name
                }
                view.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // Only members of type player open a profile, started with the view's
                        // context. Any other type shows a short toast naming the member as a
                        // guest.
                        if((player as OneTeamMember).type == ProfileType.player) {
                            val intent = Intent(view.context, ProfileActivity::class.java)
                            intent.putExtra("id",player.id)
                            ContextCompat.startActivity(view.context,intent,null)
                        }
                        else
                            Toast.makeText(view.context, "${player.name} is Guest", Toast.LENGTH_SHORT)
                                .show()

                    }

                })
            }else if(player is ProfilePlayerLink){
                view.findViewById<ImageView>(R.id.img_team_dp).apply {
                    loadImage(this,player.dp.big)
                }
                view.findViewById<TextView>(R.id.txt_team_name).apply {
                    text = player.name
                }
                view.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // A ProfilePlayerLink always opens its profile, through Anko's
                        // startActivity with the id passed as an extra.
                        view.context.startActivity<ProfileActivity>("id" to player.id)
                    }
                })

            }

        }
    }

    override fun onBindViewHolder(holder: TeamPlayerViewHolder, position: Int) {
        val player=playersList[position]
        // A null entry in the list throws here because of the !!.
        holder.bindPlayer(player!!)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamPlayerViewHolder {
        val v= LayoutInflater.from(parent.context).inflate(R.layout.team_item,parent,false)
        return TeamPlayerViewHolder(v)

    }

}
