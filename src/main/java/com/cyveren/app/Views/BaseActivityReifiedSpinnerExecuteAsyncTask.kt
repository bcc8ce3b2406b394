package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

/**
 * activity, cb and isErrorFullPage are public because BaseActivityReifiedSpinnerTaskResponseCallback reads them to
 * route the result.
 */
class BaseActivityReifiedSpinnerExecuteAsyncTask( val activity: BaseActivity<*>, private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>,
    private val repeatable: Boolean, val cb: (Either<ErrorResponse, Any?>) -> Unit,
    val isErrorFullPage: Boolean) : () -> Unit {

    override fun invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        activity.vm.jsVM
        // the result type is reified and only known where this body is inlined
        throw UnsupportedOperationException()
    }
}
