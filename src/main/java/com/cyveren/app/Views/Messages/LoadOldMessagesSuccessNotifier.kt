/*
 * Hands a stored AsyncResponse to the stage's cb, wrapped as Either.Right, when run is called.
 */
package com.cyveren.app.Views.Messages

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class LoadOldMessagesSuccessNotifier(private val outer: LoadOldMessagesStage, private val asyncResponse: AsyncResponse<*>) {
    fun run() { with (outer) { cb(Either.Right(asyncResponse)) } }
}
