/*
 * Three-argument callback for calls held by BaseActivityExecuteCoroutine. When an ErrorResponse
 * arrives, it is delivered to that call's cb as Either.Left.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class BaseActivityExecuteErrorHandler(internal val outer: BaseActivityExecuteCoroutine) : Function3<ErrorResponse?, String?, Array<String>?, Unit> {
    override fun invoke(err: ErrorResponse?, name: String?, fullStack: Array<String>?) {
        val werr = err
        if (werr != null) {
            // Using Dispatchers.Main on the model's scope puts the cb call on the main thread, so
            // cb can safely work with UI state.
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
