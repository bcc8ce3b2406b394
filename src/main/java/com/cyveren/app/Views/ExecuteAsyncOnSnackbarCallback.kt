/*
 * Forwards each Either result to handleAsyncResponse, taking the activity, flag and callback from
 * the snackbar action.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class ExecuteAsyncOnSnackbarCallback(private val snackbar:ExecuteAsyncOnSnackbarAction): (Either<ErrorResponse, Any>) -> Unit
{
    override fun invoke(res: Either<ErrorResponse, Any>) {
        // All three are read from the action on every call, and cb is cast to a nullable result
        // function.
        snackbar.activity.handleAsyncResponse(snackbar.isErrorFullPage,res, snackbar.cb as ((Either<ErrorResponse, Any>) -> Unit)?)
    }
}
