/*
 * Passes a parsed AsyncResponse to the original call's cb as Either.Right, reaching that call
 * through outer.outer.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class ExecuteAsyncLockedRuntimeCallSuccessCopyA(
    private val outer: ExecuteAsyncLockedRuntimeCallResultCallbackCopyA,
    private val asyncResponse: AsyncResponse<*>
) {
    fun run() {
        outer.outer.cb(Either.Right(asyncResponse))
    }
}
