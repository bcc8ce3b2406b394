/*
 * Runs a named asynchronous call on a page view model when invoked, first showing the activity's
 * global progress bar if it is allowed. It routes the result through the activity's response
 * handler, passing along the full-page error flag and the caller's callback.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import java.lang.reflect.Type

internal class ExecuteAsyncCallback(
    private val activity: BaseActivity<*>,
    private val pageVM: JSViewModel<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>,
    private val repeatable: Boolean,
    private val cb: (Either<ErrorResponse, Any>) -> Unit,
    private val isErrorFullPage: Boolean,
    private val outType: Type) : Function0<Unit> {
    override operator fun invoke() {
        // The spinner starts before the call is issued, so it is visible while the request is
        // pending.
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        val asyncCallback: (Either<ErrorResponse, Any>) -> Unit = { res: Either<ErrorResponse, Any> ->
            activity.handleAsyncResponse(isErrorFullPage, res, cb)
        }
        // The result is parsed into outType
        pageVM.executeAsync(funName, data, args, repeatable, outType, asyncCallback)
    }
}
