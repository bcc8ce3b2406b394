/*
 * Starts an asynchronous JavaScript call through the activity's view model, showing the global
 * progress bar first if the default spinner is allowed. A ResponseHandlerSecond passes the result
 * on to handleAsyncResponse.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class SpinnerAndVmActionSecond(
    val activity: BaseActivity<*>,
    val funName: String,
    val data: Any?,
    val args: Array<Any?>?,
    val repeatable: Boolean,
    val cb: ((Either<ErrorResponse, Any?>) -> Unit),
    val isErrorFullPage: Boolean
) : () -> Unit {
    override operator fun invoke() {
        showSpinnerAndLoadVm()
    }

    fun showSpinnerAndLoadVm() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        // The !! throws NullPointerException if jsVM is null.
        activity.vm.jsVM!!.executeAsync<Any?, String>(
            funName,
            data,
            args,
            repeatable,
            ResponseHandlerSecond(this)
        )
    }
}
