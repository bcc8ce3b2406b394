/*
 * run passes the AsyncResponse, wrapped as Either.Right, to the originating call's cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class ExecuteAsyncOptionalInModelCallSuccess(private val callback: ExecuteAsyncOptionalInModelCallResultCallback, private val asyncResponse: AsyncResponse<*>)  {
    fun run() {
        callback.execute.cb(Either.Right(asyncResponse))
    }
}
