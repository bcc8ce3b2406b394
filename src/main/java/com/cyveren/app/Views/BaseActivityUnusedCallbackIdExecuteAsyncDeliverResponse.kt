/*
 * Sends an AsyncResponse as Either.Right to the cb of the request held in the callback's special
 * field.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

fun BaseActivityUnusedCallbackIdExecuteAsyncResultCallback.deliverAsyncResponse(asyncResponse: AsyncResponse<*>) {
    special.run { cb(Either.Right(asyncResponse)) }
}
