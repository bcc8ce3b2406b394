package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SnackbarErrorCallback (val outer: SnackbarCoroutine) {

    /**
     * Only a non-null error counts as failure, and it is delivered as Left on the main dispatcher.
     * If model.scope is cancelled, the launch never runs cb.
     */
    operator fun invoke(error: ErrorResponse?, errorText: String?, errorStackTrace: Array<String?>?) {
        when {
            error != null -> // function failed
                outer.model.scope.launch(Dispatchers.Main)  { outer.cb(Either.Left(error)) }
            else -> { // function is success
                try {
                    val model = outer.model
                } catch (err: Exception) {
                    Log.e("Exception", "ExecuteAsync of fn: " + outer.funName + " err: " + err.toString())
                }
            }
        }
    }
}
