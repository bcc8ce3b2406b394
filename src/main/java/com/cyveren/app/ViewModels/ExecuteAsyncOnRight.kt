/*
 * Passes a prepared AsyncResponse to the block's cb as Either.Right, on the caller's thread.
 */
package com.cyveren.app.ViewModels

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class ExecuteAsyncOnRight(
        private val callback: ExecuteAsyncOnCallback,
        private val asyncResponse: AsyncResponse<*>
) {
    fun run() {
        callback.block.cb(Either.Right(asyncResponse))
    }
}
