/*
 * Starts an executeAsync call from an activity and sends the result through a response handler
 * that also carries the callback and the full-page error flag.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import java.lang.reflect.Type

class ExecuteAsyncWithErrorPageBody (
    val activity: BaseActivity<*>,
    val funName: String,
    val data: Any?,
    val args: Array<Any?>,
    val repeatable: Boolean,
    val cb: ((Either<ErrorResponse, Any>) -> Unit)?,
    val isErrorFullPage: Boolean, val outType: Type){

    operator fun invoke() {
        // The progress bar is shown only when the activity allows the default spinner.
        if (activity.canShowDefaultSpinner) activity.globalProgressBar.showProgress()
        // jsVM must be non-null here, because !! throws otherwise.
        activity.vm.jsVM!!.executeAsync(funName, data, args, repeatable, outType, ExecuteAsyncResponseHandler(activity, cb, isErrorFullPage))
    }

}
