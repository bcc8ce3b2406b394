/*
 * Deferred callback that, when run, passes the captured AsyncResponse to the scope's call callback
 * as a Right success value.
 */
package com.cyveren.app.Views.Commons

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

internal class CallbackWithAsyncResponse(
  private val result: AsyncCallScope,
  private val asyncResponse: AsyncResponse<*>
) : () -> Unit {
  override operator fun invoke() {
    result.call.cb.invoke(Either.Right(asyncResponse))
  }
}
