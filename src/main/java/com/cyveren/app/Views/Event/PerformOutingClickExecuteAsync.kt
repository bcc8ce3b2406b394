/*
 * Runs a named JavaScript function in the activity's V8 runtime and delivers its asynchronous
 * result, an EventOuting or an error, back on the main thread. Invoking the object shows the
 * global spinner when allowed and prepares the input argument. Then, on the JS dispatcher, it
 * registers a closure in JsCallback.callbackRegistry under a random int id and calls the function
 * with that id as the last argument. The script reports back through that registry entry. The
 * closure parses the output, wraps it with the messages, and posts Left or Right to
 * Dispatchers.Main, where activity.handleAsyncResponse receives it together with isErrorFullPage
 * and cb.
 */
package com.cyveren.app.Views.Event

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.EventOuting
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.Views.BaseActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.reflect.Type

/**
 * Implements () -> Unit so it can be handed over as a plain action; each invocation starts a new
 * call with a fresh callback id but the same constructor values.
 */
class PerformOutingClickExecuteAsync(
    private val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>?,
    private val repeatable: Boolean,
    private val cb: ((Either<ErrorResponse, AsyncResponse<EventOuting>>) -> Unit)?,
    private val isErrorFullPage: Boolean
) : () -> kotlin.Unit {

    override fun invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        val jsVM = activity.vm.jsVM
        val s = funName
        val `object` = data
        var modelArg: Any?
        // primitive-like input is passed as is, anything else is serialized to JSON
        if (String::class.java === Int::class.java || String::class.java === Number::class.java || String::class.java === String::class.java || String::class.java === CharSequence::class.java || String::class.java === Char::class.java) {
            // The class being compared is String, so this condition is true and data reaches the
            // script unchanged; when data is null, no input argument is pushed below.
            modelArg = `object`
        } else {
            val jsonAdapter = JsonBuilder.instance.adapter<Any>(String::class.java as Type)
            modelArg = jsonAdapter.toJson(`object`!!)
        }
        val modelArgs = args
        val isRepeatJsFunction = repeatable
        // cb is cast unchecked to accept an Either of Any, because that is the type
        // activity.handleAsyncResponse takes; isErrorFullPage is passed along on every result,
        // success or error.
        val callback: (jsonOut: Either<ErrorResponse, AsyncResponse<EventOuting>>) -> kotlin.Unit = { jsonOut ->
            @Suppress("UNCHECKED_CAST")
            val callback1 = cb as (Either<ErrorResponse, Any>) -> Unit
            activity.handleAsyncResponse(isErrorFullPage, jsonOut, callback1)
        }

        // Building the V8 array and calling the script happen on the AndroidApplication.JS
        // dispatcher; an exception thrown in this block is only logged by the handler.
        jsVM.scope.launch(AndroidApplication.JS + CoroutineExceptionHandler { _, exception ->
            Log.e("Coroutine exception", exception.message, exception)
        }) {
            val allocArgs = V8Array(AndroidApplication.jsRuntime)
            // The random int is the key the script must pass back for its result to reach this
            // call's closure in the shared registry.
            val callbackUUID = JsCallback.random.nextInt()
            JsCallback.callbackRegistry.put(callbackUUID) { errJson: ErrorResponse?, outJson: String?, msgs: Array<String>? ->
                if (errJson != null) {
                    // A reported error skips parsing entirely and is posted to the main thread as
                    // Left.
                    jsVM.scope.launch(Dispatchers.Main) {
                        callback(Either.Left(errJson))
                    }
                } else {
                    try {
                        val model: EventOuting
                        // primitive-like output is parsed directly, anything else is read as JSON
                        if (EventOuting::class.java === Int::class.java || EventOuting::class.java === Number::class.java || EventOuting::class.java === String::class.java || EventOuting::class.java === CharSequence::class.java || EventOuting::class.java === Char::class.java) {
                            val rawJson = outJson!!
                            val parsed: Any = if (EventOuting::class.java === Int::class.java) {
                                rawJson.toInt()
                            } else if (EventOuting::class.java === Float::class.java) {
                                rawJson.toFloat()
                            } else if (EventOuting::class.java === Double::class.java) {
                                rawJson.toDouble()
                            } else if (EventOuting::class.java === Boolean::class.java) {
                                rawJson.toBoolean()
                            } else if (EventOuting::class.java === String::class.java) {
                                rawJson
                            } else {
                                throw Throwable("Class ${EventOuting::class} not registered as primitive type")
                            }
                            model = parsed as EventOuting
                        } else {
                            val modelAdapter = JsonBuilder.instance.adapter<EventOuting>(EventOuting::class.java as Type)
                            // A JSON "null" or a missing outJson throws here. That lands in the
                            // catch below, which reports it and hands callback the error.
                            model = modelAdapter.fromJson(outJson!!)!!
                        }
                        Log.v("${jsVM.modelClazzName} OUT MODEL is :", outJson.toString())
                        // The msgs array from the script travels alongside the parsed model
                        // unchanged.
                        val asyncResponse = AsyncResponse(model, msgs)
                        jsVM.scope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, exception ->
                            Log.e("Coroutine exception", exception.message, exception)
                        }) {
                            callback(Either.Right(asyncResponse))
                        }
                    } catch (e: Exception) {
                        Log.e("Exception", "ExecuteAsync of fn: $funName err: $e")
                        // A parsing failure goes to the VM's handler with a tag, the function
                        // name, the input as text and the raw output, together with callback.
                        jsVM.handleAsyncException("executeAsync-1", funName, modelArg.toString(), outJson, e, callback)
                    }
                }
            }

            if (modelArg != null) {
                allocArgs.push(modelArg)
                Log.v("${jsVM.modelClazzName} IN MODEL is :", modelArg.toString());
            }
            if (modelArgs != null) {
                for (argInstance in modelArgs) {
                    allocArgs.push(argInstance)
                }
            }

            // a "repeat#" prefix marks the callback id of a repeatable call
            allocArgs.push((if (isRepeatJsFunction) "repeat#" else "") + callbackUUID.toInt())

            // Arguments arrive in this order: the input if present, each extra arg, then the
            // callback id; for example, id 7 on a repeatable call is sent as "repeat#7", and as
            // "7" otherwise.
            jsVM.jsPage.executeVoidFunction(s, allocArgs)
        }
    }
}
