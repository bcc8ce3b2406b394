/*
 * Delivers a deserialized AsyncResponse to the coroutine's callback as a Right value.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

suspend fun executeAsyncRightCoroutine(
  errorCallback: ExecuteAsyncErrorCallback,
  asyncResponse: AsyncResponse<*>
) {

  errorCallback.coroutine.cb(Either.Right(value = asyncResponse))

}
