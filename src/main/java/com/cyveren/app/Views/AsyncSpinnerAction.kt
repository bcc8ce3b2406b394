package com.cyveren.app.Views

import kotlinx.coroutines.launch

class AsyncSpinnerAction(val activity: BaseActivity, val funName: String, val data: Any?, val args: Array<Any>, val repeatable: Boolean, val cb: (Any) -> Unit, isErrorFullPage: Boolean
) : () -> Unit
{
    val isErrorFullPage: Boolean = isErrorFullPage
    override fun invoke() {
        if(activity.canShowDefaultSpinner){
            activity.globalProgressBar.showProgress()
        }
        activity.vm.jsVM!!.also { fn ->
            val inModelJson = data
            val cbAny = {out: Any -> cb(out)}
            fn.scope.launch(AsyncExceptionHandler(fn, funName, inModelJson, cbAny)) {
                // Like SpinnerAction, but the result goes through AsyncResponseCallback and
                // pushAsyncCallback. Start-up failures still reach AsyncExceptionHandler.
                AsyncJsCallAction(fn, AsyncResponseCallback(this@AsyncSpinnerAction), funName, inModelJson, cbAny, args, repeatable).run()
            }
        }

    }
}
