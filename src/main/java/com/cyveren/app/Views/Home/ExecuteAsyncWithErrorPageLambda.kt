/*
 * Runs a named JavaScript function on a V8 page and delivers the result, parsed as a Match, or an
 * error back to the caller. invoke may show the global spinner, then launches a coroutine on the
 * AndroidApplication.JS context. That coroutine builds a V8Array of data, extra args and a
 * callback id, stores a callback under that id in JsCallback.callbackRegistry, and calls the
 * function. When the callback receives output, it parses the JSON and hands Left or Right to
 * handleAsyncResponse; failures go to handleAsyncException.
 */
package com.cyveren.app.Views.Home

import androidx.collection.set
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

internal class ExecuteAsyncWithErrorPageLambda(
    val globalLoadingPageVM: BaseActivity<*>,
    val funName: String,
    val data: Any?,
    val args: Array<Any?>?,
    val repeatable: Boolean,
    val cb: (Either<ErrorResponse, AsyncResponse<Match>>) -> Unit,
    val isErrorFullPage: Boolean
) : () -> Unit {
    override fun invoke() {
            if (globalLoadingPageVM.canShowDefaultSpinner) {
                globalLoadingPageVM.globalProgressBar.showProgress()
            }
            with(globalLoadingPageVM.vm.jsVM) {
                // Wraps cb so every result passes through handleAsyncResponse with
                // isErrorFullPage; the unchecked cast widens the Right type to Any.
                val s: (Either<ErrorResponse, AsyncResponse<Match>>) -> Unit = { res ->
                    @Suppress("UNCHECKED_CAST")
                    globalLoadingPageVM.handleAsyncResponse(isErrorFullPage, res, cb as (Either<ErrorResponse, Any>) -> Unit)
                }
                // Catches exceptions from the outer coroutine, such as from creating the array or
                // executeVoidFunction, and reports them with no output, tagged "executeAsync-2".
                val handler = CoroutineExceptionHandler { _, exception ->
                    handleAsyncException("executeAsync-2", funName, data.toString(), null, exception, s)
                }
                scope.launch(AndroidApplication.JS + handler) {
                    val v8arr = V8Array(AndroidApplication.jsRuntime)
                    // The JS side calls this with either an error or a JSON string. Errors go
                    // straight to Left. A null output or JSON that parses to null throws here and
                    // is logged, then passed to handleAsyncException with s.
                    val o: (ErrorResponse?, String?, Array<String>?) -> Unit = { err, out, repeat ->
                        if (err != null) {
                            // Errors are posted to Dispatchers.Main, as successful results are
                            // below, so s runs on the main thread for both cases.
                            scope.launch(Dispatchers.Main) {
                                s(Either.Left(err))
                            }
                        } else {
                            try {
                                val newOut = out ?: throw NullPointerException()
                                val genericModel = JsonBuilder.instance.adapter(Match::class.java).fromJson(newOut) ?: throw NullPointerException()
                                Log.v("${modelClazzName} OUT MODEL is :", newOut)
                                // The repeat array from the callback is stored unchanged alongside
                                // the parsed model.
                                val x: AsyncResponse<Match> = AsyncResponse(genericModel, repeat)
                                // This handler catches exceptions thrown by s itself on Main and,
                                // unlike the outer one, also reports the raw output.
                                val handler = CoroutineExceptionHandler { _, exception ->
                                    handleAsyncException("executeAsync-1", funName, data.toString(), out, exception, s)
                                }
                                scope.launch(Dispatchers.Main + handler) {
                                    s(Either.Right(x))
                                }
                            } catch (e: Exception) {
                                Log.e("Exception", "ExecuteAsync of fn: ${funName} err: ${e.toString()}")
                                handleAsyncException("executeAsync-1", funName, data.toString(), out, e, s)
                            }
                        }
                    }
                    // The same id is pushed as the last argument below, linking this call to o in
                    // the registry, so o must be registered before the function runs.
                    val cbIndex = JsCallback.random.nextInt()
                    JsCallback.callbackRegistry[cbIndex] = o

                    // A null data is not pushed, so the first item of args then takes the first
                    // position.
                    if (null != data) {
                        v8arr.push(data)
                        Log.v("${modelClazzName} IN MODEL is :", data.toString())
                    }
                    args?.forEach { item ->
                        v8arr.push(item)
                    }

                    // last argument is the callback id, prefixed with "repeat#" when the callback may fire more than once
                    if (repeatable) {
                        v8arr.push("repeat#${cbIndex}")
                    } else {
                        v8arr.push("${cbIndex}")
                    }
                    try {
                        jsPage.executeVoidFunction(funName, v8arr)
                    } finally {
                        // Releasing in finally frees the native array even when the call throws;
                        // the exception then goes to the outer handler.
                        v8arr.release()
                    }
                }
            }

    }

}
