/*
 * Hands a built AsyncResponse to the block's cb as Either.Right, on the thread that calls run.
 */
package com.cyveren.app.ViewModels

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class ExecuteAsyncObjectCallbackRight(
        private val callback: ExecuteAsyncObjectCallback,
        private val asyncResponse: AsyncResponse<*>
) {
    fun run() {
        callback.block.cb(Either.Right(asyncResponse))
    }
}
