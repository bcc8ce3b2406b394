/*
 * Handles the error-or-success callback of a JS call as a three-argument function. A non-null
 * ErrorResponse goes back to the caller's cb wrapped in Either.Left.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class BaseActivityErrorHandler(internal val outer: BaseActivityCoroutine) : Function3<ErrorResponse?, String?, Array<String>?, Unit> {

    override fun invoke(err: ErrorResponse?, name: String?, fullStack: Array<String>?) {
        val werr = err
        if (werr != null) {
            // Launching on model.scope with Dispatchers.Main makes cb run on the main thread,
            // whatever thread invoked this handler.
            outer.model.scope.launch(Dispatchers.Main) { outer.cb(Either.Left(werr)) }
        } else {
            try {
                val jsModel = outer.model
            } catch (e: Exception) {
                Log.e("Exception", "ExecuteAsync of fn: ${outer.funName} err: $e")
            }
        }
    }
}
