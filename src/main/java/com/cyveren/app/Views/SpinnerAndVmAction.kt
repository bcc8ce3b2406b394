/*
 * Starts an asynchronous JavaScript call through the activity's view model. It first shows the
 * global progress bar when the activity allows the default spinner, then routes the result to
 * handleAsyncResponse with isErrorFullPage and cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class SpinnerAndVmAction(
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
        // jsVM!! throws NullPointerException when the view model has no JS VM.
        activity.vm.jsVM!!.executeAsync<Any?, String>(
            funName,
            data,
            args,
            repeatable
        ) { res -> activity.handleAsyncResponse(isErrorFullPage, res, cb) }
    }
}
