/*
 * Renders chat summaries in a RecyclerView and reports row taps through the shared EventEmitter.
 * bindData replaces the whole list and redraws every row. onCreateViewHolder inflates a chat_view
 * row, and onBindViewHolder passes the item at that position to ViewHolder.bind, which fills the
 * time, last-message preview, avatar, unread badge, title and mute icon. A tap emits "chat_click"
 * with the row's position, so listeners index into the same chatsList.
 */
package com.cyveren.app.Views.Messages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.emoji.widget.EmojiAppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.ChatItem
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.EventEmitter

import de.hdodenhof.circleimageview.CircleImageView

class MessagesAdapter(val emitter: EventEmitter) : RecyclerView.Adapter<MessagesAdapter.ViewHolder>() {
    var chatsList: List<ChatItem> = listOf()


    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        private fun addListners(view: View, position: Int) {
            view.setOnClickListener {
                // The position is the one captured when this row was last bound; bindData keeps it
                // in step by redrawing all rows.
                emitter.emit("chat_click", position)
            }
        }

        private fun bindLastMessageText(view: View, item: ChatItem){
            if(item.lastMsg !=null){
                val lastMsg = item.lastMsg
                view.findViewById<TextView>(R.id.txt_post_time).text = item.time

                // A non-empty sender name becomes a prefix: fromName "X" with msg "hi" shows "X:
                // hi"; a null or empty name shows just "hi".
                if(lastMsg.fromName != null && lastMsg.fromName != ""){
                    view.findViewById<EmojiAppCompatTextView>(R.id.txt_chat_body).text = lastMsg.fromName  + ": " + item.lastMsg.msg
                } else{
                    view.findViewById<EmojiAppCompatTextView>(R.id.txt_chat_body).text = item.lastMsg.msg
                }
            } else{
                // Both fields are cleared because rows are recycled and would otherwise keep text
                // from a previous chat.
                view.findViewById<TextView>(R.id.txt_post_time).text = ""
                view.findViewById<EmojiAppCompatTextView>(R.id.txt_chat_body).text = ""

            }

        }


        fun bind(chatItem: ChatItem, position: Int) {
            addListners(view, position)
            bindLastMessageText(view, chatItem)
            loadImage(view.findViewById<CircleImageView>(R.id.img_profile_image), chatItem.img)

            // The badge appears only for a non-null, non-zero count, shown as a whole number
            // through toInt.
            if(chatItem.toBeSeenCnt != null && chatItem.toBeSeenCnt != 0){
                view.findViewById<TextView>(R.id.btn_unread).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.btn_unread).text = chatItem.toBeSeenCnt.toInt().toString()
            }else{
                view.findViewById<TextView>(R.id.btn_unread).visibility = View.GONE

            }
            view.findViewById<TextView>(R.id.txt_chat_header).text = chatItem.title

            // Reset to GONE before the check so a recycled row from a muted chat does not keep the
            // icon.
            view.findViewById<ImageView>(R.id.img_muted).visibility = View.GONE
            if(chatItem.isMuted){
                view.findViewById<ImageView>(R.id.img_muted).visibility = View.VISIBLE
            }


        }


    }


    fun bindData(chatsList: List<ChatItem>){
        this.chatsList = chatsList
        // Redraws every row, so any change, however small, rebinds the whole list.
        this.notifyDataSetChanged()
    }



    override fun getItemCount(): Int {
        return this.chatsList.size
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        return holder.bind(this.chatsList[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.chat_view, parent, false)
        return ViewHolder(view)
    }
}
