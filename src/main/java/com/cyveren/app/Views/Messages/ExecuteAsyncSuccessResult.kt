/*
 * Wraps the parsed AsyncResponse in Either.Right and passes it to the invoker's typed callback,
 * which ExecuteAsyncBlock routes to the activity.
 */
package com.cyveren.app.Views.Messages

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.UpdateOneChatMessage

class ExecuteAsyncSuccessResult(
    private val outer: ExecuteAsyncCallback,
    private val asyncResponse: AsyncResponse<UpdateOneChatMessage>,
) {
    fun execute() {
        outer.outer.cb(Either.Right(asyncResponse))
    }
}
