package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

/**
 * Spinner is shown before the JS call. shouldInvalidate comes from a trailing Boolean in args,
 * e.g. ["id", false] gives false; empty args or a non-Boolean last item give true.
 */
internal class ShowSpinnerLambda(
    private val activity: BaseActivity,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any>,
    private val repeatable: Boolean,
    private val cb: (Either<ErrorResponse, Any?>) -> Unit,
    private val isErrorFullPage: Boolean
) :
    () -> Unit {
    override fun invoke() {
        if (activity.canShowDefaultSpinner)
            activity.globalProgressBar.showProgress()

        // Throws if the view model has no jsVM yet.
        val jsVM = activity.vm.jsVM!!

        val shouldInvalidate: Boolean =
            if (!args.isNullOrEmpty() && args.size > 0 && args[args.lastIndex] is Boolean)
                args[args.lastIndex] as Boolean
            else true

        // Answers through cbAny are posted to the main-thread handler as a ResponseHandler.
        fun cbAny(resp: Any?) {
            jsVM.mainThreadHandler.post(
                ResponseHandler(
                    jsVM,
                    resp, funName,
                    repeatable, isErrorFullPage, shouldInvalidate, cb
                )
            )
        }

        SpinnerJsCoroutine(
            jsVM,
            cb,
            funName,
            data,
            ::cbAny,
            args,
            repeatable
        ).execute()
    }
}
