/*
 * Shows the activity's default spinner when allowed, then starts the JS model's typed
 * executeAsync, which decodes to outType. Through ExecuteAsyncTypedCbWithSpinnerResponseCallback,
 * the answer reaches cb along with isErrorFullPage.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import java.lang.reflect.Type

/**
 * Executes js function that await promise.
 */
fun BaseActivity<*>.executeAsyncTypedCbWithSpinnerCopyA(
    cb: (Either<ErrorResponse, AsyncResponse<*>>) -> Unit,
    funName: String,
    data: Any?,
    args: Array<Any?>,
    repeatable: Boolean,
    isErrorFullPage: Boolean,
    outType: Type
) {
    if (canShowDefaultSpinner) {
        globalProgressBar.showProgress()
    }

    vm.jsVM!!.executeAsync(funName, data, args, repeatable, outType, ExecuteAsyncTypedCbWithSpinnerResponseCallback(this, isErrorFullPage, cb))
}
