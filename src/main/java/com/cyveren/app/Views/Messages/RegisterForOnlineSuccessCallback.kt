/*
 * Holds one parsed response and hands it to a result callback as the Right branch when run is
 * called.
 */
package com.cyveren.app.Views.Messages

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.TypingUpdate

class RegisterForOnlineSuccessCallback(
    private val cb: (Either<ErrorResponse, AsyncResponse<TypingUpdate>>) -> Unit,
    private val asyncResponse: AsyncResponse<TypingUpdate>
) {

    /**
     * Each call to run invokes cb again with the same response object.
     */
    fun run() {
        cb(Either.Right(asyncResponse))
    }
}
