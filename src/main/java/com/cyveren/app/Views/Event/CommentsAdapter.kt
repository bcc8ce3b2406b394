/*
 * Shows a list of comments in a RecyclerView, each row with the sender's picture, name, body and
 * post time; tapping the picture or name opens ProfileActivity for that sender. Rows whose comment
 * allows editing or deleting show a menu icon and also react to a long press, both opening a
 * dialog of the allowed actions. The chosen action goes out through the emitter as "edit_comment"
 * or "delete_comment" with the row position.
 */
package com.cyveren.app.Views.Event

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.OneComment
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Views.Profile.ProfileActivity

import kotlinx.android.synthetic.main.comment_item.view.*

import org.jetbrains.anko.startActivity

class CommentsAdapter(var list: List<*>, val emitter: EventEmitter) : RecyclerView.Adapter<CommentsAdapter.CommentsViewHolder>() {
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: CommentsViewHolder, position: Int) {
        holder.bind(position)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentsViewHolder {
        return CommentsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.comment_item, parent, false))
    }

    /**
     * Replaces the whole list reference rather than merging, so notifyDataSetChanged rebinds every
     * visible row.
     */
    fun updateData(list: List<*>) {
        this.list = list
        notifyDataSetChanged()
    }

    inner class CommentsViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(position: Int) {
            // The list is untyped, so every element must be a OneComment or this cast throws
            // ClassCastException.
            val comment = list[position] as OneComment
            view.apply {
                loadImage(img_profile, comment.sender.dp.small)
                img_profile.setOnClickListener {
                    context.startActivity<ProfileActivity>("id" to comment.sender.id, "link" to comment.sender)
                }
                txt_profile.text = comment.sender.name
                txt_profile.setOnClickListener {
                    context.startActivity<ProfileActivity>("id" to comment.sender.id, "link" to comment.sender)
                }
                txt_comment_body.text = comment.comment
                txt_post_time.text = comment.postedTime
            }
            // The menu icon is hidden only when the comment allows neither edit nor delete.
            if (!comment.delete && !comment.edit) {
                view.img_menu.visibility = View.GONE
            } else {
                view.img_menu.visibility = View.VISIBLE
                view.img_menu.setOnClickListener {
                    showEditDeleteDialog(comment, position)

                }
                view.setOnLongClickListener {
                    showEditDeleteDialog(comment, position)

                    true
                }
            }
        }

        /**
         * The dialog lists only the actions the comment allows.
         */
        fun showEditDeleteDialog(comment: OneComment, position: Int) {
            val builder = AlertDialog.Builder(view.context)
            val options = ArrayList<String>()
            if (comment.edit) {
                options.add("Edit Comment")
            }
            if (comment.delete) {
                options.add("Delete Comment")
            }
            val items = options.toTypedArray<CharSequence>()
            // The tapped index is mapped back through options, not a fixed order. With delete
            // only, options is ["Delete Comment"], so which = 0 emits "delete_comment".
            builder.setItems(items, DialogInterface.OnClickListener { dialog, which ->
                emitter.emit(if (options[which] == "Edit Comment") "edit_comment" else "delete_comment", position)

            })
            builder.show()
        }
    }
}
