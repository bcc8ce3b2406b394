/*
 * Calls a named JavaScript function on the model's page and delivers its answer to cb as an
 * Either. run stores a typed callback in JsCallback.callbackRegistry under a random key, then
 * builds a V8Array of the input model, any extra args and that key, and invokes the function. When
 * the callback fires, an error becomes Left and a parsed response becomes Right, each posted on
 * the main dispatcher through model.scope. Parse failures and exceptions thrown while delivering
 * go to model.handleAsyncException along with cbAny.
 */
package com.cyveren.app.Views.Event

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.CricketTypeViewerLive
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExecuteAsyncBody(
    private val model: JSViewModel<*>,
    private val cb: ((Either<ErrorResponse, AsyncResponse<*>>) -> Unit),
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: (Any?) -> Unit,
    private val args: Array<Any?>? = null,
    private val repeatable: Boolean = false,
) {

    fun run() {
        val array = V8Array(AndroidApplication.jsRuntime)
        // Setting callback for updating the output to our cb function
        val cbKey = JsCallback.random.nextInt()
        // Receives an error, the raw JSON response text and optional cookies; the cookies are
        // passed on inside AsyncResponse.
        val cbTyped =
            fun(error: ErrorResponse?, valueResponse: String?, cookies: Array<String>?) {
                if (error != null) {
                    // An error skips parsing entirely and is delivered as Left on the main
                    // dispatcher.
                    model.scope.launch(Dispatchers.Main) {
                        cb(Either.Left(error))
                    }
                    return
                }
                // A null or unparsable response is logged and reported through handleAsyncException.
                try {
                    val outModel: CricketTypeViewerLive = JsonBuilder.instance.adapter(
                    CricketTypeViewerLive::class.java).fromJson(valueResponse!!)!!
                    Log.v("${model.modelClazzName} OUT MODEL is :", "$valueResponse")
                    val res = AsyncResponse(outModel, cookies)
                    // This handler catches exceptions thrown by cb itself inside the launched
                    // coroutine and reports them with the raw response under the same tag used for
                    // parse failures.
                    val updatesCoroutineExceptionHandler =
                        object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
                            CoroutineExceptionHandler {
                            override fun handleException(
                                context: CoroutineContext,
                                exception: Throwable
                            ) {
                                model.handleAsyncException(
                                    "executeAsync-1",
                                    funName,
                                    "$inModelJson",
                                    valueResponse,
                                    exception, cbAny
                                )
                            }
                        }
                    model.scope.launch(Dispatchers.Main + updatesCoroutineExceptionHandler) {
                        cb(Either.Right(res))
                    }
                } catch (e: Exception) {
                    Log.e(
                        "Exception",
                        "ExecuteAsync of fn: ${funName} err: " + e.toString()
                    )
                    model.handleAsyncException(
                        "executeAsync-1",
                        funName,
                        "$inModelJson",
                        valueResponse,
                        e, cbAny
                    )
                }
            }

        // The callback is put in the registry before executeVoidFunction is called, so it is
        // already stored under its key when the function runs.
        JsCallback.callbackRegistry.put(cbKey, cbTyped)
        // A null inModelJson is left out, so the extra args then start at index 0 of the array.
        inModelJson?.let {
            array.push(it)
            Log.v("${model.modelClazzName} IN MODEL is :", "$it")
        }
        args?.let { it.forEach { a -> array.push(a) } }
        // The key always goes last; with repeatable a key of 42 is sent as "repeat#42", otherwise
        // as "42".
        array.push(if (repeatable) "repeat#${cbKey}" else "$cbKey")
        model.jsPage.executeVoidFunction(funName, array)
    }
}
