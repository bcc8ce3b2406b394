package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

/**
 * Runs one async JS call for the activity. The spinner goes up first, when allowed, and the result
 * reaches handleAsyncResponse through an inline lambda.
 */
class BaseActivityEitherCbExecuteAsyncInlineCallbackTask(val activity: BaseActivity<*>, private val funName: String, private val data: Any?, private val args: Array<out Any?>, private val repeatable: Boolean, val cb: (Either<ErrorResponse, Any>) -> Unit, val isErrorFullPage: Boolean) : () -> Unit {
    override fun invoke() {
        if(activity.canShowDefaultSpinner){
            activity.globalProgressBar.showProgress()
        }
        activity.vm.jsVM.executeAsync<Any?, Any>(funName, data, args, repeatable, { res -> activity.handleAsyncResponse(isErrorFullPage, res, cb) })
    }
}
