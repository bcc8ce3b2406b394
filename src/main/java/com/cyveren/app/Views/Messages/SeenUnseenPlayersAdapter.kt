/*
 * One adapter serves both the seen and the unseen lists, which hold Any. Each element's class
 * picks the layout and the bind method. getItemViewType maps MessageSeenProfileLink to the seen
 * type and everything else to the unseen type. onCreateViewHolder inflates seen_player_item only
 * when viewType is 1, so seen rows rely on SEEN_PLAYER_TYPE.type being 1. onBindViewHolder repeats
 * the class check to pick bindSeenData or bindUnseenPlayersData.
 */
package com.cyveren.app.Views.Messages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.MessageSeenProfileLink
import com.cyveren.app.Models.ProfilePlayerLink
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R

import de.hdodenhof.circleimageview.CircleImageView

class SeenUnseenPlayersAdapter(val listOfSeenOrUnseenPlayers: List<Any>) : RecyclerView.Adapter<SeenUnseenPlayersAdapter.SeenUnseenPlayersViewHolder>() {

    override fun getItemCount(): Int {
        return listOfSeenOrUnseenPlayers.size
    }

    override fun getItemViewType(position: Int): Int {
        // The class test here must match the one in onBindViewHolder, or a row gets bound against
        // the wrong layout's view ids.
        return when (listOfSeenOrUnseenPlayers[position]){
            is MessageSeenProfileLink -> seenUnseenPlayerType.SEEN_PLAYER_TYPE.type
            else           -> seenUnseenPlayerType.UNSEEN_PLAYER_TYPE.type
        }
    }


    override fun onBindViewHolder(holderUnseen: SeenUnseenPlayersViewHolder, position: Int) {
        if (listOfSeenOrUnseenPlayers[position] is MessageSeenProfileLink) {
            holderUnseen.bindSeenData(listOfSeenOrUnseenPlayers[position] as MessageSeenProfileLink)
        } else {
            // Every element that is not a MessageSeenProfileLink is cast to ProfilePlayerLink; any
            // other class throws ClassCastException.
            holderUnseen.bindUnseenPlayersData(listOfSeenOrUnseenPlayers[position] as ProfilePlayerLink)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeenUnseenPlayersViewHolder {
        return if (viewType == 1) {
            val viewSeen = LayoutInflater.from(parent.context).inflate(R.layout.seen_player_item, parent, false)
            SeenUnseenPlayersViewHolder(viewSeen)
        } else {
            val viewUnseen = LayoutInflater.from(parent.context).inflate(R.layout.unseen_player_item, parent, false)
            SeenUnseenPlayersViewHolder(viewUnseen)
        }
    }


    inner class SeenUnseenPlayersViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bindSeenData(oneSeenPlayerInfo: MessageSeenProfileLink) {
            // A seen row shows the small avatar, the name and the time the message was seen.
            loadImage(this.view.findViewById<CircleImageView>(R.id.img_seen_player_dp), oneSeenPlayerInfo.dp.small)
            this.view.findViewById<TextView>(R.id.txt_seen_player_name).text = oneSeenPlayerInfo.name
            this.view.findViewById<TextView>(R.id.txt_seen_player_time).text = oneSeenPlayerInfo.time
        }

        fun bindUnseenPlayersData(oneUnseenPlayerInfo: ProfilePlayerLink) {
            // An unseen row has no time field and loads its avatar into a plain ImageView rather
            // than a CircleImageView.
            loadImage(this.view.findViewById<ImageView>(R.id.img_unseen_player_dp), oneUnseenPlayerInfo.dp.small)
            this.view.findViewById<TextView>(R.id.txt_unseen_player_name).text = oneUnseenPlayerInfo.name
        }


    }
}
