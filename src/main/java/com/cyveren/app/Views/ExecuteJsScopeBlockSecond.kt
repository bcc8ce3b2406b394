package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.CoroutineScope

class ExecuteJsScopeBlockSecond(
    val model: JSViewModel,
    val cb: (result: Either<ErrorResponse, Any?>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: ((Any?) -> Unit)?,
    val args: Array<Any?>?,
    val repeatable: Boolean
) : (CoroutineScope) -> Unit {
    override operator fun invoke(scope: CoroutineScope) {
        val jsArgsList = V8Array(AndroidApplication.Companion.jsRuntime)
        // cbAny must be non-null here; the !! throws before any JS arguments are built.
        var id = JsCallback.add(cbAny!!, model)
        if (args != null) {
            for (arg in args) {
                jsArgsList.push(arg)
            }
        }
        if (inModelJson != null) {
            jsArgsList.push(inModelJson.toString())
            // The model JSON is pushed last, so the id gets the list length after the push: two
            // args plus the JSON give "<id>,3".
            id = id + "," + jsArgsList.length()
        }

        val handleError =
            ErrorResponseHandlerSecond(this@ExecuteJsScopeBlockSecond)
        model.executeAndGet(
            funName,
            model.getVarName(),
            id,
            jsArgsList,
            handleError
        )
    }
}
