package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

/**
 * Delivers asyncResponse to cb as a success, wrapped in Either.Right.
 */
suspend fun alternateAsyncResponseEmitter(
    cb: AnyCallback,
    asyncResponse: AsyncResponse,
) {
    cb(Either.Right(asyncResponse))
}
