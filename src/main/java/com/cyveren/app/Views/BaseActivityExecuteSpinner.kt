package com.cyveren.app.Views

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs a JS function with the global spinner shown. On failure cb still gets the Left first, then
 * an event-bus snackbar and a retry snackbar are shown.
 */
fun BaseActivity.executeSpinner(funName: String, data: Any? = null, vararg args : Any?, repeatable:Boolean = false, cb: ((Either<ErrorResponse, Any>) -> Unit)?, isErrorFullPage: Boolean = false) {
    if(canShowDefaultSpinner) this@executeSpinner.globalProgressBar.showProgress()
    vm.jsVM?.executeAsync(funName, data, args = args, repeatable = repeatable, cb = { w ->
        if(w.isRight()) {
            if(canShowDefaultSpinner) globalProgressBar.hideProgress()
            if(cb!=null) cb(w)
        } else if(w.isLeft() && w.a!=null) {
            vm.errorLogger.logError(funName, w.a.errorMsg, activityName = this@executeSpinner.javaClass.simpleName)
            // On error the spinner is hidden whether or not canShowDefaultSpinner is set.
            globalProgressBar.hideProgress()
            if(cb!=null) cb(w)
            vm.viewModelScope.launch (Dispatchers.Default){ EventBusHelper.getInstance().publish(SnackbarNotification(resources.getString(R.string.something_went_wrong_please_try_again), 3000)) }
            // Retry calls this same function again with the original arguments and callback, so
            // every later failure logs and offers retry again. *args re-spreads the vararg.
            lifecycleScope.launch(Dispatchers.Main) { supportFragmentManager.showRetrySnackbar(window?.decorView?.findViewById(android.R.id.content), null, true, R.string.something_went_wrong_please_try_again) { _ -> executeSpinner(funName, data, *args, repeatable=repeatable, cb = cb, isErrorFullPage = isErrorFullPage) } }
        }
    })
}

fun BaseActivity.executeV3V4Spinner(funName: String, data: Any? = null, vararg args : Any?, repeatable:Boolean = false, cb: ((Either<ErrorResponse, Any>) -> Unit)?, isErrorFullPage: Boolean = false) {
    if(canShowDefaultSpinner) this@executeV3V4Spinner.globalProgressBar.showProgress()
    // Passed to the executor as spinnerCB so it can hide the spinner, under the same
    // canShowDefaultSpinner check.
    val spinnerCancelCB: () -> Unit = {
        if(canShowDefaultSpinner) globalProgressBar.hideProgress()
    }
    vm.jsVM?.executeV3V4AsReturnee(funName, data, args = args, repeatable = repeatable, cb = { w ->
        if(w.isRight()) {
            if(canShowDefaultSpinner) globalProgressBar.hideProgress()
            if(cb!=null) cb(w)
        } else if(w.isLeft() && w.a!=null) {
            vm.errorLogger.logError(funName, w.a!!.errorMsg, activityName = this@executeV3V4Spinner.javaClass.simpleName)
            globalProgressBar.hideProgress()
            if(cb!=null) cb(w)
            vm.viewModelScope.launch (Dispatchers.Default){ EventBusHelper.getInstance().publish(SnackbarNotification(resources.getString(R.string.something_went_wrong_please_try_again), 3000)) }
            // Retry calls executeV3V4Spinner again with the same arguments, cb and
            // isErrorFullPage.
            lifecycleScope.launch(Dispatchers.Main) { supportFragmentManager.showRetrySnackbar(window?.decorView?.findViewById(android.R.id.content), null, true, R.string.something_went_wrong_please_try_again) { _ -> executeV3V4Spinner(funName, data, *args, repeatable=repeatable, cb = cb, isErrorFullPage = isErrorFullPage) } }
        }
    }, spinnerCB = spinnerCancelCB, isErrorFullPage = isErrorFullPage)

}
