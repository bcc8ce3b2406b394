/*
 * Runs a page function asynchronously, first showing the global progress bar if the activity
 * allows it. The result goes to handleAsyncResponse together with cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class ShowSpinnerAction(val activity: BaseActivity<*>, val funName: String, val data: Any?, val args: Array<Any?>, val repeatable: Boolean, val cb: (Either<ErrorResponse, Any>) -> Unit, val isErrorFullPage: Boolean): () -> Unit {
    override fun invoke() {
        if(activity.canShowDefaultSpinner)
            activity.globalProgressBar.showProgress()
        // If jsVM is null, the call is skipped and neither handleAsyncResponse nor cb runs.
        activity.vm.jsVM?.executeAsync<Any?, String>(funName, data, args, repeatable) { res -> activity.handleAsyncResponse(isErrorFullPage, res, cb) }
    }
}
