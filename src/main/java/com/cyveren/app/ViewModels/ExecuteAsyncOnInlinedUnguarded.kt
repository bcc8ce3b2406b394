/*
 * Builds the argument array for an async JS call: a result-callback id, the input model as JSON, a
 * callback id for cbAny, each extra argument as JSON, then two trailing numbers. Results reach cb
 * through ExecuteAsyncOnInlinedUnguardedResultCallback, which does not check whether the scope is
 * active.
 */
package com.cyveren.app.ViewModels

import com.eclipsesource.v8.V8Array
import com.google.gson.Gson
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.launch

suspend fun executeAsyncOnInlinedUnguarded(model:JSViewModel<*>, cb:(Either<ErrorResponse, AsyncResponse<*>>) -> Unit, funName:String, inModelJson:Any?, cbAny:(Any?) -> Unit, args:Array<Any?>, repeatable: Boolean) {
    val v8Array = V8Array(AndroidApplication.jsRuntime)
    // Same argument layout as executeAsyncOnInlinedScopeGuarded, but result handling goes to
    // ExecuteAsyncOnInlinedUnguardedResultCallback instead of an inline lambda.
    v8Array.push(JsCallback.registerCallback(ExecuteAsyncOnInlinedUnguardedResultCallback(model, cb, funName, inModelJson, cbAny)).toString())
    v8Array.push(Gson().toJson(inModelJson))
    // When repeatable, each call of this callback starts its own coroutine on model.scope, and
    // that coroutine's failures are reported for funName.
    v8Array.push(if (repeatable) {JsCallback.registerCallback { _: ErrorResponse?, it: String?, _: Array<String>? ->
        model.scope.launch(JSViewModelExecuteAsyncCallExceptionHandler(model, funName, inModelJson, cbAny)) {
            cbAny(it)
        }
    }.toString()} else {JsCallback.registerCallback { _: ErrorResponse?, it: String?, _: Array<String>? ->
        cbAny(it)
    }.toString()})
    // Gson turns a null argument into the JSON text "null".
    for (ar in args) {
        v8Array.push(Gson().toJson(ar))
    }
    // The two trailing values follow the extra args, so their positions depend on args.size: with
    // two args they sit at indexes 5 and 6.
    v8Array.push(2)
    v8Array.push(android.os.Build.VERSION.SDK_INT)
    // Frees the array's V8 handle.
    v8Array.release()
}
