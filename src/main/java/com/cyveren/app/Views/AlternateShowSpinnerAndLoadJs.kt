package com.cyveren.app.Views

/**
 * Same deferred action as showSpinnerAndLoadJs, but responses go through alternateResponseHandler
 * bound to this activity.
 */
suspend fun BaseActivity.alternateShowSpinnerAndLoadJs(
    funName: String, data: Any?, args: Array<out Any?>,
    repeatable: Boolean, cb: AnyCallback, isErrorFullPage: Boolean = false,
): () -> Unit {
    return {
        if (canShowDefaultSpinner) {
            globalProgressBar.showProgress()
        }
        vm.jsVM!!.execute(
            funName, data, alternateResponseHandler(
                this@alternateShowSpinnerAndLoadJs,
                isErrorFullPage,
                cb,
            ), cb, args, repeatable, isErrorFullPage
        )
    }
}
