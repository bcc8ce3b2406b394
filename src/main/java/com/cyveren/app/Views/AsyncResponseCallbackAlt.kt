/*
 * Result callback for a ShowSpinnerAsyncAction: each Either result goes to
 * activity.handleAsyncResponse with the action's isErrorFullPage and cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class AsyncResponseCallbackAlt(private val action: ShowSpinnerAsyncAction): (Either<ErrorResponse, Any>) -> Unit { override fun invoke(res: Either<ErrorResponse, Any>) {
    action.activity.handleAsyncResponse(action.isErrorFullPage, res, action.cb)
    } }
