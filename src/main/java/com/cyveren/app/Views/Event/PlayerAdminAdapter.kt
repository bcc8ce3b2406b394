/*
 * Binds a RecyclerView of player rows whose button and click handling depend on the type string:
 * managing admins, inviting players, or listing who is going or invited. bindPlayers casts each
 * IPlayerInfo to the concrete class that mode expects. It fills the shared name, location,
 * picture, admin badge and favourite sports, then wires the row's single btn_admin button for that
 * mode. Player actions are not carried out here; they are emitted through the EventEmitter as
 * named events carrying the player id, for a listener to act on. updateList swaps the whole list
 * and redraws every row.
 */
package com.cyveren.app.Views.Event

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.DisplayPicture
import com.cyveren.app.Models.GoingInvitedPlayerInfo
import com.cyveren.app.Models.GoingInvitedStatus
import com.cyveren.app.Models.IPlayerInfo
import com.cyveren.app.Models.ProfilePlayerLink
import com.cyveren.app.Models.SeriesGoingPlayer
import com.cyveren.app.Models.SeriesInvitePlayerInfo
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.Views.Profile.ProfileActivity
import kotlinx.android.synthetic.main.player_admin_item.view.*
import org.jetbrains.anko.startActivity

/**
 * type is compared with ContextType values in bindPlayers; any other value skips the mode-specific
 * button and click setup.
 */
