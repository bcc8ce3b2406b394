/*
 * Deferred action that starts an async JavaScript call for an activity. When invoked, it shows the
 * global progress bar if the activity allows the default spinner, then runs the JS view model's
 * executeAsync with a response handler built from cb and isErrorFullPage.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import java.lang.reflect.Type

class ExecuteAsyncSetup(
    val activity: BaseActivity<*>,
    val funName: String,
    val data: Any?,
    val args: Array<Any?>,
    val repeatable: Boolean,
    val cb: (Either<ErrorResponse, Any>) -> Unit,
    val isErrorFullPage: Boolean,
    val outType: Type,
) : () -> Unit {
    override fun invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        val handleCb = ExecuteAsyncResponseHandler(activity, cb, isErrorFullPage)
        activity.vm.jsVM!!.executeAsync(funName, data, args, repeatable, outType, handleCb)
    }
}
