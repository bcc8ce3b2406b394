/*
 * Delivers a finished async response to the callback as the success branch, Either.Right.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.ViewModels.CallBackAny

suspend fun alternateAsyncResponseEmitter(
    cb: CallBackAny,
    asyncResponse: AsyncResponse<*>,
) {
    cb(Either.Right(asyncResponse))
}
