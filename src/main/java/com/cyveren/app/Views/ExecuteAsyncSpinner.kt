/*
 * A deferred action that shows the activity's global progress bar when the activity allows a
 * default spinner. It then starts pageVM.executeAsync with its stored arguments. The result goes
 * through ExecuteAsyncResponseHandler, so errors are handled by the activity according to
 * isErrorFullPage.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import java.lang.reflect.Type

class ExecuteAsyncSpinner(
    val activity: BaseActivity<*>,
    val pageVM: JSViewModel<*>,
    val funName: String,
    val data: Any?,
    val args: Array<Any?>?,
    val repeatable: Boolean,
    val cb: ((Either<ErrorResponse, Any>) -> Unit)?,
    val isErrorFullPage: Boolean,
    val outType: Type
) : () -> Unit {
    override fun invoke() {
        // The spinner is shown before the call starts, so it is visible while the JS work runs.
        if (activity.canShowDefaultSpinner) activity.globalProgressBar.showProgress()

        pageVM.executeAsync(funName, data, args, repeatable, outType, ExecuteAsyncResponseHandler(activity, cb, isErrorFullPage))
    }
}
