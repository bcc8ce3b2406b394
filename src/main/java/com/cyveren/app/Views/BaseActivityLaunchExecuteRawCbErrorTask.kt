package com.cyveren.app.Views

import kotlinx.coroutines.launch

class BaseActivityLaunchExecuteRawCbErrorTask(
    val activity: BaseActivity<*>,
    val funName: String,
    val data: Any?,
    val args: Array<Any?>,
    val repeatable: Boolean,
    val cb: ((res: Any?) -> Unit)?,
    val isErrorFullPage: Boolean
) : kotlin.Function0<kotlin.Unit> {
    override fun invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        val jsVM = activity.vm.jsVM
        // Results go through BaseActivity95Callback, and anything thrown by execute is passed to
        // BaseActivity95ExceptionHandler.
        val callback: BaseActivity95Coroutine = BaseActivity95Coroutine(jsVM, BaseActivity95Callback(this), funName, data, cb, args, repeatable)
        jsVM.scope.launch(BaseActivity95ExceptionHandler(jsVM, funName, data, cb)) { callback.execute() }
    }
}
