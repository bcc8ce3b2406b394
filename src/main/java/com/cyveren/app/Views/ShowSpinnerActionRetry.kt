/*
 * When called, shows the global spinner if allowed, then starts executeAsync on the activity's JS
 * view model with explicit type arguments.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either

class ShowSpinnerActionRetry(
    private val activity: BaseActivity<*>,
    private val funName:String,
    private val data:Any?,
    private val args:Array<Any?>,
    private val repeatable:Boolean,
    private val cb: (Either<*, *>) -> Unit,
    private val isErrorFullPage: Boolean=false
): () -> Unit {
    /**
     * Unlike ShowSpinnerAction, isErrorFullPage is not sent to executeAsync but used in the result
     * lambda, where cb is handed to handleAsyncResponse.
     */
    override fun invoke() {
        if(activity.canShowDefaultSpinner)
            activity.globalProgressBar.showProgress()
        // Same as ShowSpinnerAction; the spinner shows only if allowed, and every result goes
        // through handleAsyncResponse.
        activity.vm.jsVM!!.executeAsync<Any?, String>(
            funName,
            data,
            args,
            repeatable
        ) { res -> activity.handleAsyncResponse(isErrorFullPage, res, cb) }
    }
}
