/*
 * Delivers a successful async result to cb as Either.Right wrapping the AsyncResponse.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

suspend fun executeAsyncASuccessHandler(
    cb: (Any?) -> Unit,
    asyncResponse: AsyncResponse<*>
) {
    cb(Either.Right(asyncResponse))
}
