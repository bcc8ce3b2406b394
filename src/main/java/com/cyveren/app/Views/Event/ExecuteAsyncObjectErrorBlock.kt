package com.cyveren.app.Views.Event

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

/**
 * Holds one error; each run sends that same Left value.
 */
class ExecuteAsyncObjectErrorBlock(private val parent: ExecuteAsyncObjectLambda, private val error : ErrorResponse) {

    // delivers the JS error to the caller's callback
    fun run() {
        parent.owner.cb.invoke(Either.Left(error))
    }
}
