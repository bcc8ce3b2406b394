/*
 * Wraps asyncResponse as Either.Right and invokes cb with it. The body contains no suspending
 * call.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

suspend fun baseActivityExecuteAsyncHandleResponseTaskSuccessDelivery(
  cb: (Any?) -> Unit,
  asyncResponse: AsyncResponse<*>
) {

  cb.invoke(Either.Right(asyncResponse))

}
