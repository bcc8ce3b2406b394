/*
 * Carries one call into a JS view model function: its name, input model, arguments and repeatable
 * flag, plus a typed Either callback and an untyped one.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

class BaseActivityAnyCbSpinnerJsVmReadTaskRequest(val viewModel : JSViewModel<*>, val cb : (Either<ErrorResponse, Any?>) ->Unit
        , val funName : String, val inModelJson : Any?, private val cbAny : (Any?) -> Unit
        , val args: Array<Any?>, val repeatable: Boolean) {
    fun execute(){
            // The array is bound to the shared runtime held by AndroidApplication.
            val modelArgExec = V8Array(AndroidApplication.jsRuntime)

            val jsCallback = AndroidApplication.jsRuntime
    }
}
