package com.cyveren.app.Views.Profile

import android.view.View
import com.cyveren.app.Models.Either
import com.cyveren.app.Views.Messages.EventChatActivity
import org.jetbrains.anko.startActivity

//get the event chat id
internal class ProfileClickListener(
    val activity : ProfileActivity
) : View.OnClickListener {

    /**
     * The clicked view is ignored, so every view sharing this listener sends the same request.
     */
    override fun onClick(v: View?) {
        // A Left result opens nothing; only a Right passes its data as the "chatId" extra.
        activity.initateExecuteAsync(activity.executeAsyncWithErrorSnackbar<String, Int>(
                "getChatId",
                cb = {
                        id->
                    //open the event chat once the id has arrived
                    if(id is Either.Right)
                        activity.startActivity<EventChatActivity>("chatId" to id.value.data)
                }))

    }
}
