/*
 * Holds an async JS call's model, callbacks, args and repeatable flag; run pushes every arg, in
 * order, into a fresh V8Array on AndroidApplication.jsRuntime.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

class BaseActivityUnusedEitherCbSpinnerTaskRequest(val viewModel: JSViewModel<*>,private val cb : (Either<ErrorResponse, Any>
) -> Unit,private val funName: String, private val inModelJson: Any?, val cbAny: ((Any?) ->
Unit)?,private val args: Array<Any?>,private val repeatable: Boolean) {

    fun run() {
        val v8arr = V8Array(AndroidApplication.jsRuntime)
        try {
            args.forEach { v8arr.push(it)}
        } finally {
            // The native array is released even when a push throws, and also when args is empty.
            v8arr.release()
        }

    }

}
