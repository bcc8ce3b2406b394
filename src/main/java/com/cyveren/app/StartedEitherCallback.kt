/*
 * Callback that accepts either an ErrorResponse or a string AsyncResponse and ignores both.
 */
package com.cyveren.app

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

object StartedEitherCallback : (Either<ErrorResponse, AsyncResponse<String>>) -> Unit {
    override fun invoke(it: Either<ErrorResponse, AsyncResponse<String>>) {
        //no op
    }
}
