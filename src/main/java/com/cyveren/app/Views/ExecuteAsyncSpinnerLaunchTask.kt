/*
 * Starts one JS function call for a BaseActivity. If the activity allows its default spinner, the
 * global progress bar is shown first. A coroutine on the JS model's scope then runs an
 * ExecuteAsyncSpinnerLaunchRequest, whose answer goes to
 * ExecuteAsyncSpinnerLaunchResponseCallback.
 */
package com.cyveren.app.Views

import kotlinx.coroutines.launch
import java.lang.reflect.Type

/**
 * owner, cb and isErrorFullPage are public because ExecuteAsyncSpinnerLaunchResponseCallback reads them.
 */
class ExecuteAsyncSpinnerLaunchTask(val owner: BaseActivity<*>, private val funName: String, private val data: Any?, private val args: Array<out Any?>, private val repeatable: Boolean, val cb: ((Any?) -> Unit)?, val isErrorFullPage: Boolean, val outType: Type): () -> Unit {
    override fun invoke() {
        if(owner.canShowDefaultSpinner)
            owner.globalProgressBar.showProgress()
        // jsVM!! throws when the view model holds no JS model, and by then the spinner is already
        // showing.
        val model = owner.vm.jsVM!!
        model.scope.launch(ExecuteAsyncSpinnerLaunchOuterExceptionHandler(model, funName, data, cb)) {
            ExecuteAsyncSpinnerLaunchRequest(model, ExecuteAsyncSpinnerLaunchResponseCallback(this@ExecuteAsyncSpinnerLaunchTask), funName, data, cb, args, repeatable, outType)()
        }
    }
}
