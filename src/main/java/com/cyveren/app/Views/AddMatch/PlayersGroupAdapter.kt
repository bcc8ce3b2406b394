/*
 * Shows one group of match players (available players, team A or team B) as drag sources, with an
 * optional trailing "add" tile. Each bound holder installs a touch listener that starts a drag
 * labelled with the group name, and a long-press listener that opens a player's profile or emits a
 * guest event. The add tile emits AddGuestAction or AddPlayerAction through the shared
 * EventEmitter. Styling depends on groupName matching a DragStartSource value.
 */
package com.cyveren.app.Views.AddMatch

import android.content.ClipData
import android.content.ClipDescription
import android.graphics.Color
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.Models.ISideMember
import com.cyveren.app.Models.ProfileType
import com.cyveren.app.Models.SideGuestPlayer
import com.cyveren.app.Models.SideMemberPlayer
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Views.Profile.ProfileActivity
import de.hdodenhof.circleimageview.CircleImageView
import org.jetbrains.anko.startActivity

class PlayersGroupAdapter(val groupName: String, val emitter: EventEmitter): RecyclerView.Adapter<PlayersGroupAdapter.PlayersGroupViewHolder>() {

    var players: List<ISideMember> = listOf()
    /**
     * When true, one extra slot after the last player is shown as the add tile.
     */
    var canShowAddPlayer = true

    fun bindData(players: List<ISideMember>) {
        this.players = players
        this.notifyDataSetChanged()
    }

    fun bindData(players: List<ISideMember>, canShowAddPlayer: Boolean = true) {

        this.canShowAddPlayer = canShowAddPlayer
        // With one argument, Kotlin picks the one-parameter overload over this one with its
        // default, so this call does not recurse.
        bindData(players)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        val size = players.size

        // Example: 3 players with the add tile gives 4 items, and position 3 is the add tile.
        return size + if (canShowAddPlayer) 1 else 0
    }

    override fun onBindViewHolder(holder: PlayersGroupViewHolder, position: Int) {
        holder.view.tag = position
        // The add-tile position has no member, so null is passed.
        holder.bind(position, if (position < players.size) players[position] else null)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayersGroupViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_player_with_name, parent, false)

