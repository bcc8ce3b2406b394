/*
 * A deferred start of an async JS call. Invoking it shows the global spinner if the activity
 * allows, runs funName on the activity's JS view model (which must be non-null), and routes each
 * result to handleAsyncResponse with the full-page error flag.
 */
package com.cyveren.app.Views
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import java.lang.reflect.Type

class ExecuteAsyncJsVmSpinnerInlineStart(
    val activity: BaseActivity<*>,
    val funName: String,
    val data: Any,
    val args: Array<Any>?,
    val repeatable: Boolean,
    val cb: ((Any?) -> Unit)?,
    val isErrorFullPage: Boolean,
    val outType: Type
) : () -> Unit {
    override fun invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        activity.vm.jsVM!!.executeAsync(funName, data, args, repeatable, outType) { res ->
            activity.handleAsyncResponse(isErrorFullPage, res, cb as ((Either<ErrorResponse, Any>) -> Unit)?)
        }
    }
}
