/*
 * Shows a list of side members as tappable rows whose selected flag is toggled directly on the row
 * objects. The constructor list is turned once into SelectablePlayer rows that keep their original
 * index. updateList narrows the shown list to the rows matching the given members, and
 * bindAllPlayers shows the full list again. The narrowed list holds the same row objects as the
 * full list, so a selection made while filtered is still set after bindAllPlayers.
 */
package com.cyveren.app.Views.AddMatch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.ISideMember
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R

import de.hdodenhof.circleimageview.CircleImageView

class PlayersSelectionAdapter(availablePlayers: List<ISideMember>): RecyclerView.Adapter<PlayersSelectionAdapter.ViewHolder>() {
    /**
     * Built once from the constructor list, with each row's position in that list as its last
     * argument, so a row can still be traced to its source index after filtering; bindAllPlayers
     * returns to this list.
     */
    var origSelectablePlayers: List<SelectablePlayer> = availablePlayers.mapIndexedTo(ArrayList(availablePlayers.size)) { index, item -> SelectablePlayer(item.id, item.type, item.name, item.dp.small,  index) }

    /**
     * Starts as the very same list object as origSelectablePlayers, so nothing is filtered until
     * updateList runs.
     */
    var selectablePlayers = origSelectablePlayers

    fun updateList(list: List<ISideMember>) {
        // Filters the rows shown now, not the full set, so repeated calls can only narrow the
        // list; call bindAllPlayers first to filter from the whole set again.
        selectablePlayers = getFilteredSelectablePlayers(list)
        notifyDataSetChanged()
    }

    // Keeps the first currently shown entry matching each given player, in the given order
    private fun getFilteredSelectablePlayers(players: List<ISideMember>): MutableList<SelectablePlayer> {
        val allSelectedPlayers = mutableListOf<SelectablePlayer>()
        for (player in players) {
            for (selectablePlayer in selectablePlayers) {
                // A match needs both id and type to agree, so members with the same id but
                // different types stay apart. Example: shown rows A(1,x) and B(1,y) with given
                // member (1,y) yield [B]. A member with no match adds nothing, and a member given
                // twice adds its row twice.
                if (player.id == selectablePlayer.id && player.type == selectablePlayer.idType) {
                    allSelectedPlayers.add(selectablePlayer)
                    break
                }
            }
        }
        return allSelectedPlayers
    }

    fun bindAllPlayers() {
        selectablePlayers = origSelectablePlayers
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return selectablePlayers.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(selectablePlayers[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_player, parent, false)

        return ViewHolder(view)
    }

    inner class ViewHolder(val view: View): RecyclerView.ViewHolder(view) {
        /**
         * Name and picture are set on every bind, then recycleData sets the check mark and text
         * color from the row's flag, because a recycled view still shows the last row bound to it.
         */
        fun bind(player: SelectablePlayer) {
            view.findViewById<TextView>(R.id.txt_player_name).text = player.name
            view.findViewById<CircleImageView>(R.id.img_profile).loadImage(player.profile)
            recycleData(player)
            // The listener is replaced on each bind, so a tap flips the flag of the row bound now;
            // only this view is redrawn, and the adapter is not notified.
            view.setOnClickListener {
                player.isSelected = !player.isSelected
                recycleData(player)
            }
        }

        fun recycleData(player: SelectablePlayer) {
            // Selected rows show the check mark and a name in the primary color. Unselected rows
            // remove the mark with GONE and use black.
            view.findViewById<AppCompatCheckedTextView>(R.id.chbx_selected).visibility = if (player.isSelected) View.VISIBLE else View.GONE
            if (player.isSelected) {
                view.findViewById<TextView>(R.id.txt_player_name).setTextColor(ContextCompat.getColor(view.context ,R.color.colorPrimary))
            } else {
                view.findViewById<TextView>(R.id.txt_player_name).setTextColor(ContextCompat.getColor(view.context, R.color.black))
            }
        }
    }
}
