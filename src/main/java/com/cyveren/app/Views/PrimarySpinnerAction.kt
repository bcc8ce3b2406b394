/*
 * When invoked with no arguments, shows the activity's global progress bar if allowed, then runs
 * the named function through the JS view model and passes the result to handleAsyncResponse with
 * the caller's cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class PrimarySpinnerAction(val activity: BaseActivity<*>, val funName: String, val data: Any?, val args: Array<Any?>, val repeatable: Boolean, val cb: (Either<ErrorResponse, AsyncResponse<*>>) -> Unit, private val isErrorFullPage: Boolean) : () -> Unit {
    override fun invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        // jsVM must be set before invoke, or the !! throws.
        activity.vm.jsVM!!.executeAsync<Any?, String>(funName, data, args, repeatable) { res ->
            activity.handleAsyncResponse(isErrorFullPage, res, cb as ((Either<ErrorResponse, Any>) -> Unit)?)
        }
    }
}
