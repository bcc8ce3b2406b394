/*
 * Hands a finished AsyncResponse to cb, wrapped as a Right, which is the success side of the
 * Either.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class LoadJsSuccessBlockAlt(
    private val cb: (Either<ErrorResponse, Any?>) -> Unit,
    private val asyncResponse: AsyncResponse<*>
) {

    operator fun invoke() {
        cb(Either.Right(this.asyncResponse))

    }

}
