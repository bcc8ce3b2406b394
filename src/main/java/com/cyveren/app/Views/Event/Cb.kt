package com.cyveren.app.Views.Event

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

/**
 * The callback of an async JS page call that answers with a T.
 */
typealias Cb<T> = (Either<ErrorResponse, AsyncResponse<T>>) -> Unit
