/*
 * Wraps one asynchronous JS view-model call as a no-argument function: invoking it may show the
 * global spinner, then runs funName and passes the result to the activity's response handler along
 * with cb.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Views.BaseActivity

class DeleteOutingDialogAsyncCall(
    val activity: BaseActivity<*>,
    val funName: String,
    val data: Any?,
    val args: Array<out Any?>?,
    val repeatable: Boolean,
    val cb: (Either<ErrorResponse, AsyncResponse<String>>) -> Unit,
    val isErrorFullPage: Boolean
) : () -> Unit {

    override operator fun invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        // cb is cast to a callback taking Any so that handleAsyncResponse accepts it, together
        // with the isErrorFullPage flag.
        val onSuccess: (Either<ErrorResponse, AsyncResponse<String>>) -> Unit = { res ->
            @Suppress("UNCHECKED_CAST")
            activity.handleAsyncResponse(isErrorFullPage, res, cb as (Either<ErrorResponse, Any>) -> Unit)
        }
        activity.vm.jsVM.executeAsync(funName, data, args, repeatable, onSuccess)
    }
}
