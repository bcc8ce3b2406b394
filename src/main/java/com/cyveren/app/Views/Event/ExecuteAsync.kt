/*
 * Calls a named JavaScript function in the V8 runtime and delivers its answer, parsed as an
 * EventOuting, to cb on the main thread. A Kotlin callback is stored in JsCallback's registry
 * under a random number, and that number is pushed as the script's last argument. A script error
 * reaches cb as Left. A parsed result is wrapped with the extra strings in AsyncResponse and
 * reaches cb as Right. Parse failures, and exceptions thrown later by cb itself, are passed to
 * handleAsyncException together with cbAny.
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
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass

internal suspend inline fun JSViewModel<*>.executeAsync(
    crossinline cb: (Either<ErrorResponse, AsyncResponse<EventOuting>>) -> Unit,
    funName: String,
    inModelJson: Any?,
    noinline cbAny: (Any?) -> Unit,
    args: Array<Any?>?,
    repeatable: Boolean
) {
    val jsArgs = V8Array(AndroidApplication.jsRuntime)

    // This number is both the registry key for the callback and the identifier handed to the
    // script.
    val nextNumber = JsCallback.Companion.random.nextInt()
    // Receives either an error or a result string plus optional extra strings; a non-null error
    // wins even if a result is also present.
    val callback = fun(error: ErrorResponse?, result: String?, others: Array<String>?) {
        when {
            error != null -> scope.launch(Dispatchers.Main) {
                cb(Either.Left(error))
            }
            else -> try {
                val modelClazz: KClass<*> = EventOuting::class
                val model: EventOuting
                val otherModels: AsyncResponse<EventOuting>
                model = if (modelClazz == Int::class || modelClazz == Number::class ||
                    modelClazz == String::class || modelClazz == CharSequence::class ||
                    modelClazz == Char::class
                ) {
                    // Primitive models are parsed straight from the returned string
                    val text = result!!
                    val value: Any = when (modelClazz) {
                        Int::class -> text.toInt()
                        Float::class -> text.toFloat()
                        Double::class -> text.toDouble()
                        Boolean::class -> text.toBoolean()
                        String::class -> text
                        else -> throw Throwable("Class $modelClazz not registered as primitive type")
                    }
                    value as EventOuting
                } else {
                    // A null result or a null decode throws NullPointerException, which the catch
                    // below sends to handleAsyncException.
                    JsonBuilder.instance
                        .adapter(EventOuting::class.java).fromJson(result!!)!!
                }
                Log.v("$modelClazzName OUT MODEL is :", result.toString())
                otherModels = AsyncResponse(model, others)

                // The try block cannot catch an exception thrown by cb, because cb runs later
                // inside the launched coroutine, so this handler reports those exceptions.
                val executeExceptionHandler =
                    object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
                        override fun handleException(context: CoroutineContext, exception: Throwable) {
                            handleAsyncException(
                                "executeAsync-1", funName, inModelJson.toString(), result, exception, cbAny
                            )
                        }
                    }

                scope.launch(Dispatchers.Main + executeExceptionHandler) {
                    cb(Either.Right(otherModels))
                }
            } catch (exception: Exception) {
                Log.e("Exception", "ExecuteAsync of fn: $funName err: ${exception.toString()}")
                handleAsyncException(
                    "executeAsync-1", funName, inModelJson.toString(), result, exception, cbAny
                )
            }
        }
    }
    // Registration happens before the script runs, so the callback is already in place whenever
    // the script answers.
    JsCallback.Companion.callbackRegistry.put(nextNumber, callback)

    // When an input model is given, it is the first argument, and any extra args follow in their
    // given order.
    if (inModelJson != null) {
        jsArgs.push(inModelJson)
        Log.v("$modelClazzName IN MODEL is :", inModelJson.toString())
    }
    args?.forEach { jsArgs.push(it) }
    // Always the last push when calling a javascript function
    val callbackIdentifier = when(repeatable) {
        // With nextNumber 42, a repeatable call passes "repeat#42" and a one-shot call passes
        // "42".
        true -> "repeat#${nextNumber}"
        else -> nextNumber.toString()
    }
    jsArgs.push(callbackIdentifier)

    // Nothing is returned here; the outcome reaches cb only through the registered callback.
    jsPage.executeVoidFunction(funName, jsArgs)
}
