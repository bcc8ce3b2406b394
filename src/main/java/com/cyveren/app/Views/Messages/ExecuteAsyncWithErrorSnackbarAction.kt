/*
 * Action that starts an executeAsync call from an activity and routes the result through
 * activity.handleAsyncResponse. It shows the global spinner first when the activity allows it.
 */
package com.cyveren.app.Views.Messages

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Chat
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Views.BaseActivity

@Suppress("UNCHECKED_CAST")
class ExecuteAsyncWithErrorSnackbarAction(val activity: BaseActivity<*>, val funName: String, val data: Any?, val args: Array<Any>?, val repeatable: Boolean, val cb: ((Either<ErrorResponse, AsyncResponse<Any>>) -> Unit)?, val isErrorFullPage: Boolean) : () -> Unit
{
    override fun invoke() {

        if (activity.canShowDefaultSpinner)
            activity.globalProgressBar.showProgress()

        val vm = activity.vm.jsVM
        val handler: (Either<ErrorResponse, AsyncResponse<Chat>>) -> Unit = { res ->
            val b: (Either<ErrorResponse, Any>) -> Unit = cb as ((Either<ErrorResponse, Any>) -> Unit)? ?: {}

            activity.handleAsyncResponse(isErrorFullPage, res, b)
        }
        // The same handler serves as both the typed and the untyped callback, so exception reports
        // and normal replies take one path.
        vm.executeAsync(funName, data, args, handler, repeatable, handler as (Either<ErrorResponse, Any>) -> Unit)
    }
}
