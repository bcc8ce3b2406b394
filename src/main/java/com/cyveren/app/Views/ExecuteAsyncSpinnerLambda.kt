/*
 * Deferred action that shows the activity's global progress bar when canShowDefaultSpinner allows,
 * then starts executeAsync on the view model's JavaScript VM. Unlike the nested variant, it takes
 * a non-null cb and handles the result in an inline lambda, which hands it and isErrorFullPage to
 * the activity's handleAsyncResponse.
 */
package com.cyveren.app.Views

import kotlin.jvm.functions.Function0
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import java.lang.reflect.Type

internal class ExecuteAsyncSpinnerLambda(
    private val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>,
    private val repeatable: Boolean,
    private val cb: (Any?) -> Unit,
    private val isErrorFullPage: Boolean,
    private val outType: Type,
) : Function0<Unit> {
    override fun invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }

        // cb, typed (Any?) -> Unit, is cast unchecked to the Either callback type, so it receives
        // the Either value as its argument.
        activity.vm.jsVM!!.executeAsync(
            funName,
            data,
            args,
            repeatable,
            outType,
        ) { res ->
            activity.handleAsyncResponse(isErrorFullPage, res, cb as (Either<ErrorResponse, Any>) -> Unit)
        }
    }
}
