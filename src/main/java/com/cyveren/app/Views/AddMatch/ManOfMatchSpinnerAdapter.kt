/*
 * Feeds a spinner for choosing the man of the match, with a fixed header row ahead of the players.
 * getCount adds one to the player count. getView and getDropDownView both go through
 * createItemView, which returns the header for position 0 and otherwise binds players[position -
 * 1] into an item_player row.
 */
package com.cyveren.app.Views.AddMatch

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.cyveren.app.Models.ISideMember
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R

import de.hdodenhof.circleimageview.CircleImageView

class ManOfMatchSpinnerAdapter(val mcontext: Context, var players: List<ISideMember>) : ArrayAdapter<ISideMember>(mcontext, 0, players) {

    // One extra row for the header at position 0
    override fun getCount(): Int {
        return super.getCount() + 1
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createItemView(position, parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createItemView(position, parent)
    }

    /**
     * Both layouts are inflated fresh on each call, and only one of them is returned.
     */
    private fun createItemView(position: Int, parent: ViewGroup): View {
        val view =
                LayoutInflater.from(mcontext).inflate(android.R.layout.simple_spinner_item, parent, false)
        val playerView =
                LayoutInflater.from(mcontext).inflate(R.layout.item_player, parent, false)
        // With 3 players, getCount is 4. Position 0 is the header, and positions 1 to 3 map to
        // players 0 to 2.
        if (position == 0) {
            view.findViewById<TextView>(android.R.id.text1).text = "Man of the match"
            return view
        }
        val playerRecyclerViewHolder = bind(playerView, position)
        return playerRecyclerViewHolder
    }

    fun bind(view: View, position: Int): View {
        val imgProfile = view.findViewById<CircleImageView>(R.id.img_profile)
        imgProfile.visibility = View.VISIBLE
        val playerDp = imgProfile.findViewById<CircleImageView>(R.id.img_profile)
        // position - 1 undoes the header offset, so bind must only be called with a position of 1
        // or more.
        loadImage(playerDp, players[position - 1].dp.small)

        val txtPlayerName = view.findViewById<TextView>(R.id.txt_player_name)
        txtPlayerName.text = players[position - 1].name
        txtPlayerName.visibility = View.VISIBLE
        return view
    }
}
