/*
 * Deferred success delivery: wraps the stored AsyncResponse in Either.Right and hands it to the
 * coroutine's cb, the counterpart of the Either.Left error path.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

internal class BaseActivityRightResponse(private val outer: BaseActivityErrorHandler, private val asyncResponse: AsyncResponse<*>) : Function0<Unit> {

    override fun invoke() {
        outer.outer.cb(Either.Right(asyncResponse))
    }
}
