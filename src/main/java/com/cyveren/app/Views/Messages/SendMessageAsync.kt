package com.cyveren.app.Views.Messages

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.UpdateMessageInfo

/**
 * Builds the call that sends the edited message [data] to [funName]; invoking it starts it.
 */
fun executeEditMessageAsync(activity: EventChatActivity, funName: String, data: UpdateMessageInfo, args: Array<Any>?,
                            repeatable: Boolean, cb: (Either<ErrorResponse, AsyncResponse<String>>) -> Unit,
                            isErrorFullPage: Boolean): () -> Unit =
    ExecuteAsyncWithErrorSnackbar(activity, funName, data, args, repeatable, cb, isErrorFullPage)

/**
 * Builds the call that sends the new message [data] to [funName]; invoking it starts it.
 */
fun executeSendMessageAsync(activity: EventChatActivity, funName: String, data: SendMsgInfo, args: Array<Any>?,
                            repeatable: Boolean, cb: (Either<ErrorResponse, AsyncResponse<String>>) -> Unit,
                            isErrorFullPage: Boolean): () -> Unit =
    activity.executeAsyncWithErrorSnackbar<SendMsgInfo, String>(funName, data, args, repeatable, cb, isErrorFullPage)
