/*
 * Adapts a ShowSpinnerAsyncAction into the result callback for executeAsync, handing each result
 * to the activity.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class AsyncResponseCallback(private val action: ShowSpinnerAsyncAction): (Either<ErrorResponse, Any>) -> Unit { override fun invoke(res: Either<ErrorResponse, Any>) {
    action.activity.handleAsyncResponse(action.isErrorFullPage, res, action.cb)
    } }
