package com.cyveren.app.Views

import kotlin.jvm.functions.Function0

internal class ExecuteAsyncSpinnerLambda(
    private val activity: BaseActivity,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>,
    private val repeatable: Boolean,
    private val cb: (Any?) -> Unit,
    private val isErrorFullPage: Boolean,
) : Function0<Unit> {
    /**
     * The spinner shows only when the activity allows it. If jsVM is null, jsVM!! throws after the
     * spinner is already showing.
     */
    override fun invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }

        activity.vm.jsVM!!.executeAsync(
            funName,
            data,
            args,
            repeatable,
        ) { res ->
            activity.handleAsyncResponse(isErrorFullPage, res, cb)
        }
    }
}
