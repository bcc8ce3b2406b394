/*
 * A deferred action that starts a named JS function through the activity's view model and sends
 * the result to handleAsyncResponse.
 */
package com.cyveren.app.Views

internal class BaseActivityExecuteBlock (private val activity: BaseActivity<*>, val funName: String, val data: Any?, val args: Array<Any?>, val repeatable: Boolean, val cb: (Any?) -> Unit, val isErrorFullPage: Boolean): kotlin.Function0<Unit> {
    override fun invoke() {
        // The shared progress bar is shown only when the activity allows its default spinner. The
        // executeAsync callback then passes isErrorFullPage, the result and cb along.
        if (activity.canShowDefaultSpinner)
            activity.globalProgressBar.showProgress()
        activity.vm.jsVM.executeAsync<Any?, Any>(funName, data, args, repeatable) {
            activity.handleAsyncResponse(isErrorFullPage, it, cb)
        }
    }
}
