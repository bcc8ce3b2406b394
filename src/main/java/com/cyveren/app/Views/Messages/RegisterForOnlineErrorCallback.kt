/*
 * Holds one error and hands it to a result callback as the Left branch when run is called.
 */
package com.cyveren.app.Views.Messages

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.TypingUpdate

class RegisterForOnlineErrorCallback(
    private val cb: (Either<ErrorResponse, AsyncResponse<TypingUpdate>>) -> Unit,
    private val error: ErrorResponse
) {

    /**
     * Each call to run invokes cb again with the same error.
     */
    fun run() {
        cb(Either.Left(error))
    }
}
