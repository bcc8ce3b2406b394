/*
 * Shows a mixed list of comments, likes and cheers or high-five player links as rows of one shared
 * layout, filling the avatar, name, body, time and icon views differently for each kind. The
 * adapter reads elements by position, and CommentsViewHolder.bind picks the rendering by each
 * element's runtime type. Tapping a profile opens ProfileActivity with the id and the object.
 * Comment rows with edit or delete rights open a dialog that reports the chosen action and the row
 * position through the emitter, and updateData swaps the whole list.
 */
package com.cyveren.app.Views.Commons

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.emoji.widget.EmojiAppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.Models.CheersHigh5PlayerLink
import com.cyveren.app.Models.Like
import com.cyveren.app.Models.OneComment
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Views.Profile.ProfileActivity
import de.hdodenhof.circleimageview.CircleImageView
import org.jetbrains.anko.startActivity

/**
 * type only matters for player-link rows: "cheers" picks the cheers icon, and any other value
 * picks the high-five icon.
 */
class MatchOptionsAdapter(var list: List<*>, val emitter: EventEmitter, val type: String) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The cast cannot fail because onCreateViewHolder returns a CommentsViewHolder for every view
     * type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CommentsViewHolder).bind(position)
    }

    /**
     * Comment, like and cheers rows set different listeners, menus and tints, so each kind keeps
     * its own holders and a recycled row never shows another kind's.
     */
    override fun getItemViewType(position: Int): Int = when (list[position]) {
        is OneComment -> 0
        is Like -> 1
        else -> 2
    }

    /**
     * All three view types inflate the same match_options layout; viewType only keeps the
     * recycling pools apart.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CommentsViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.match_options, parent, false)
        )
    }

    /**
     * The list is replaced, not merged, and since no per-item diff is computed,
     * notifyDataSetChanged asks for a full rebind.
     */
    fun updateData(list: List<*>) {
        this.list = list
        notifyDataSetChanged()
    }

    inner class CommentsViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The offered items depend on the comment's rights, so the index of "Delete Comment"
         * shifts from 1 to 0 when editing is not allowed.
         */
        fun showEditDeleteDialog(comment: OneComment, position: Int) {

            val builder = AlertDialog.Builder(view.context)
            ArrayList<CharSequence>().let { list ->

                if (comment.edit) list.add("Edit Comment")
                // Example: edit=false and delete=true gives ["Delete Comment"]; tapping index 0
                // fails the comment.edit test and emits delete_comment.
                if (comment.delete) list.add("Delete Comment")

                // The first entry is "edit" whenever editing is offered
                builder.setItems(list.toTypedArray(), DialogInterface.OnClickListener { _, index ->
                    if (index == 0 && comment.edit) emitter.emit("edit_comment", position)
                    else emitter.emit("delete_comment", position)
                })
            }
            // bind only wires this dialog when edit or delete is set, so it never opens with no
            // items.
            builder.show()
        }

        /**
         * Holders are recycled within one view type, so each branch sets every field and listener
         * it relies on rather than trusting the previous row's state.
         */
        fun bind(position: Int) {
            when (val o = list[position]) {
                is OneComment -> {
                    view.findViewById<CircleImageView>(R.id.img_profile).apply {
                        loadImage(this, o.sender.dp.small)
                        setOnClickListener { view.context.startActivity<ProfileActivity>("id" to o.sender.id, "link" to o.sender) }
                    }

                    view.findViewById<TextView>(R.id.txt_profile).apply {
                        text = o.sender.name
                        setOnClickListener { view.context.startActivity<ProfileActivity>("id" to o.sender.id, "link" to o.sender) }
                    }

                    view.findViewById<EmojiAppCompatTextView>(R.id.txt_comment_body).apply {
                        text = o.comment
                    }

                    view.findViewById<TextView>(R.id.txt_post_time).apply {
                        text = o.postedTime
                    }

                    // Both the menu icon and a long press on the row open the dialog.
                    if (o.delete || o.edit) {
                        view.findViewById<ImageView>(R.id.img_menu).visibility = View.VISIBLE
                        view.findViewById<ImageView>(R.id.img_menu).setImageResource(R.drawable.ic_more_horiz)
                        view.findViewById<ImageView>(R.id.img_menu).setOnClickListener { showEditDeleteDialog(o, position) }
                        view.setOnLongClickListener {
                            showEditDeleteDialog(o, position)
                            true
                        }
                    } else {
                        // Hiding the icon and clearing the long-press listener stops a recycled
                        // row without rights from keeping the previous comment's handler.
                        view.findViewById<ImageView>(R.id.img_menu).visibility = View.GONE
                        view.setOnLongClickListener(null)
                    }
                }
                is CheersHigh5PlayerLink -> {
                    view.findViewById<TextView>(R.id.txt_profile).apply {
                        text = o.name
                    }
                    view.findViewById<TextView>(R.id.txt_post_time).apply {
                        // Player-link rows leave the time field blank and show postedTime in the
                        // body view instead.
                        text = ""
                    }
                    view.findViewById<EmojiAppCompatTextView>(R.id.txt_comment_body).apply {
                        text = o.postedTime
                    }
                    view.findViewById<CircleImageView>(R.id.img_profile).apply {
                        loadImage(this, o.dp.small)
                    }
                    view.findViewById<ImageView>(R.id.img_menu).apply {
                        setImageResource(if (type == "cheers") R.drawable.ic_cheers_on else R.drawable.ic_high5_pressed)
                    }
                    // Here the whole row opens the profile, while comment rows only react on the
                    // avatar and the name.
                    view.setOnClickListener {
                        view.context.startActivity<ProfileActivity>("id" to o.id, "link" to o)
                    }

                }

                is Like -> {
                    view.findViewById<TextView>(R.id.txt_profile).apply {
                        text = o.sender.name
                    }
                    view.findViewById<TextView>(R.id.txt_post_time).apply {
                        text = ""
                    }
                    view.findViewById<EmojiAppCompatTextView>(R.id.txt_comment_body).apply {
                        text = o.postedTime
                    }
                    view.findViewById<CircleImageView>(R.id.img_profile).apply {
                        loadImage(this, o.sender.dp.small)
                    }
                    view.findViewById<ImageView>(R.id.img_menu).apply {
                        setImageResource(R.drawable.ic_like_mat)
                        // The like icon is tinted with the primary colour, whereas player-link
                        // rows keep their drawable's own colours.
                        setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary))

                    }
                    view.setOnClickListener {
                        view.context.startActivity<ProfileActivity>("id" to o.sender.id, "link" to o.sender)
                    }
                }
            }
        }
    }
}
