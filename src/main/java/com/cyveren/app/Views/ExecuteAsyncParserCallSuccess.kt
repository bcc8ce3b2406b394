/*
 * Extension on JSViewModel that wraps a parsed AsyncResponse in Either.Right and passes it to cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

fun JSViewModel<*>.executeAsyncParserCallSuccess(
    cb: (Either<ErrorResponse, AsyncResponse<*>>) -> Unit,
    asyncResponse: AsyncResponse<*>
) {
    // All good
    cb(Either.Right(asyncResponse))
}
