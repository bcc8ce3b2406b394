/*
 * Runs a named JavaScript function on the VM's coroutine scope and routes its asynchronous answer
 * back to the activity. The JS side gets the input, any extra arguments and a callback id, and the
 * Kotlin callback registered under that id receives either an error or JSON parsed into a Match.
 * Either result is wrapped in Either and handed to the activity's handleAsyncResponse on the main
 * dispatcher. Failures go to vm.handleAsyncException, tagged "executeAsync-2" while launching and
 * "executeAsync-1" once output exists.
 */
package com.cyveren.app.Views.Event

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Match
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.Views.BaseActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Calls a JS function with a String input and hands the parsed Match result to the activity's response handler
class ExecuteAsyncSnackbarLambda(
    private val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>?,
    private val repeatable : Boolean,
    private val cb: ((Any?) -> Unit)?,
    private val isErrorFullPage: Boolean
) : () -> Unit {
    override fun invoke() {

        if(activity.canShowDefaultSpinner)
            activity.globalProgressBar.showProgress()

        val vm = activity.vm.jsVM

        // Binds isErrorFullPage and the caller's cb so that every outcome reaches the activity
        // through one handleAsyncResponse call; the unchecked cast lets cb receive the typed
        // Either.
        val resultCallback = { res: Either<ErrorResponse, AsyncResponse<Match>> ->
            activity.handleAsyncResponse(
                isErrorFullPage,
                res,
                cb as (Either<ErrorResponse, Any>) -> Unit
            )
        }

        // a String input is passed to JS unchanged
        val json = data

        // Catches exceptions escaping the JS-dispatcher coroutine, such as one thrown by
        // executeVoidFunction, and reports them with no output JSON.
        val errorHandler = CoroutineExceptionHandler { _, exception ->
            vm.handleAsyncException("executeAsync-2", funName, json.toString(), null, exception, resultCallback)
        }
        vm.scope.launch(AndroidApplication.JS + errorHandler) {
            val array = V8Array(AndroidApplication.jsRuntime)

            // invoked from JS with either an error or the output model json
            val jsCallback = { error: ErrorResponse?, outModelJson: String?, extras: Array<String>? ->
                if (error != null) {
                    // Results are always delivered on Dispatchers.Main, so the activity handler
                    // runs on the UI thread.
                    vm.scope.launch(Dispatchers.Main) {
                        resultCallback(Either.Left(error))
                    }
                } else {
                    try {
                        // A null or unparsable output throws here and is logged and reported below
                        // to the handler.
                        val outModel: Match = JsonBuilder.instance.adapter<Match>(Match::class.java).fromJson(outModelJson!!)!!
                        Log.v(vm.modelClazzName + " OUT MODEL is :", outModelJson.toString())
                        val asyncResponse = AsyncResponse(outModel, extras)
                        // A separate handler reports exceptions thrown by the activity's own
                        // handler together with the output JSON.
                        val outErrorHandler = CoroutineExceptionHandler { _, exception ->
                            vm.handleAsyncException("executeAsync-1", funName, json.toString(), outModelJson, exception, resultCallback)
                        }
                        vm.scope.launch(Dispatchers.Main + outErrorHandler) {
                            resultCallback(Either.Right(asyncResponse))
                        }
                    } catch (e: Exception) {
                        Log.e("Exception", "ExecuteAsync of fn: $funName err: $e")
                        vm.handleAsyncException("executeAsync-1", funName, json.toString(), outModelJson, e, resultCallback)
                    }
                }
            }

            // The id keys jsCallback in the registry so JS can reach it later.
            val callbackId = JsCallback.random.nextInt()
            JsCallback.callbackRegistry.put(callbackId, jsCallback as (ErrorResponse?, String?, Array<String>?) -> Unit)

            // When data is null nothing is pushed, so the extra args become the first JS
            // arguments.
            if (json != null) {
                array.push(json)
                Log.v(vm.modelClazzName + " IN MODEL is :", json.toString())
            }
            args?.forEach { array.push(it) }
            // The id is always the last argument, for example 42 becomes "repeat#42" when
            // repeatable, otherwise "42".
            array.push(if (repeatable) "repeat#$callbackId" else callbackId.toString())
            try {
                vm.jsPage.executeVoidFunction(funName, array)
            } finally {
                // Releases the native V8Array even when the JS call throws.
                array.release()
            }
        }
    }
}
