/*
 * Delivers a parsed JS result to the owner's cb as Either.Right; it runs on the main thread when
 * launched from ExecuteJsErrorHandler.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class ExecuteJsSuccessDispatch(private val owner: ExecuteJsCoroutine,private val asyncResponse: AsyncResponse<*>) {

    fun dispatch(){
        owner.cb(Either.Right(asyncResponse))
    }
}
