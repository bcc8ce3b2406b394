/*
 * Wraps a JS call from an activity with its global progress bar: the spinner is shown before the
 * call and hidden once the Either result arrives. Both functions follow the same path and differ
 * only in how success hides the spinner. On Left they log, pass the error to cb, then offer a
 * snackbar whose retry action reruns the same function with the same arguments, so each retry
 * shows the spinner again and can raise a new snackbar.
 */
package com.cyveren.app.Views

import androidx.lifecycle.lifecycleScope
import com.cyveren.app.Utils.logErrorMessage
import com.google.android.material.snackbar.Snackbar
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs a JS function with the global spinner shown. On failure cb still gets the Left first, then
 * a retry snackbar is shown.
 */
fun BaseActivity<*>.executeSpinner(funName: String, data: Any? = null, vararg args : Any?, repeatable:Boolean = false, cb: ((Either<ErrorResponse, Any>) -> Unit)?, isErrorFullPage: Boolean = false) {
    if(canShowDefaultSpinner) this@executeSpinner.globalProgressBar.showProgress()
    vm.jsVM.executeAsync<Any?, Any>(funName, data, args, repeatable) { w ->
        if(w is Either.Right) {
            if(canShowDefaultSpinner) globalProgressBar.hideProgress()
            if(cb!=null) cb(w)
        } else if(w is Either.Left) {
            logErrorMessage("$funName: ${w.value.info} (${this@executeSpinner.javaClass.simpleName})")
            // On failure the spinner is hidden without the canShowDefaultSpinner check, unlike the
            // success path.
            globalProgressBar.hideProgress()
            if(cb!=null) cb(w)
            // The snackbar is posted on the main dispatcher in lifecycleScope, so it is skipped
            // once the activity's lifecycle is destroyed; args is spread back into the vararg for
            // the retry.
            lifecycleScope.launch(Dispatchers.Main) { Snackbar.make(findViewById(android.R.id.content), R.string.something_went_wrong_please_try_again, Snackbar.LENGTH_LONG).setAction(R.string.retry) { executeSpinner(funName, data, *args, repeatable=repeatable, cb = cb, isErrorFullPage = isErrorFullPage) }.show() }
        }
    }
}

fun BaseActivity<*>.executeV3V4Spinner(funName: String, data: Any? = null, vararg args : Any?, repeatable:Boolean = false, cb: ((Either<ErrorResponse, Any>) -> Unit)?, isErrorFullPage: Boolean = false) {
    if(canShowDefaultSpinner) this@executeV3V4Spinner.globalProgressBar.showProgress()
    // Hides the spinner on success, under the same canShowDefaultSpinner check.
    val spinnerCancelCB: () -> Unit = {
        if(canShowDefaultSpinner) globalProgressBar.hideProgress()
    }
    vm.jsVM.executeAsync<Any?, Any>(funName, data, args, repeatable) { w ->
        if(w is Either.Right) {
            spinnerCancelCB()
            if(cb!=null) cb(w)
        } else if(w is Either.Left) {
            logErrorMessage("$funName: ${w.value.info} (${this@executeV3V4Spinner.javaClass.simpleName})")
            globalProgressBar.hideProgress()
            if(cb!=null) cb(w)
            lifecycleScope.launch(Dispatchers.Main) { Snackbar.make(findViewById(android.R.id.content), R.string.something_went_wrong_please_try_again, Snackbar.LENGTH_LONG).setAction(R.string.retry) { executeV3V4Spinner(funName, data, *args, repeatable=repeatable, cb = cb, isErrorFullPage = isErrorFullPage) }.show() }
        }
    }

}
