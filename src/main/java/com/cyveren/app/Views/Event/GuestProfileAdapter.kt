/*
 * Lists an event's guests with name and picture, and lets admins ask to edit a guest. Edits are
 * not made here: the admin-only long press and the edit item of the row's overflow popup both emit
 * "AddGuestAction" through the shared EventEmitter, carrying an EditGuestView with the row
 * position and the guest.
 */
package com.cyveren.app.Views.Event

import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.Models.GuestProfileView
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.EventEmitter
import de.hdodenhof.circleimageview.CircleImageView

class GuestProfileAdapter(var guests: List<GuestProfileView>, val emitter: EventEmitter,
                          val admin: Boolean)
    : RecyclerView.Adapter<GuestProfileAdapter.ViewHolder>() {

    override fun getItemCount() = guests.size

    override fun onBindViewHolder(holder: GuestProfileAdapter.ViewHolder, position: Int) {
        // Passes the adapter position along with the guest so an emitted edit event can identify
        // the row.
        holder.bind(position, guests[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuestProfileAdapter.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.guest_profile, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int, guest: GuestProfileView) {
            view.findViewById<TextView>(R.id.txt_guest_name).run {
                text = guest.name
            }
            view.findViewById<CircleImageView>(R.id.img_guest_profile).loadImage(guest.dp.big)

        if (admin) {
            view.findViewById<ImageView>(R.id.img_more).visibility = VISIBLE
            // Returning false leaves the long press unconsumed, so after the event is emitted the
            // view may still pass the press to other handling.
            view.setOnLongClickListener {
                emitter.emit("AddGuestAction",
                    EditGuestView(position = position, guest = guest)
                )
                false
            }
        } else
            view.findViewById<ImageView>(R.id.img_more).visibility = GONE

            // The popup is built on each tap from edit_guest_menu; only menu_edit_guest emits, yet
            // every item click returns true so the menu treats it as handled.
            view.findViewById<ImageView>(R.id.img_more).setOnClickListener {
                val popUpMenu = PopupMenu(it.context, it)
                    popUpMenu.inflate(R.menu.edit_guest_menu)
                    popUpMenu.setOnMenuItemClickListener { item ->
                        if (item.itemId == R.id.menu_edit_guest) {
                            emitter.emit("AddGuestAction",
                                EditGuestView(position = position, guest = guest)
                            )
                        }
                        true
                    }
                    popUpMenu.show()
                }
            }
    }


}
