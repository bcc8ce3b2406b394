/*
 * Lists the people who reacted to an item, as RecyclerView rows. The list is untyped, and each
 * bind checks the element's class. CheersHigh5PlayerLink elements supply their name, time and
 * picture directly and get an icon chosen by type, while Like elements take these from their
 * sender. Tapping a filled row opens ProfileActivity with the person's id and object as extras. An
 * element of any other type sets none of the row's fields.
 */
package com.cyveren.app.Views.Event

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.CheersHigh5PlayerLink
import com.cyveren.app.Models.Like
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Views.Profile.ProfileActivity

import kotlinx.android.synthetic.main.like_cheer_high5_item.view.*

import org.jetbrains.anko.startActivity

/**
 * type is compared only to "cheers", so any other string, e.g. "Cheers" or "high5", shows the
 * high-five icon on link rows.
 */
class LikeCheerHigh5Adapter(var list: List<*>, val type: String) :
    RecyclerView.Adapter<LikeCheerHigh5Adapter.ViewHolder>() {

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.like_cheer_high5_item, parent, false)

        return ViewHolder(view)
    }

    /**
     * Inner so that bind can read the adapter's list and type.
     */
    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int) {
            val item = list[position]

            if (item is CheersHigh5PlayerLink) {
                val link: CheersHigh5PlayerLink = item
                view.txt_profile.text = link.name
                view.txt_post_time.text = link.postedTime
                view.img_profile.loadImage(link.dp.small)
                if (type == "cheers") {
                    view.img_menu.setImageResource(R.drawable.ic_cheers_on)
                } else view.img_menu.setImageResource(R.drawable.ic_high5_pressed)

                // Both icon kinds are tinted with colorPrimary.
                view.img_menu.setColorFilter(ContextCompat.getColor(view.context,
                    R.color.colorPrimary
                ))
                // The intent extras are "id" and the whole link object.
                view.setOnClickListener {
                    view.context.startActivity<ProfileActivity>(
                        "id" to link.id,
                        "link" to link
                    )
                }
            } else if (item is Like) {
                // Like rows ignore type and always show the like icon, and their "link" extra is
                // the sender rather than the Like itself.
                view.txt_profile.text = item.sender.name
                view.txt_post_time.text = item.postedTime
                view.img_profile.loadImage(item.sender.dp.small)
                view.img_menu.setImageResource(R.drawable.ic_like_mat)
                view.img_menu.setColorFilter(ContextCompat.getColor(view.img_menu.context,
                    R.color.colorPrimary
                ))
                view.setOnClickListener {
                    view.context.startActivity<ProfileActivity>(
                        "id" to item.sender.id,
                        "link" to item.sender
                    )
                }
            }

        }
    }
}
