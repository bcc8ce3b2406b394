package com.cyveren.app.Views.Home

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

/**
 * This is common block for error call backs of the new story listener:-
 * @param callback Function Type of (Either<Any>) -> Unit which will be notified from model
 * @param response ErrorResponse Instance passed on as Left
 **/
suspend fun storyErrorBlock(callback: (Either<*, *>) -> Unit, response: ErrorResponse){
    // Errors always reach the callback as Left. It is invoked directly, with no dispatcher switch.
    callback.invoke(Either.Left(response))
}
/**
 * This is common block for success call backs of the new story listener:-
 * @param callback Function Type of (Either<Any>) -> Unit which will be notified from model
 * @param asyncResponse AsyncResponse Instance passed on as Right
 **/
suspend fun storySuccessBlock(callback: (Either<*, *>) -> Unit, asyncResponse: AsyncResponse<*>){
    // Success always reaches the callback as Right, on the caller's coroutine context.
    callback.invoke(Either.Right(asyncResponse))
}
