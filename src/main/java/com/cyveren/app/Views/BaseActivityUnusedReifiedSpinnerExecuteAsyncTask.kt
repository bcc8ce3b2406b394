/*
 * Task that shows the global progress bar when canShowDefaultSpinner is true and reads vm.jsVM,
 * then throws UnsupportedOperationException, so every invoke ends in that exception after the
 * spinner check.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class BaseActivityUnusedReifiedSpinnerExecuteAsyncTask(private val activity: BaseActivity<*>, private val funName: String, private val data: Any?,
    private val args: Array<Any?>,
    private val repeatable: Boolean,
    private val cb: (Either<ErrorResponse, Any?>) -> Unit,
    private val isErrorFullPage: Boolean) : () -> Unit {

    override fun invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        activity.vm.jsVM
        // the result type is reified and only known where this body is inlined
        throw UnsupportedOperationException()
    }
}
