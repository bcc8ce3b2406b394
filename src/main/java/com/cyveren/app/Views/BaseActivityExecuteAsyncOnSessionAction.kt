/*
 * A () -> Unit task that runs funName through the given viewModel's executeAsync. Each result,
 * together with isErrorFullPage and cb, is routed to the activity's handleAsyncResponse.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import java.lang.reflect.Type

class BaseActivityExecuteAsyncOnSessionAction( private val activity: BaseActivity<*>,  private val viewModel: JSViewModel<*>,  private val funName: String,  private val data: Any?,  private val args: Array<out Any?>?,  private val repeatable: Boolean,  private val cb: ((Either<ErrorResponse, Any?>) -> Unit)?,  private val isErrorFullPage: Boolean,  private val outType: Type) :
    () -> Unit {
    override fun invoke() {
        // The spinner is shown only when the activity allows it. The call below runs either way.
        if (activity.canShowDefaultSpinner)
            activity.globalProgressBar.showProgress()

        // This uses the viewModel passed in, not activity.vm.jsVM. A null cb is handed to
        // handleAsyncResponse unchanged.
        viewModel.executeAsync(funName, data, args, repeatable, outType) { activity.handleAsyncResponse(isErrorFullPage, it, cb) }
    }
}
