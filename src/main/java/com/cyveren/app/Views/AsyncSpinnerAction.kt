/*
 * Starts a page JS call behind the activity's progress spinner. The input is serialized with the
 * view model's serInModel, and the call is launched on the JS dispatcher. The Either result comes
 * back through AltAsyncResponseCallback to the activity's handleAsyncResponse.
 */
package com.cyveren.app.Views

import com.cyveren.app.AndroidApplication
import kotlinx.coroutines.launch

class AsyncSpinnerAction(val activity: BaseActivity<*>, val funName: String, val data: Any?, val args: Array<Any>, val repeatable: Boolean, val cb: (Any) -> Unit, isErrorFullPage: Boolean
) : () -> Unit
{
    val isErrorFullPage: Boolean = isErrorFullPage
    override fun invoke() {
        if(activity.canShowDefaultSpinner){
            activity.globalProgressBar.showProgress()
        }
        // Throws right away if the activity's view model has no jsVM, before anything is launched.
        activity.vm.jsVM!!.also { fn ->
            val inModelJson = fn.serInModel(data)
            // cbAny wraps cb, and the exception handlers hand it to handleAsyncException.
            val cbAny = {out: Any -> cb(out)}
            fn.scope.launch(AndroidApplication.JS + AltExceptionHandler(fn, funName, inModelJson, cbAny)) {
                // Like SpinnerAction, but the result goes through AltAsyncResponseCallback and
                // AsyncJsCallAction. Start-up failures still reach AltExceptionHandler.
                AsyncJsCallAction(fn, AltAsyncResponseCallback(this@AsyncSpinnerAction), funName, inModelJson, cbAny, args, repeatable).run()
            }
        }

    }
}
