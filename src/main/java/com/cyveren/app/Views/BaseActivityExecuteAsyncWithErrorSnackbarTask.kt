/*
 * A deferred action: nothing runs until it is invoked. It then starts an async call on the
 * activity's JS VM, and the result comes back to handleAsyncResponse together with isErrorFullPage
 * and cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import java.lang.reflect.Type

class BaseActivityExecuteAsyncWithErrorSnackbarTask(
    val activity: BaseActivity<*>,
    val funName: String,
    val data: Any?,
    val args: Array<out Any?>?,
    val repeatable: Boolean,
    val cb: ((Either<ErrorResponse, Any>) -> Unit)?,
    val isErrorFullPage: Boolean,
    val outType: Type
) : () -> Unit {


    /**
     * Each call starts a fresh executeAsync with a new response callback, so invoking it twice
     * sends two requests.
     */
    override fun invoke() {
        // The spinner is shown only when canShowDefaultSpinner is set.
        if (activity.canShowDefaultSpinner) activity.globalProgressBar.showProgress()
        // BaseActivityExecuteAsyncWithErrorSnackbarResponseCallback forwards the result to handleAsyncResponse.
        activity.vm.jsVM.executeAsync(funName, data, args, repeatable, outType,
          BaseActivityExecuteAsyncWithErrorSnackbarResponseCallback(this))
    }

}
