/*
 * A no-argument function that may show the activity's global progress bar and then starts the JS
 * function funName through the activity's jsVM. Replies are routed back through the activity.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import java.lang.reflect.Type

class ExecuteAsyncNullSafeSpinnerSetup(
    val activity: BaseActivity<*>,
    val funName: String,
    val data: Any?,
    val args: Array<Any?>,
    val repeatable: Boolean,
    val cb: (Either<ErrorResponse, Any>) -> Unit,
    val isErrorFullPage: Boolean,
    val outType: Type,
) : () -> Unit {
    override fun invoke() {
        // The spinner appears only when the activity allows it, and only if globalProgressBar is
        // non-null.
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar?.showProgress()
        }
        // Replies go through ExecuteAsyncNullSafeSpinnerResponseHandler, which forwards them to the activity.
        val handleCb = ExecuteAsyncNullSafeSpinnerResponseHandler(ExecuteAsyncNullSafeSpinnerSetup@this)
        // jsVM must be non-null here, or !! throws NullPointerException.
        activity.vm.jsVM!!.executeAsync(funName, data, args, repeatable, outType, handleCb)
    }
}
