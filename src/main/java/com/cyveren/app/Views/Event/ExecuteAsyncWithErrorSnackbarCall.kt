package com.cyveren.app.Views.Event

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Views.BaseActivity

/**
 * Runs funName on the activity's page at once, errors shown in a snackbar. With canShowLoader
 * false the default spinner stays off for this call.
 */
inline fun <reified T, reified R> executeAsyncWithErrorSnackbar(
    act: BaseActivity<*>,
    funName: String,
    data: T?,
    noinline onSuccessfulResponse: (Either<ErrorResponse, AsyncResponse<R>>) -> Unit,
    canShowLoader: Boolean = true
) {
    val canShowDefaultSpinner = act.canShowDefaultSpinner
    act.canShowDefaultSpinner = canShowDefaultSpinner && canShowLoader
    act.executeAsyncWithErrorSnackbar<T, R>(funName, data, cb = onSuccessfulResponse)()
    act.canShowDefaultSpinner = canShowDefaultSpinner
}
