/*
 * Deferred callback that passes the captured ErrorResponse to the scope's call callback as a Left,
 * the error counterpart of CallbackWithAsyncResponse.
 */
package com.cyveren.app.Views.Commons

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

internal class CallbackWithErrorResponse(
  private val result: AsyncCallScope,
  private val error: ErrorResponse
) : () -> Unit {
  override operator fun invoke() {
    result.call.cb.invoke(Either.Left(error))
  }
}
