/*
 * run wraps the AsyncResponse in Right and passes it to the CopyA call's cb. Its result callback
 * launches it on the main thread.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class ExecuteAsyncNullableArgsCallSuccessCopyA(
    private val callback: ExecuteAsyncNullableArgsCallResultCallbackCopyA,
    private val asyncResponse: AsyncResponse<*>
) {
    fun run() {
        callback.coroutine.cb(Either.Right(asyncResponse))
    }
}
