/*
 * Runs a named JavaScript function in the AndroidApplication.JS context and hands its asynchronous
 * reply to cb on the main thread. Before the call, a lambda is registered with JsCallback, and the
 * id it returns goes to the function as its last argument. That lambda later receives either an
 * ErrorResponse or a JSON model with string args. An error reaches cb as Either.Left, while the
 * JSON is parsed as R into an AsyncResponse and sent as Either.Right. Parse errors, and exceptions
 * on the success and call paths, go to handleAsyncException together with cbAny.
 */
package com.cyveren.app.Views

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.google.gson.Gson
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

inline fun <reified T, reified R> JSViewModel<*>.executeAsync(
        funName: String,
        inModelJson: Any?,
        args: Array<out Any?>,
        repeatable: Boolean,
        noinline cbAny: ((Any?) -> Any?)?,
        noinline cb: (Either<ErrorResponse, Any>) -> Unit
) {
    // Failures while building the arguments or calling the function are reported with the tag
    // executeAsync-2 and no output JSON.
    scope.launch(AndroidApplication.JS + CoroutineExceptionHandler { _, exception ->
        handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny)
    }) {
        val reflectArgs = V8Array(AndroidApplication.jsRuntime)
        val jsCallback = JsCallback.registerCallback { error: ErrorResponse?, outModelJson: String?, outArgs: Array<String>? ->
            if (error != null) {
                scope.launch(Dispatchers.Main) {
                    cb(Either.Left(error))
                }
            } else {
                try {
                    // A parse failure is caught below, logged and reported to cbAny.
                    val asyncResponse = AsyncResponse(Gson().fromJson(outModelJson, R::class.java), outArgs)
                    // This handler catches exceptions thrown by cb itself on the success path,
                    // tagged executeAsync-1 with the output JSON.
                    scope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, exception ->
                        handleAsyncException("executeAsync-1", funName, inModelJson.toString(), outModelJson, exception, cbAny)
                    }) {
                        cb(Either.Right(asyncResponse))
                    }
                } catch (e: Exception) {
                    Log.e("Exception", "ExecuteAsync of fn: $funName err: $e")
                    handleAsyncException("executeAsync-1", funName, inModelJson.toString(), outModelJson, e, cbAny)
                }
            }
        }
        // Argument order the JS function sees: model JSON, extra args, callback id last; a
        // repeatable id stays registered until it is unregistered.
        try {
            reflectArgs.push(Gson().toJson(inModelJson, T::class.java))
            args.forEach { reflectArgs.push(it) }
            if (repeatable) callbackKeyRegistry.add(jsCallback)
            reflectArgs.push(if (repeatable) "repeat#$jsCallback" else "$jsCallback")
            // This call goes to jsPage, whereas execute calls the runtime directly.
            jsPage.executeVoidFunction(funName, reflectArgs)
        } finally {
            reflectArgs.release()
        }
    }
}
