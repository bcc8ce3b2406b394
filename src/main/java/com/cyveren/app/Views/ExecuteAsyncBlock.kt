/*
 * Starts an asynchronous JavaScript-side call from an activity. It shows the activity's global
 * progress bar when canShowDefaultSpinner allows it, then launches a coroutine in the JS view
 * model's scope, and invoke returns without waiting for the result.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

import kotlinx.coroutines.launch
import java.lang.reflect.Type

class ExecuteAsyncBlock(
    private val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any>,
    private val repeatable: Boolean,
    private val cb: (Either<ErrorResponse, AsyncResponse<*>>) -> Unit,
    private val isErrorFullPage: Boolean,
    private val outType: Type
) : Function0<Unit> {
    override fun invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        val jsVM = activity.vm.jsVM
        jsVM.scope.launch {
            // The callback is cast to take Any so it fits the coroutine's callback type, and an
            // empty lambda fills the cbAny slot.
            ExecuteAsyncCoroutine(jsVM, cb as (Either<ErrorResponse, Any>) -> Unit, funName, data, {}, args, repeatable, outType).invokeSuspend()
        }
    }
}
