/*
 * Works like ExecuteAsyncSpinner, but runs the call on the activity's own activity.vm.jsVM instead
 * of a given page view model, and passes itself to ExecuteAsyncVmSpinnerResponseHandler.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import java.lang.reflect.Type

class ExecuteAsyncVmSpinner(
    val activity: BaseActivity<*>,
    val funName: String,
    val data: Any?,
    val args: Array<Any?>?,
    val repeatable: Boolean,
    val cb: ((Either<ErrorResponse, Any>) -> Unit)?,
    val isErrorFullPage: Boolean,
    val outType: Type
) : () -> Unit {
    override fun invoke() {
        if (activity.canShowDefaultSpinner) activity.globalProgressBar.showProgress()

        // The !! throws NullPointerException if the activity's view model has no jsVM at
        // invocation time.
        activity.vm.jsVM!!.executeAsync(funName, data, args, repeatable, outType, ExecuteAsyncVmSpinnerResponseHandler(this))
    }
}
