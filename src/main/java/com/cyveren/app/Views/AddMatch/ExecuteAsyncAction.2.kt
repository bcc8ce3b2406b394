/*
 * Calls a named JavaScript function asynchronously and gives its reply to the caller as an Innings
 * result. invoke launches a coroutine that registers a callback under a random id, packs the input
 * model, the extra arguments and that id into a V8Array, then runs the function. When JS replies,
 * the callback either forwards the error or parses the JSON, and delivers the result on the main
 * dispatcher. Each stage has its own exception handler.
 */
package com.cyveren.app.Views.AddMatch

import android.util.Log

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Innings
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.Views.BaseActivity
import com.squareup.moshi.JsonAdapter

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExecuteAsyncAction (
    private val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>?,
    private val repeatable: Boolean,
    private val cb: (Either<ErrorResponse, AsyncResponse<Innings>>) -> Unit,
    private val isErrorFullPage: Boolean
) : () -> Unit {
    override fun invoke () {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }

        val scope = AndroidApplication.JS

        val model = activity.vm

        val v8Runtime = model.jsVM

        // Every outcome (success, JS error or exception) goes through this wrapper. It widens cb's
        // type so the activity's generic handleAsyncResponse can take it together with
        // isErrorFullPage.
        val handleResponse: (Either<ErrorResponse, AsyncResponse<Innings>>) -> Unit = {
            @Suppress("UNCHECKED_CAST")
            activity.handleAsyncResponse(isErrorFullPage, it, cb as (Either<ErrorResponse, Any>) -> Unit)
        }
        // Catches exceptions thrown while the launched coroutine builds the arguments, registers
        // the callback or runs the JS function. No output JSON exists yet at that point.
        val handler = JsAsyncExceptionHandler(
            CoroutineExceptionHandler.Key,
            v8Runtime,
            funName,
            data,
            handleResponse
        )
        v8Runtime.scope.launch(scope + handler) {
            val array = V8Array(AndroidApplication.jsRuntime)

            // the JS side reports its result back under this id
            val callbackId = JsCallback.random.nextInt()
            val callback = fun(err: ErrorResponse?, json: String?, args: Array<String>?) {
                if (err != null) {
                    // An error reply is delivered on the main dispatcher, like a success, and
                    // parsing is skipped.
                    v8Runtime.scope.launch(Dispatchers.Main) {
                        handleResponse(Either.Left(err))
                    }
                    return
                }

                // A null json, a null parse result or a parse error is logged here and passed to
                // the async exception handler, which reports it to cb.
                try {
                    val adapter: JsonAdapter<Innings> = JsonBuilder.instance.adapter(Innings::class.java)

                    val outModel = adapter.fromJson(json!!)
                    Log.v("${v8Runtime.modelClazzName} OUT MODEL is :", "${json.toString()}")

                    val responsePayload = AsyncResponse(outModel!!, args)

                    // The launched block runs outside this try, so an exception thrown by cb on
                    // the main dispatcher is not caught below. This handler reports it instead,
                    // including the raw JSON.
                    val executeAsyncResponseExceptionhandler = AsyncResponseExceptionHandler(
                        CoroutineExceptionHandler.Key,
                        v8Runtime,
                        funName,
                        data,
                        json,
                        handleResponse
                    )
                    (v8Runtime.scope.plus(Dispatchers.Main + executeAsyncResponseExceptionhandler)).launch {
                        handleResponse(Either.Right(responsePayload))
                    }
                } catch (e: Exception) {
                    Log.e("Exception", "ExecuteAsync of fn: $funName err: ${e.toString()}")
                    v8Runtime.handleAsyncException("executeAsync-1", funName, "${data}", json, e, handleResponse)
                }
            }

            // Registered before the JS function is invoked, so a reply under callbackId can find
            // its callback.
            JsCallback.callbackRegistry.register(callbackId, callback)

            // Argument order is data (left out when null), then each element of args, then the
            // callback id last. For example, data X, args [a, b], repeatable and id 42 give [X, a,
            // b, "repeat#42"].
            if (data != null) {
                array.push(data)
                Log.v("${v8Runtime.modelClazzName} IN MODEL is :", "${data.toString()}")
            }

            if (args != null) {
                args.forEach { k: Any? -> array.push(k) }
            }

            val callbackArg = if (repeatable) {
                "repeat#$callbackId"
            } else {
                "$callbackId"
            }
            array.push(callbackArg)

            v8Runtime.jsPage.executeVoidFunction(funName, array)
        }
    }
}
