/*
 * Shows player join requests in a RecyclerView, each row with a picture, a name, and either
 * accept/decline buttons or an accepted/declined badge. The list is untyped, so bind chooses how
 * to fill a row from the element's runtime type, ProfilePlayerLink or
 * OnePlayerAdminApprovalAction, and leaves the row alone for anything else. Button taps are not
 * acted on here: they are sent through the shared EventEmitter under one event name, with the
 * optional notificationPosition passed along. bindData swaps in a new list and redraws every row.
 */
package com.cyveren.app.Views.Event

import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.Models.NotificationActionState
import com.cyveren.app.Models.OnePlayerAdminApprovalAction
import com.cyveren.app.Models.ProfilePlayerLink
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Views.Profile.ProfileActivity
import de.hdodenhof.circleimageview.CircleImageView
import org.jetbrains.anko.internals.AnkoInternals

class EventRequestAdapter(
    var joinRequests: List<*>,
    val emitter: EventEmitter,
    val notificationPosition: Int? = null
) : RecyclerView.Adapter<EventRequestAdapter.ViewHolder>() {
    /* Get the total number of items to show   */
    override fun getItemCount() = joinRequests.size

    /**
     * Replaces the whole list reference rather than merging, then notifyDataSetChanged makes
     * RecyclerView rebind every visible row.
     */
    fun bindData(requests: List<*>) {
        this.joinRequests = requests
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: EventRequestAdapter.ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventRequestAdapter.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.event_request_item, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Swaps the buttons for the badge reading ACCEPTED with the checked icon; declinedView
         * mirrors this with DECLINED and a cross.
         */
        private fun acceptedView () {
            view.findViewById<Button>(R.id.btn_decline)
                .visibility = GONE
            view.findViewById<Button>(R.id.btn_accept)
                .visibility = GONE
            view.findViewById<ConstraintLayout>(R.id.lyt_acepted_declined)
                .visibility = VISIBLE
            view.findViewById<TextView>(R.id.txt_acceted_declined)
                .text = "ACCEPTED"
            view.findViewById<ImageView>(R.id.img_acceted_declined)
                .setImageResource(R.mipmap.ic_checked)
        }

        /**
         * Shows both buttons, hides the badge, and wires each button to emit "accceptOrdecline"
         * with an array of player id, decision flag (1 accept, 0 decline), notificationPosition
         * (null if not given) and the tapped view. For example, tapping decline for player 42
         * emits [42, 0, null, button].
         */
        private fun buttonsActions (playerId: Int) {
            view.findViewById<Button>(R.id.btn_accept)
                .visibility = VISIBLE
            view.findViewById<Button>(R.id.btn_decline)
                .visibility = VISIBLE
            view.findViewById<ConstraintLayout>(R.id.lyt_acepted_declined)
                .visibility = GONE

            view.findViewById<Button>(R.id.btn_accept).setOnClickListener {
                emitter.emit("accceptOrdecline",
                    arrayOf(playerId, 1, notificationPosition, it) )
            }
            view.findViewById<Button>(R.id.btn_decline).setOnClickListener {
                emitter.emit("accceptOrdecline",
                    arrayOf(playerId, 0, notificationPosition, it) )
            }
        }

        private fun declinedView () {
            view.findViewById<Button>(R.id.btn_decline)
                .visibility = GONE
            view.findViewById<Button>(R.id.btn_accept)
                .visibility = GONE
            view.findViewById<ConstraintLayout>(R.id.lyt_acepted_declined)
                .visibility = VISIBLE
            view.findViewById<TextView>(R.id.txt_acceted_declined)
                .text = "DECLINED"
            view.findViewById<ImageView>(R.id.img_acceted_declined)
                .setImageResource(R.drawable.ic_cross)
        }

        /**
         * Rows are recycled, so listeners left by a previous item are dropped before rebinding;
         * otherwise a tap could open or act on the old player.
         */
        private fun unregisterClickListeners(view: View) {
            view.setOnClickListener(null)
            view.findViewById<Button>(R.id.btn_accept).setOnClickListener(null)
            view.findViewById<Button>(R.id.btn_decline).setOnClickListener(null)
        }

        fun bind(position: Int) {

            // The list holds any type, so the element is read untyped and dispatched on its class
            // below.
            val item = joinRequests[position]
            unregisterClickListeners(view)

            when (item) {
                is ProfilePlayerLink -> {
                    view.findViewById<CircleImageView>(R.id.img_profile)
                        .loadImage( item.dp.big)
                    view.findViewById<TextView>(R.id.txt_profile_name).run {
                        text = item.name
                    }
                    // Opens the profile screen with the id and the whole link object as extras;
                    // the approval branch below passes only the id.
                    view.setOnClickListener {
                        AnkoInternals.internalStartActivity(
                            view.context,
                            ProfileActivity::class.java,
                            arrayOf("id" to item.id,
                            "link" to item)
                        )
                    }
                    // Plain profile links carry no decision state, so they always show live
                    // accept/decline buttons.
                    buttonsActions(item.id)
                }
                is OnePlayerAdminApprovalAction -> {
                    view.findViewById<CircleImageView>(R.id.img_profile)
                        .loadImage( item.thumbnail)
                    view.findViewById<TextView>(R.id.txt_profile_name).run {
                        text = item.name
                    }
                    view.setOnClickListener {
                        AnkoInternals.internalStartActivity(
                            view.context,
                            ProfileActivity::class.java,
                            arrayOf("id" to item.id)
                        )
                    }

                    // Pending requests get live buttons and settled ones get a read-only badge;
                    // any other state changes nothing in the row.
                    when (item.action.state) {
                        NotificationActionState.awaitingAppproval -> {
                            buttonsActions(item.id)
                        }
                        NotificationActionState.accepted -> {
                            acceptedView()
                        }
                        NotificationActionState.declined -> {
                            declinedView()
                        }
                        else -> {}
                    }
                }
                else -> {}
            }
        }
    }
}
