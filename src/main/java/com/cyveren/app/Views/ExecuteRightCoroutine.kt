/*
 * Delivers a successful AsyncResponse to the originating ExecuteCoroutine's cb as Right;
 * ExecuteErrorHandler runs it on the main thread.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class ExecuteRightCoroutine(
    private val parent: ExecuteErrorHandler, private val
    asyncResponse: AsyncResponse<*>
) {

    fun run() {
        parent.parent.cb(Either.Right(asyncResponse));
    }
}
