/*
 * Lists player standings one row each, showing a medal, picture, rank with its prefix, name, and
 * played, won and mom counts. onBindViewHolder passes the player at a position to the holder. The
 * holder fills the row and makes a tap on it open that player's profile.
 */
package com.cyveren.app.Views.Event

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.PlayerStandings
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.getPrefixPosition
import com.cyveren.app.Views.Profile.ProfileActivity

import kotlinx.android.synthetic.main.series_standing_item.view.*

import org.jetbrains.anko.startActivity

class SeriesPlayerStandingAdapter(val standings : List<PlayerStandings>) : RecyclerView.Adapter<SeriesPlayerStandingAdapter.ViewHolder>(){

    override fun getItemCount()= standings.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(standings[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.series_standing_item, parent, false)
        return ViewHolder(view)
    }


    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(playerStanding: PlayerStandings){
            val rank = playerStanding.rankInfo.rank
            // Ranks 1, 2 and 3 get gold, silver and bronze icons; any other rank, including 0 or a
            // negative, gets the plain medal icon.
            view.img_medal.setImageResource(when(rank){
                1 -> R.drawable.gold_icon
                2 -> R.drawable.silver_icon
                3 -> R.drawable.bronze_icon
                else-> R.drawable.medal_icon
            })
            view.img_profile.loadImage(playerStanding.dp.big)
            view.txt_position_standing.text = rank.toString()
            // getPrefixPosition is given the zero-based index, so rank 1 passes 0.
            view.txt_position_prefix.text = getPrefixPosition(rank-1)
            view.txt_profile_name.text = playerStanding.name
            view.txt_played_count.text = playerStanding.rankInfo.played.toString()
            view.txt_won_count.text = playerStanding.rankInfo.won.toString()
            view.txt_mom_count.text = playerStanding.rankInfo.mom.toString()
            view.setOnClickListener{
                // ProfileActivity gets the player's id, and the whole PlayerStandings object as
                // the "link" extra.
                it.context.startActivity<ProfileActivity>("id" to playerStanding.id, "link" to playerStanding)
            }
        }
    }
}
