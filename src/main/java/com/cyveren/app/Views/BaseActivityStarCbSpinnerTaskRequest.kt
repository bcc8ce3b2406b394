/*
 * Holds one async JS call: the page model, cb for the Either reply, the function name and input,
 * cbAny for failures, args and repeatable; BaseActivityStarCbSpinnerTaskResultCallback reads its
 * public fields.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

class BaseActivityStarCbSpinnerTaskRequest(val model: JSViewModel<*>, val cb: (Either<ErrorResponse, Any>) -> Unit, val funName: String, val inModelJson: Any?, val cbAny: (Any) -> Unit, private val args: Array<Any?>, private val repeatable: Boolean): Function0<Unit> {
    override fun invoke() {
                    // The array is released on the line that creates it, so no V8 handle outlives
                    // this statement.
                    V8Array(AndroidApplication.jsRuntime).release()
                    JsCallback.Companion
                    throw NullPointerException()
    }
}
