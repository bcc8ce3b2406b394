package com.cyveren.app.Views

import kotlin.jvm.functions.Function0

/**
 * activity, cb and isErrorFullPage are public because ExecuteAsyncResponseHandler reads them when
 * the response arrives.
 */
internal class ExecuteAsyncNestedSpinnerLambda(
    val activity: BaseActivity,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>,
    private val repeatable: Boolean,
    val cb: ((Any?) -> Unit)?,
    val isErrorFullPage: Boolean,
) : Function0<Unit> {
    override fun invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }

        // If the JS view model is null, jsVM!! throws after the spinner may already be showing.
        activity.vm.jsVM!!.executeAsync(
            funName,
            data,
            args,
            repeatable,
            ExecuteAsyncResponseHandler(this),
        )
    }
}
