/*
 * Starts an asynchronous JavaScript call on the model's V8 page and routes its answer back to
 * Kotlin. A resolve lambda is stored in JsCallback.callbackRegistry under a random key. A V8Array
 * is built from the input model, any extra args and finally that key, and funName is run as a void
 * function. When JS resolves without an error, the raw response is parsed as an Int and wrapped
 * with the headers in an AsyncResponse, which goes to cb on the main dispatcher. An ErrorResponse
 * goes to cb as Either.Left, and parse failures or exceptions thrown by cb go to
 * model.handleAsyncException.
 */
package com.cyveren.app.Views.Commons

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun executeAsyncSend(model:JSViewModel<*>,
                     cb: (response: Either<ErrorResponse, AsyncResponse<*>>) -> Unit,
                     funName: String,
                     inModelJson: Any?,
                     cbAny: ((outModel: Any?) -> Unit)?,
                     args: Array<Any>?,
                     repeatable:Boolean = false) {

    val params: V8Array
    params = V8Array(AndroidApplication.jsRuntime)

    // Called back from JS with either an error or the raw response and headers
    val asyncResolveCallback: (ErrorResponse?, String?, Array<String>?) -> Unit = { errorResponse: ErrorResponse?,
                                 response: String?,
                                 headers: Array<String>? ->
        when (errorResponse) {

            null -> {
                try {
                    val outModel: Any?

                    if (Int::class == Int::class || Int::class == Number::class || Int::class == String::class || Int::class == CharSequence::class || Int::class == Char::class) {

                        // Because cls is fixed to Int::class, only the Int case runs; for example,
                        // the response "42" becomes outModel 42.
                        var rO: Any? = null
                        val cls = Int::class
                        when (cls) {
                            Int::class -> {
                                // A null response throws NullPointerException and non-numeric text
                                // throws NumberFormatException; both are caught below and reported
                                // to cbAny.
                                rO = response!!.toInt()
                            }
                            Float::class -> {
                                rO = response!!.toFloat()
                            }
                            Double::class -> {
                                rO = response!!.toDouble()
                            }
                            Boolean::class -> {
                                rO = response!!.toBoolean()
                            }
                            String::class -> {
                                rO = response
                            }
                            else -> {
                                throw Throwable("Class ${Int::class} not registered as primitive type")
                            }
                        }
                        // The cast holds because rO was produced by toInt in the branch above.
                        outModel = rO as Int
                    } else {
                        val json = JsonBuilder.instance.adapter(Int::class.javaObjectType).fromJson(response!!)
                        outModel = json!!
                    }

                    // This logs the raw response text, not the parsed value.
                    Log.v("${model.modelClazzName} OUT MODEL is :", response.toString())


                    // The headers array is passed through as JS supplied it and may be null.
                    val asyncResponse = AsyncResponse(outModel, headers)
                    // This handler catches exceptions thrown by cb inside the launched coroutine.
                    // Those happen after this try block has finished, so the catch below would not
                    // see them.
                    val handler = object: AbstractCoroutineContextElement(CoroutineExceptionHandler),
                            CoroutineExceptionHandler {
                        override fun handleException(context: CoroutineContext, exception: Throwable) {
                            model.handleAsyncException("executeAsync-1",funName,inModelJson.toString(),response,exception, cbAny)
                        }
                    }
                    // cb always runs on the main dispatcher, whatever thread invoked the resolve
                    // callback.
                    model.scope.launch(Dispatchers.Main + handler){
                        cb(Either.Right(asyncResponse))
                    }

                } catch (e: Exception) {
                    // Parse failures are reported right away on the calling thread, with the raw
                    // response included.
                    Log.e("Exception", "ExecuteAsync of fn: $funName err: $e")
                    model.handleAsyncException("executeAsync-1",funName,inModelJson.toString(),response,e, cbAny)
                }
            }

            else -> {
                // The error path launches without the custom handler and hands errorResponse to cb
                // unchanged.
                model.scope.launch(Dispatchers.Main) {
                    cb(Either.Left(errorResponse))
                }
            }
        }

    }

    // JS passes this key back to find the lambda. It is stored before the JS call, so a resolve
    // that happens during the call still finds it.
    val callbackKey = JsCallback.random.nextInt()
    JsCallback.callbackRegistry.put(callbackKey, asyncResolveCallback)

    // Argument order is the input model, then the args, then the callback key last.
    if (inModelJson != null) {
        params.push(inModelJson)
        Log.v("${model.modelClazzName} IN MODEL is :", inModelJson.toString() )
    }

    if(args != null)
        for(arg in args){
            params.push(arg)
        }

    // When repeatable is true, the last argument is "repeat#<key>", for example "repeat#17";
    // otherwise it is the bare key "17".
    params.push(if(repeatable) "repeat#$callbackKey"  else callbackKey.toString())

    try {
        // The finally block releases the V8Array even if executeVoidFunction throws. The registry
        // entry is left in place.
        model.jsPage.executeVoidFunction(funName, params)
    } finally {
        params.release()
    }
}
