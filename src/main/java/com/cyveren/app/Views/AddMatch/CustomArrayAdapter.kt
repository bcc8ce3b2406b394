/*
 * Supplies player rows, each with a profile picture and a name, to a spinner-style ArrayAdapter.
 * Both the selected view and each drop-down entry come from createItemView, which inflates a new
 * item_player layout and fills it through bind. The convertView argument is never reused.
 */
package com.cyveren.app.Views.AddMatch

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.cyveren.app.Models.SideMemberPlayer
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R

import de.hdodenhof.circleimageview.CircleImageView

/**
 * The 0 resource id is never used for inflation here, since both view methods build their own
 * rows.
 */
class CustomArrayAdapter(val mcontext: Context, var players: List<SideMemberPlayer>) : ArrayAdapter<SideMemberPlayer?>(mcontext, 0, players) {

    private fun createItemView(position: Int, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(mcontext)
        var view = inflater.inflate(R.layout.item_player, parent, false)
        view = bind(view, position)
        return view
    }

    fun bind(view: View, position: Int): View {
        view.findViewById<CircleImageView>(R.id.img_profile).apply {
            visibility = View.VISIBLE
            // Looking up img_profile on itself returns the same image view, so the large picture
            // is loaded into it.
            this.findViewById<CircleImageView>(R.id.img_profile).apply {
                loadImage(this,players.get(position).dp.big)
            }
        }

        view.findViewById<TextView>(R.id.txt_player_name).apply {
            text = players.get(position).name
            visibility = View.VISIBLE
        }
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createItemView(position, parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createItemView(position, parent)
    }
}
