/*
 * Wraps a successful series response as a right result and passes it to the coroutine's callback.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.SeriesBasic

fun EmitterCallbackScope.emitAsyncResponse(res: AsyncResponse<SeriesBasic>) {
    this.coroutine.cb(Either.Right(res))
}
