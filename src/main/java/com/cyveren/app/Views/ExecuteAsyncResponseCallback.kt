/*
 * Passes each result to the activity's handleAsyncResponse, together with the action's full-page
 * error flag and its callback.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class ExecuteAsyncResponseCallback(private val parent: ExecuteAsyncAction) : (Either<ErrorResponse, Any>) -> Unit {
  override fun invoke(res: Either<ErrorResponse, Any>) {
    parent.activity.handleAsyncResponse(parent.isErrorFullPage, res, parent.cb as (Either<ErrorResponse, Any>) -> Unit)
  }

}
