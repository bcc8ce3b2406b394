/*
 * Adapts the activity's handleAsyncResponse into a result callback, with the full-page error flag
 * and the caller's callback fixed in advance.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.CallBackAny

fun tertiaryResponseHandler(
    activity: BaseActivity<*>,
    isErrorFullPage: Boolean,
    cb: CallBackAny,
): (Either<ErrorResponse, Any?>) -> Unit {
    return { res ->

        activity.handleAsyncResponse(isErrorFullPage, res, cb as ((Either<ErrorResponse, Any>) -> Unit)?)
    }
}
