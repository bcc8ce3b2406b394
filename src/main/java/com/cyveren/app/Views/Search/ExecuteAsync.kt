/*
 * Calls a named JavaScript function on the page and delivers its reply to a typed Kotlin callback.
 * A wrapper closure is stored in the shared callback registry under a random int key, and that key
 * is passed to the script as its last argument. When the wrapper later receives an error or a JSON
 * string, it converts the result to K and posts cb on the main dispatcher. Exceptions from the
 * launch body go to ExecuteAsyncErrorHandler, while those raised inside cb go to a separate
 * handler.
 */
package com.cyveren.app.Views.Search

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
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

inline fun <J, reified K : Any> JSViewModel<*>.executeAsync(
    noinline cb: (Either<ErrorResponse, AsyncResponse<K>>) -> Unit,
    funName: String,
    inModelJson: J?,
    noinline cbAny: (Any?) -> Unit,
    args: Array<Any>?,
    repeatable: Boolean = false
) {
    // Exceptions thrown in this body, such as from executeVoidFunction, are reported with the tag
    // executeAsync-2 and no output JSON.
    scope.launch(ExecuteAsyncErrorHandler(CoroutineExceptionHandler, this, funName, inModelJson, cbAny)) {
        val jsArgs: V8Array = V8Array(AndroidApplication.jsRuntime)

        // Receives either err or jsonOut; t is passed through untouched as the second field of
        // AsyncResponse.
        val cbWrapper: (ErrorResponse?, String?, Array<String>?) -> Unit = { err: ErrorResponse?, jsonOut: String?, t: Array<String>? ->
            if (err != null) {
                // This makes cb run on the main dispatcher, whatever thread invokes the wrapper.
                scope.launch(Dispatchers.Main) {
                    cb(Either.Left(err))
                }
            } else {
                try {
                    val cnvrt: KClass<K> = K::class
                    val kk: K
                    // Primitive targets are parsed straight from the text, and every other class
                    // goes through the JSON adapter. For example, K = Int with jsonOut "42" gives
                    // 42, while "4.2" throws and lands in the catch below. Boolean is true only
                    // for "true", ignoring case.
                    if (cnvrt == Int::class || cnvrt == Float::class || cnvrt == Double::class || cnvrt == Boolean::class || cnvrt == String::class) {

                        kk = (when (cnvrt) {
                            Int::class -> jsonOut!!.toInt()
                            Float::class -> jsonOut!!.toFloat()
                            Double::class -> jsonOut!!.toDouble()
                            Boolean::class -> jsonOut!!.toBoolean()
                            String::class -> jsonOut!!
                            else -> throw Throwable("Class $cnvrt not registered as primitive type")
                        }) as K
                    } else {


                        // A null jsonOut, or JSON that parses to null, throws here and is only
                        // logged below.
                        kk = JsonBuilder
                            .instance
                            .adapter(K::class.java)
                            .fromJson(jsonOut!!)!!
                    }
                    Log.v("$modelClazzName OUT MODEL is :", jsonOut.toString())
                    val asyncRes = AsyncResponse(kk, t)

                    // Exceptions thrown by cb itself on the main dispatcher are reported with the
                    // tag executeAsync-1 together with the received JSON.
                    val outHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
                        CoroutineExceptionHandler {
                        override fun handleException(context: CoroutineContext, exception: Throwable) {
                            this@executeAsync.handleAsyncException(
                                "executeAsync-1",
                                funName,
                                inModelJson.toString(),
                                jsonOut,
                                exception,
                                cbAny
                            )
                        }
                    }

                    scope.launch(Dispatchers.Main + outHandler) {
                        cb(Either.Right(asyncRes))
                    }
                } catch (t: Exception) {
                    // Conversion failures end here: cb is not called and only a log line is
                    // written.
                    Log.e("Exception", "ExecuteAsync of fn: $funName err: $t")
                }

            }

        }
        val rand = JsCallback.random.nextInt()
        // Registered before executeVoidFunction, so the entry already exists when the key reaches
        // the script.
        JsCallback.Companion.callbackRegistry.put(rand, cbWrapper)

        if (inModelJson != null) {
            jsArgs.push(inModelJson)
            Log.v("$modelClazzName IN MODEL is :", inModelJson.toString())
        }
        args?.forEach { w ->
            jsArgs.push(w)

        }
        if (repeatable) {

            // The id always goes last, after the input model and extra args; repeatable calls
            // prefix it, so -1234 is sent as repeat#-1234.
            jsArgs.push("repeat#$rand")
        } else
            jsArgs.push(rand.toString())

        try {
            jsPage.executeVoidFunction(funName, jsArgs)
        } finally {
            // The native V8 array is released even when the call throws.
            jsArgs.close()
        }
    }
}
