package com.cyveren.app.Views

import com.cyveren.app.Models.Either

class ShowSpinnerActionRetry(
    private val activity: BaseActivity,
    private val funName:String,
    private val data:Any?,
    private val args:Array<Any?>,
    private val repeatable:Boolean,
    private val cb: (Either<*, *>) -> Unit,
    private val isErrorFullPage: Boolean=false
): () -> Unit {
    override fun invoke() {
        if(activity.canShowDefaultSpinner)
            activity.globalProgressBar.showProgress()
        // Same as ShowSpinnerAction but goes through executeAsyncRetry; the spinner shows only if
        // allowed, and a null jsVM throws.
        activity.vm.jsVM!!.executeAsyncRetry(
            funName,
            data,
            args,
            repeatable,
            cb,
            isErrorFullPage
        )
    }
}
