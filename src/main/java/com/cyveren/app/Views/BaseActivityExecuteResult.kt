/*
 * Turns an Either result into a call to the owning task's activity.handleAsyncResponse, passing
 * the task's isErrorFullPage flag.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

internal class BaseActivityExecuteResult(private val outer: BaseActivityExecuteAsyncWithErrorPageTask) : (Either<*, *>) -> Unit {
    override fun invoke(result: Either<*, *>) {
        // The cast targets a nullable callback type, so a null cb passes through unchanged.
        outer.activity.handleAsyncResponse(outer.isErrorFullPage, result, outer.cb as ((Either<ErrorResponse, Any>) -> Unit)?)
    }
}
