/*
 * Handles taps on the chat screen's send button. Non-blank text is trimmed and then either
 * submitted as an edit of an existing message or sent as a new message that may reply to another
 * one. The activity's edit and reply flags choose the path. Both flags are cleared afterward, and
 * the reply block and input field are reset.
 */
package com.cyveren.app.Views.Messages

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiAppCompatEditText
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.OneChatMessage
import com.cyveren.app.Models.UpdateMessageInfo
import com.cyveren.app.R

class SendMessageClickListener(val  activity:EventChatActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        val str = activity.findViewById<EmojiAppCompatEditText>(R.id.txt_share_message).text.toString()
        // Whitespace-only input skips sending but still falls through to the reset steps at the
        // end.
        if (str.trim().isNotEmpty()) {
            activity.findViewById<ImageView>(R.id.img_send).visibility = View.INVISIBLE
            activity.findViewById<ProgressBar>(R.id.sent_message_progressbar).visibility =
                View.VISIBLE
            // The default spinner is turned off while the send progress bar is shown.
            activity.canShowDefaultSpinner = false
            if (activity.editMsg) {
                activity.editMsg = false
                val msg = str.trim()
                // The entry at editPosition in chats must be a OneChatMessage, or this cast
                // throws.
                var msgId = (activity.chats[activity.editPosition] as OneChatMessage).id
                var editMessageInfo = UpdateMessageInfo(msgId, msg)
                var self = this
                var callBackFn: EditMessageCallback = EditMessageCallback(self)
                var promise = executeEditMessageAsync(
                    activity, "editMessage", editMessageInfo, null, false, callBackFn, false
                )
                // The function returned by executeEditMessageAsync is invoked right away.
                promise()
            } else {
                lateinit var sendMsgInfo:SendMsgInfo
                if (activity.isReplyToOtherMsg) {
                    activity.isReplyToOtherMsg = false
                    // The replied-to id comes from the chats entry at repliedPosition, with the
                    // same OneChatMessage cast.
                    sendMsgInfo = SendMsgInfo(
                        msg=str.trim(),
                        replyToMsgId= (activity.chats[activity.repliedPosition] as OneChatMessage).id
                    )
                } else {
                    sendMsgInfo = SendMsgInfo(msg=str.trim(), replyToMsgId= null)
                }
                
                // Restores the send icon and default spinner without checking whether the result
                // is Left or Right.
                var callBackFn:(Either<ErrorResponse, AsyncResponse<String>>) -> Unit = { e->
                    activity.canShowDefaultSpinner = true
                    activity.findViewById<ImageView>(R.id.img_send).visibility = View.VISIBLE
                    activity.findViewById<ProgressBar>(R.id.sent_message_progressbar).visibility = View.GONE

                }
                executeSendMessageAsync(activity, "sendMsg", sendMsgInfo, null, false,callBackFn,false)()
            }
        }
        // These resets run for blank input too, right after the call function is invoked.
        activity.editMsg = false
        activity.isReplyToOtherMsg = false
        activity.findViewById<ConstraintLayout>(R.id.lyt_replied_blk).visibility = View.GONE
        activity.findViewById<EmojiAppCompatEditText>(R.id.txt_share_message).setText("")
    }

}
