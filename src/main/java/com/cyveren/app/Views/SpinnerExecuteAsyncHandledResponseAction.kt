/*
 * Starts an executeAsync call on the activity's JS view model, showing the global spinner first
 * when canShowDefaultSpinner allows. It routes the answer through
 * SpinnerExecuteAsyncHandledResponseCallback, so activity.handleAsyncResponse applies
 * isErrorFullPage before cb sees it.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class SpinnerExecuteAsyncHandledResponseAction (val activity: BaseActivity<*>, private val funName: String, private val data: Any?, private val args: Array<Any?>, private val repeatable: Boolean, val cb: ((Either<ErrorResponse, Any>) -> Unit)?, val isErrorFullPage: Boolean) : () -> Unit {
    override fun invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }

        var cb = SpinnerExecuteAsyncHandledResponseCallback(this)
        activity.vm.jsVM!!.executeAsync<Any?, String>(funName, data, args, repeatable, cb)
    }
}