class PlayerAdminAdapter(var type:String, var players: List<IPlayerInfo>, val emitter: EventEmitter)
    : RecyclerView.Adapter<PlayerAdminAdapter.ViewHolder>() {

    override fun getItemCount(): Int = players.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindPlayers(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.player_admin_item,parent,false))
    }
    /**
     * Replaces the list reference without diffing, so notifyDataSetChanged rebinds every visible
     * row.
     */
    fun updateList(filterPlayers:List<IPlayerInfo>){
        this.players=filterPlayers;
        this.notifyDataSetChanged();
    }


    inner class ViewHolder(var view: View):RecyclerView.ViewHolder(view){
        /**
         * A tap always opens the profile. The long press is first cleared with null so a recycled
         * row never keeps a listener from an earlier bind. It is then set again only for players
         * other than the logged-in user.
         */
        private fun addAdminListners(view: View, player: SeriesGoingPlayer) {
            view.setOnClickListener {
                view.context.startActivity<ProfileActivity>("id" to player.id, "link" to player)
            }

            val userDetails = AndroidApplication.userDetails
            view.setOnLongClickListener(null)
            // The logged-in user cannot drop themselves via long press here
            if(userDetails!!.me.id != player.id){
                view.setOnLongClickListener {
                    var options = ""
                    var action = ""
                    // Self drop is checked before admin drop, so a player with both flags gets
                    // dropFromSeries. The options label only records whether either flag applied;
                    // if neither did, the long press is still consumed by returning true but emits
                    // nothing.
                    if(player.actions.canShowSelfDrop!!){
                        options = "Drop from Series"
                        action = "dropFromSeries"
                    }
                    else if(player.actions.canShowDropByAdmin!!){
                        options = "Drop Player from Series"
                        action = "dropMemberByAdmin"
                    }
                    if(options.isNotEmpty())
                        emitter.emit("Drop_Player_Clicked", listOf(player.id.toString(), action))
                    true
                }
            }
        }

        /**
         * Shows up to two sport names in view and the overflow count in view1. For example, 4
         * sports give "A, B " and "+2 more", 1 sport gives "A " and an empty count, and an empty
         * list gives "---". When favSports is null, neither text is changed.
         */
        private fun addFavSports(view: TextView, view1: TextView, info: IPlayerInfo) {
            val sports =  info.favSports
            if (sports != null) {
                val sportsCount=sports.size
                val favSports = when {
                    sportsCount==1 -> {
                        "${sports[0].name} "
                    }
                    sportsCount>=2 -> {
                        "${sports[0].name}, ${sports[1].name} "
                    }
                    else -> ""
                }
                view1.text  = if( sportsCount > 2) "+${sportsCount-2} more" else ""
                view.text  = if( favSports.isNotEmpty()) favSports else "---"
            }
        }

        private fun adminToggleButton(view: View, player: SeriesGoingPlayer) {
            val btnAdmin = view.findViewById<Button>(R.id.btn_admin)
            // The label and the action are fixed at bind time from canShowMakeAdmin. The click
            // emits only if making admin or dropping as admin is allowed at the time of the click.
            val makeAdmin = player.actions.canShowMakeAdmin!!
            btnAdmin.text=if(makeAdmin) "Make Admin" else "Drop Admin"
            btnAdmin.setOnClickListener {
                val action = if(makeAdmin) "makeAdmin" else "dropAdmin"
                if(player.actions.canShowMakeAdmin!! || player.actions.canShowDropAsAdmin!!){
                    emitter.emit("Make_Drop_Admin_clicked", listOf(player.id.toString(), action))
                }
            }
        }

        private fun goingInvitedToggleButton(view: View, info: GoingInvitedPlayerInfo) {
            // In going/invited mode the button becomes a flat status label with no background.
            val btn_player = view.findViewById<Button>(R.id.btn_admin)
             btn_player.background = null
            if (info.status == GoingInvitedStatus.invited) {
                btn_player.text = "invited"
                btn_player.setTextColor(ContextCompat.getColor(btn_player.context, R.color.colorSecondary))
            } else {
                btn_player.text = "going"
                btn_player.setTextColor(ContextCompat.getColor(btn_player.context, R.color.colorPrimary))
            }
            // findViewById on the button itself returns that same button, so this disables the
            // status label.
            val btnAdmin = btn_player.findViewById<Button>(R.id.btn_admin)
            btnAdmin.isEnabled = false
        }

        private fun invitePlayerToggleButton(view: View, info: SeriesInvitePlayerInfo) {

            val btn_player = view.findViewById<Button>(R.id.btn_admin)
            var action = ""
            // Only an enabled entry gets the filled background and an active click. Otherwise the
            // label is "going" when status is exactly that string, and "invited" for any other
            // status.
            if (info.enable) {
                action = "invite"
                btn_player.background = ContextCompat.getDrawable(btn_player.context, R.drawable.btn_primary_color_fill)
                btn_player.setTextColor(ContextCompat.getColor(btn_player.context, R.color.white))

            } else {
                btn_player.background = null
                if (info.status == "going") {
                    action = "going"
                    btn_player.setTextColor(ContextCompat.getColor(btn_player.context, R.color.colorPrimary))
                } else {
                    action = "invited"
                    btn_player.setTextColor(ContextCompat.getColor(btn_player.context, R.color.colorSecondary))
                }
            }
          // The action string doubles as the visible button label.
          btn_player.text = action
            btn_player.setOnClickListener {
                if(info.enable){
                    // Unlike the admin and drop events, this one carries the bare id rather than a
                    // list.
                    emitter.emit("invite_button clicked", info.id)
                }
            }
        }

        fun bindPlayers(position:Int)
        {
            // The admin list is read from ShareModelData under "seriesAdmins" on every bind and
            // cast to ProfilePlayerLink items.
            val admins = ShareModelData.instance.getListData("seriesAdmins") as List<ProfilePlayerLink>
            // Any item that is neither going nor invite info is cast to GoingInvitedPlayerInfo.
            // The when result has only the shared type, so the mode branches below cast again.
            val info = when (val item = players[position]) {
                is SeriesGoingPlayer -> item
                is SeriesInvitePlayerInfo -> item
                else -> item as GoingInvitedPlayerInfo
            }
                view.txt_profile_name.text=info.name
                var admin_players=info.dp as DisplayPicture
                var admin=admins.firstOrNull { it.id==info.id}

               // The badge shows when this player's id appears among the admins. Otherwise it is
               // set to GONE, so a recycled row does not keep an earlier player's badge.
               if(admin!=null)   view.is_admin_indicator.visibility=View.VISIBLE else  view.is_admin_indicator.visibility=View.GONE

                var sportName =""
                info.favSports?.forEach{ it->
                    sportName += it.name + ","
                }

                view.txt_player_place.text=info.location?.address
                // Uses the big variant of the display picture.
                loadImage(view.img_profile,admin_players.big)

                addFavSports(view.txt_games_played, view.txt_sport_more_count, info)

                // MAKE_ADMIN wires both the tap and the long press through addAdminListners. The
                // invite and going modes set only the tap to the profile, passing the row's info
                // as the link.
                when (type) {
                    ContextType.MAKE_ADMIN.value->{
                        info as SeriesGoingPlayer
                        adminToggleButton(view, info)
                        addAdminListners(view, info)
                    }

                    ContextType.INVITE_PLAYERS.value->{
                        invitePlayerToggleButton(view, info as SeriesInvitePlayerInfo)
                        view.setOnClickListener {
                            view.context.startActivity<ProfileActivity>("id" to info.id, "link" to info)
                        }
                    }

                    ContextType.PLAYERS_GOING.value->{
                        goingInvitedToggleButton(view, info as GoingInvitedPlayerInfo)
                        view.setOnClickListener {
                            view.context.startActivity<ProfileActivity>("id" to info.id, "link" to info)
                        }
                    }
                }

        }
    }

}
