package com.cyveren.app.Views.Messages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.Models.ChatType
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.MessageSeenUnseenList
import com.cyveren.app.Models.OneChatMessage
import com.cyveren.app.R
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Views.BaseActivity
import org.jetbrains.anko.startActivity

/**
 * The messages of a chat, oldest first. Binding the first row asks for older messages through
 * [loadOldMessages]; a long press offers Reply (and Edit for editable messages), sent to the
 * activity as "replyMessage"/"editMessage" with the row's position; tapping a quoted message emits
 * "repliedMsg" with that message's position; tapping the seen share of an own message opens who has seen it.
 */
class EventChatAdapter(
    private var chats: MutableList<OneChatMessage>,
    private val emitter: EventEmitter,
    private val loadOldMessages: () -> Unit
) : RecyclerView.Adapter<EventChatAdapter.MessageViewHolder>() {

    private var chatType: String = ""
    private var canSendMsg: Boolean? = null
    private var oldMessagesStart: Int? = null
    private var oldMessagesCount: Int? = null

    /**
     * Call before bindData when older messages were added, so they are inserted at startIndex
     * instead of the whole list being redrawn.
     */
    fun messageRangeUpdated(startIndex: Int, size: Int) {
        oldMessagesStart = startIndex
        oldMessagesCount = size
    }

    /**
     * The activity scrolls to startMsgIndex itself; canSendMsg false hides Reply and Edit.
     */
    fun bindData(chats: MutableList<OneChatMessage>, chatType: String, startMsgIndex: Int? = null, canSendMsg: Boolean? = null) {
        this.chats = chats
        this.chatType = chatType
        this.canSendMsg = canSendMsg
        val start = oldMessagesStart
        val count = oldMessagesCount
        if (start == null || count == null) {
            notifyDataSetChanged()
        } else {
            notifyItemRangeInserted(start, count)
            oldMessagesStart = null
            oldMessagesCount = null
        }
    }

    override fun getItemCount(): Int = chats.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder =
        MessageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.chat_message_item, parent, false))

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        if (position == 0) loadOldMessages()
        holder.bind(chats[position])
    }

    inner class MessageViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        // Who has seen the message and who hasn't, on their own screen.
        private fun showSeenPlayers(msgId: Int) {
            val activity = view.context as BaseActivity<*>
            activity.initateExecuteAsync(activity.executeAsyncWithErrorSnackbar<Int, MessageSeenUnseenList>("getMsgSeenPlayersInfo", msgId) { res ->
                if (res is Either.Right) activity.startActivity<MsgSeenPlayersInfoActivity>("msgSeenPlayersInfo" to res.value.data)
            })
        }

        fun bind(message: OneChatMessage) {
            val body = view.findViewById<LinearLayout>(R.id.lyt_message_body)
            body.setBackgroundResource(if (message.me) R.drawable.chat_mine_bg else R.drawable.chat_other_bg)
            (body.layoutParams as LinearLayout.LayoutParams).gravity =
                if (message.me) android.view.Gravity.END else android.view.Gravity.START
            // Player chats have two members, so the sender's name is left out there and on own messages
            view.findViewById<TextView>(R.id.txt_message_sender).apply {
                text = message.fromName
                visibility = if (message.me || chatType == ChatType.player.value) View.GONE else View.VISIBLE
            }
            view.findViewById<TextView>(R.id.txt_message).text = message.msg
            view.findViewById<TextView>(R.id.txt_message_time).text =
                if (message.isEdited) "${message.time} (edited)" else message.time
            view.findViewById<TextView>(R.id.txt_message_seen).apply {
                text = message.seenPencentage?.let { "Seen by $it%" } ?: ""
                visibility = if (message.me && message.seenPencentage != null) View.VISIBLE else View.GONE
                setOnClickListener { showSeenPlayers(message.id) }
            }
            val reply = message.replyTo
            view.findViewById<LinearLayout>(R.id.lyt_reply_to).apply {
                visibility = if (reply != null) View.VISIBLE else View.GONE
                setOnClickListener {
                    val index = chats.indexOfFirst { it.id == reply?.id }
                    if (index >= 0) emitter.emit("repliedMsg", index)
                }
            }
            if (reply != null) {
                view.findViewById<TextView>(R.id.txt_reply_to_sender).text = reply.fromName
                view.findViewById<TextView>(R.id.txt_reply_to_message).text = reply.msg
            }
            body.setOnLongClickListener {
                if (canSendMsg == false) return@setOnLongClickListener false
                val popup = PopupMenu(view.context, body)
                popup.menu.add(0, 0, 0, "Reply")
                if (message.canEdit) popup.menu.add(0, 1, 1, "Edit")
                popup.setOnMenuItemClickListener { item ->
                    emitter.emit(if (item.itemId == 1) "editMessage" else "replyMessage", adapterPosition)
                    true
                }
                popup.show()
                true
            }
        }
    }
}
