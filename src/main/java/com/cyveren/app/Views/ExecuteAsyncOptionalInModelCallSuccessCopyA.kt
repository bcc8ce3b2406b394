/*
 * run wraps the AsyncResponse as Either.Right and gives it to the cb of the call behind the CopyA
 * result callback.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class ExecuteAsyncOptionalInModelCallSuccessCopyA(private val callback: ExecuteAsyncOptionalInModelCallResultCallbackCopyA, private val asyncResponse: AsyncResponse<*>)  {

    fun run() {
        callback.execute.cb(Either.Right(asyncResponse))
    }
}
