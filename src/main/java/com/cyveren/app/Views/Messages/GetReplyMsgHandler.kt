/*
 * Handles a request for the message a reply points to: it shows the activity's spinner when
 * allowed, then asks the view model's jsVM to run "getReplyMsg" with the given id. The result goes
 * through the activity's handleAsyncResponse, which is given the local callback. On success that
 * callback scrolls to the returned index and, when a chat comes back, marks the activity as
 * redirecting and publishes that chat to the live model.
 */
package com.cyveren.app.Views.Messages

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.ReplyToMessageView

class GetReplyMsgHandler(private val activity: EventChatActivity): (Int?) -> Unit {
    override fun invoke(id: Int?) {
        val cb : (Either<ErrorResponse, AsyncResponse<ReplyToMessageView>>) -> Unit = { res ->
            when (res) {
                is Either.Right -> {
                    if (res.value.data.index != null) this.activity.scrollToParticularPosition(res.value.data.index)
                    if (res.value.data.chat != null) {
                        // Set before the assignment below so the flag is already true when the new
                        // chat is published.
                        activity.isRedirect = true
                        this.activity.vm.liveModel.value = res.value.data.chat
                    }
                }
                is Either.Left -> {}
            }
        }

        class ResponseCallback: (Either<ErrorResponse, AsyncResponse<ReplyToMessageView>>) -> Unit {
            override fun invoke(res: Either<ErrorResponse, AsyncResponse<ReplyToMessageView>>) {
                val isErrorFullPage = false
                this@GetReplyMsgHandler.activity.handleAsyncResponse(isErrorFullPage, res, cb as (Either<ErrorResponse, Any>) -> Unit)
            }
        }

        if (activity.canShowDefaultSpinner == true) {
            activity.globalProgressBar.showProgress()
        }
        val jsVM = activity.vm.jsVM
        val funName = "getReplyMsg"
        val inModel: Int? = id
        val params: Array<out Any>? = null
        val repeatable: Boolean = false
        val responseCallback = ResponseCallback()
        jsVM.executeAsync<Int?, ReplyToMessageView>(funName, inModel, params, repeatable, responseCallback)
    }
}
