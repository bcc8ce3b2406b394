/*
 * Invokes cb with the AsyncResponse wrapped in Either.Right; although declared suspend, it never
 * suspends.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

suspend fun baseActivityPushLoggedInModelObjectSuccessDelivery(
  cb: (Any?) -> Unit,
  asyncResponse: AsyncResponse<*>
) {

  cb.invoke(Either.Right(asyncResponse))

}
