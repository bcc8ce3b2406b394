package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class BaseActivity9(
        val activity: BaseActivity,
        val funName: String,
        val data: Any?,
        val args: Array<Any?>,
        val repeatable: Boolean,
        val cb: ((Either<ErrorResponse, Any>) -> Unit)?,
        val isErrorFullPage: Boolean) : () -> Unit {
    override fun invoke() {
        if (activity.canShowDefaultSpinner) activity.globalProgressBar.showProgress()
        // jsVM must be set before invoke, or the !! throws; results reach handleAsyncResponse
        // through BaseActivity9Callback.
        activity.vm.jsVM!!.executeAsyncFunction(funName, data, args, repeatable, BaseActivity9Callback(this))
    }

}
