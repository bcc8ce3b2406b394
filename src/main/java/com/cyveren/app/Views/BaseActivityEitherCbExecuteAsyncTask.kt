package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

/**
 * Shows the spinner only when the activity allows it, then starts the async JS call.
 * BaseActivityEitherCbExecuteAsyncResponseCallback receives the result.
 */
class BaseActivityEitherCbExecuteAsyncTask(val activity: BaseActivity<*>, private val funName: String, private val data: Any?, private val args: Array<out Any?>, private val repeatable: Boolean, val cb: (Either<ErrorResponse, Any>) -> Unit, val isErrorFullPage: Boolean) : () -> Unit {
    override fun invoke() {
        if(activity.canShowDefaultSpinner){
            activity.globalProgressBar.showProgress()
        }
        activity.vm.jsVM.executeAsync<Any?, Any>(funName, data, args, repeatable, BaseActivityEitherCbExecuteAsyncResponseCallback(this))
    }
}
