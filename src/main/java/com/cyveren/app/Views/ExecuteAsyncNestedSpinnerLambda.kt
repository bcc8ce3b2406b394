/*
 * Deferred action that starts an executeAsync call from an activity. It first shows the global
 * progress bar if the activity allows the default spinner. It then calls the view model's
 * JavaScript VM with the function name, input data, args, repeat flag and output type, and sends
 * the result through ExecuteAsyncResponseHandler to the activity.
 */
package com.cyveren.app.Views

import kotlin.jvm.functions.Function0
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import java.lang.reflect.Type

internal class ExecuteAsyncNestedSpinnerLambda(
    val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>,
    private val repeatable: Boolean,
    val cb: ((Any?) -> Unit)?,
    val isErrorFullPage: Boolean,
    val outType: Type,
) : Function0<Unit> {
    override fun invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }

        // jsVM!! throws if the view model has no JavaScript VM. The cast of cb to the Either
        // callback type is unchecked, and a null cb stays null.
        activity.vm.jsVM!!.executeAsync(
            funName,
            data,
            args,
            repeatable,
            outType,
            ExecuteAsyncResponseHandler(activity, cb as ((Either<ErrorResponse, Any>) -> Unit)?, isErrorFullPage),
        )
    }
}
