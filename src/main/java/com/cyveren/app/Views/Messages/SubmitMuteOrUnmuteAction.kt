/*
 * Runs a mute-or-unmute function in the embedded JavaScript engine and returns its answer to the
 * UI. On invoke it may show the spinner, then on the JS dispatcher it pushes the data, extra args
 * and a callback key into a V8Array and calls the function by name. The key maps to a Kotlin
 * closure in JsCallback.callbackRegistry, which the JS reply triggers. Errors and parsed ChatMe
 * results reach cb through activity.handleAsyncResponse on the main dispatcher.
 */
package com.cyveren.app.Views.Messages

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.ChatMe
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.Views.BaseActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SubmitMuteOrUnmuteAction(private val activity: BaseActivity<*>,
                               private val funName: String,
                               private val data: Any?,
                               private val args: Array<Any?>?,
                               private val repeatable: Boolean,
                               private val cb: (Either<ErrorResponse, AsyncResponse<ChatMe>> ) -> Unit,
                               private val isErrorFullPage : Boolean): () -> Unit {

    override fun invoke(){
        if(activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        val jsVM = activity.vm.jsVM
        val o = data
        // Wraps cb so each result first passes through handleAsyncResponse with isErrorFullPage;
        // the cast widens cb to the type that method accepts.
        val callback = object: ((Either<ErrorResponse, AsyncResponse<ChatMe>>) -> Unit) {
            override fun invoke(res: Either<ErrorResponse, AsyncResponse<ChatMe>>) {
                @Suppress("UNCHECKED_CAST")
                activity.handleAsyncResponse(isErrorFullPage, res, cb as (Either<ErrorResponse, Any>) -> Unit)
            }
        }

        // Exceptions thrown in this block go to MuteOrUnmuteExceptionHandler along with the
        // function name, the data and the callback.
        jsVM.scope.launch (
                AndroidApplication.JS + MuteOrUnmuteExceptionHandler(
                        jsVM,
                        funName,
                        o, callback as (Any?) -> Unit
                )
        ) {
            val array = V8Array(AndroidApplication.jsRuntime)
            // The JS reply finds this closure through this random key, so the same key must be
            // pushed last into the array.
            val callbackKey = JsCallback.random.nextInt()
            JsCallback.callbackRegistry.put(callbackKey, fun(error: ErrorResponse?, results: String?, paramErrors: Array<String>?) {
                if(error != null) {
                    // Results are posted to Main before calling back, since the UI is updated from
                    // there.
                    jsVM.scope.launch(Dispatchers.Main) {
                        callback(Either.Left(error))
                    }
                } else {
                    // success
                    try {
                        // A null or unparseable result throws here and ends in the catch below,
                        // which logs it and passes it to handleAsyncException.
                        val model = JsonBuilder.instance.adapter<ChatMe>(ChatMe::class.java).fromJson(results!!)!!
                        Log.v("${jsVM.modelClazzName} OUT MODEL is :", results.toString())
                        val response = AsyncResponse(model, paramErrors)
                        jsVM.scope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, exception ->
                            jsVM.handleAsyncException("executeAsync-1", funName, o.toString(), results, exception, callback)
                        }) {
                            callback(Either.Right(response))
                        }
                    } catch (e: Exception) {
                        Log.e("Exception", "ExecuteAsync of fn: $funName err: $e")
                        jsVM.handleAsyncException("executeAsync-1", funName, o.toString(), results, e, callback)
                    }
                }
            })

            if (o != null) {
                array.push(o)
                Log.v("${jsVM.modelClazzName} IN MODEL is :", o.toString())
            }

            args?.forEach {arg ->
                array.push(arg)
            }

            // A repeatable call marks its key with a prefix, e.g. key 42 becomes "repeat#42";
            // otherwise it is just "42".
            array.push(if (repeatable) "repeat#$callbackKey" else callbackKey.toString())

            // Returns without a result; the answer arrives later through the registered closure.
            jsVM.jsPage.executeVoidFunction(funName, array)
        }
    }
}
