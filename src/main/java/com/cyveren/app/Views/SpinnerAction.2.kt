/*
 * Runs a page JS call behind the activity's spinner, in the same way as AsyncSpinnerAction. The
 * differences: the data goes in as it is, the launch keeps the scope's own dispatcher, and an
 * inline lambda sends the result to handleAsyncResponse.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.launch

class SpinnerAction(val activity: BaseActivity<*>, val funName: String, val data: Any?, val args: Array<Any>, val repeatable: Boolean, val cb: (Any) -> Unit, isErrorFullPage: Boolean
) : () -> Unit
{
    private val isErrorFullPage: Boolean = isErrorFullPage
    override fun invoke() {
        if(activity.canShowDefaultSpinner){
            activity.globalProgressBar.showProgress()
        }
        activity.vm.jsVM!!.also { fn ->
            val inModelJson = data
            val cbAny = {out: Any -> cb(out)}
            // Any throw inside this coroutine reaches AsyncExceptionHandler, which tags it
            // executeAsync-2.
            fn.scope.launch(AsyncExceptionHandler(fn, funName, inModelJson, cbAny)) {
                JsCallAction(fn, {res: Either<ErrorResponse, Any> -> activity.handleAsyncResponse(isErrorFullPage, res, cb)}, funName, inModelJson, cbAny, args, repeatable).run()
            }
        }

    }
}