        return PlayersGroupViewHolder(view)
    }

    inner class PlayersGroupViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        private fun unregisterPreviousListeners() {
            view.setOnClickListener(null)
            view.setOnTouchListener(null)
            view.setOnLongClickListener(null)
        }

        fun bind(position: Int, member: ISideMember?) {

            // Holders are recycled, so listeners from an earlier position are cleared before new
            // ones are set.
            unregisterPreviousListeners()

            // Hidden by default and made visible again only in the available-players branches.
            view.findViewById<TextView>(R.id.txt_player_name).visibility = View.GONE

            if (position < players.size) {
                // member is non-null here because onBindViewHolder passes players[position]
                // whenever position < players.size. Any type other than player is cast to
                // SideGuestPlayer.
                val user = when {
                    member!!.type == ProfileType.player -> {
                        view.findViewById<TextView>(R.id.txt_G).visibility = View.GONE

                        member as SideMemberPlayer
                    }
                    else -> {
                        view.findViewById<TextView>(R.id.txt_G).visibility = View.VISIBLE
                        member as SideGuestPlayer
                    }
                }


                // Placeholder image, shown before the group-specific branch loads the real
                // picture.
                view.findViewById<CircleImageView>(R.id.img_profile).setImageResource(R.drawable.index)

                // position is the bind-time value, and each check compares it with the current
                // list, so a list that has since shrunk stops the handling.
                view.setOnTouchListener { v, event ->
                    if (position < players.size) {
                        // A drag starts on move. Other actions are only logged, and the listener
                        // returns false so the view's own touch handling, including long press, runs.
                        if (event.action == MotionEvent.ACTION_MOVE) {
                            val item = ClipData.Item("")
                            // The clip label is the group name, which lets a drop target tell
                            // which group the drag came from; the dragged view is passed as local
                            // state.
                            val dragData = ClipData(groupName,
                                arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN),
                                item)
                            val dragShadowBuilder = View.DragShadowBuilder(view)
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                v.startDragAndDrop(dragData, dragShadowBuilder, view, 0)
                            } else {

                                //For backward compatibility below API 24
                                @Suppress("DEPRECATION")
                                v.startDrag(dragData, dragShadowBuilder, view, 0)
                            }
                        } else {
                            Log.d("mouseevents", event.action.toString())
                        }
                    }
                    false
                }

                // Returns true, which consumes the long press. Players open their profile by id,
                // and guests are emitted with the member for editing.
                view.setOnLongClickListener {
                    if (position < players.size) {
                        if (member.type == ProfileType.player) {
                            view.context.startActivity<ProfileActivity>("id" to member.id)
                        } else {
                            emitter.emit("AddGuestAction", member)
                        }
                    }
                    true
                }

                // Available players show a name cut by truncateName; the team groups show only a
                // bordered, resized picture.
                if (groupName == DragStartSource.AVAILABLE_PLAYERS.value) {
                    view.findViewById<TextView>(R.id.txt_player_name).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.txt_player_name).text = truncateName(user.name)
                    view.findViewById<CircleImageView>(R.id.img_profile).loadImage(user.dp.small)
                    return
                }
                if (groupName == DragStartSource.TEAM_A.value) {
                    view.findViewById<TextView>(R.id.txt_G).visibility = View.GONE
                    val img = view.findViewById<CircleImageView>(R.id.img_profile)
                    changeDimen(img)
                    img.borderWidth = 3
                    // Team A is marked by a 3-pixel blue border, and team B below by a green one.
                    img.borderColor = Color.BLUE
                    img.findViewById<CircleImageView>(R.id.img_profile).loadImage(user.dp.small)
                    return
                }
                if (groupName == DragStartSource.TEAM_B.value) {
                    view.findViewById<TextView>(R.id.txt_G).visibility = View.GONE
                    val img = view.findViewById<CircleImageView>(R.id.img_profile)
                    changeDimen(img)
                    img.borderWidth = 3
                    img.borderColor = Color.GREEN
                    img.findViewById<CircleImageView>(R.id.img_profile).loadImage(user.dp.small)
                }
            } else {
                // The add tile in the available group asks for a new guest (null member). In a
                // team group it asks to add a player to that group.
                if (groupName == DragStartSource.AVAILABLE_PLAYERS.value) {
                    view.findViewById<TextView>(R.id.txt_player_name).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.txt_G).visibility = View.GONE
                    view.findViewById<TextView>(R.id.txt_player_name).text = "Add"
                    view.findViewById<CircleImageView>(R.id.img_profile).setImageResource(R.drawable.dotted_circle)

                    view.setOnClickListener {
                        emitter.emit("AddGuestAction", null)
                    }
                } else {
                    view.findViewById<TextView>(R.id.txt_player_name).visibility = View.GONE

                    val img = view.findViewById<CircleImageView>(R.id.img_profile)
                    changeDimen(img)
                    img.borderWidth = 0
                    img.setImageResource(R.drawable.dotted_circle)

                    view.setOnClickListener {
                        emitter.emit("AddPlayerAction", groupName)
                    }
                }
            }
        }

        fun truncateName(name: String): String {
            return when {
                // Example: "Alexander" (9 characters) becomes "Alexan.."; names of 6 characters or
                // fewer are returned unchanged.
                name.length > 6 -> name.substring(0, 6) + ".."
                else -> name
            }
        }

        /**
         * Changes the existing layout params in place to the match-card player size taken from
         * resources.
         */
        fun changeDimen(view: View) {
            view.layoutParams.width = view.context.resources.getDimensionPixelSize(R.dimen.match_card_player_width)
            view.layoutParams.height = view.context.resources.getDimensionPixelSize(R.dimen.match_card_player_height)
        }
    }
}
