/*
 * Calls a named JavaScript function on the view model's page and routes the later JS answer back
 * to the app callback. run registers returnCallback in JsCallback.callbackRegistry under a random
 * int id. It then pushes the input model, the extra args and finally that id into a V8Array,
 * executes the function and always releases the array. When JS invokes the registered callback, an
 * error reaches cb as Either.Left and a result reaches cb as Either.Right wrapping an
 * AsyncResponse, both launched on Dispatchers.Main in viewModel.scope.
 */
package com.cyveren.app

import androidx.collection.set
import android.util.Log
import com.eclipsesource.v8.V8Array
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

/**
 * cbAny is used only for exception reporting, and repeatable only decides whether the pushed
 * callback id gets the "repeat#" prefix.
 */
class JsAsyncCallTask (private val viewModel: JSViewModel<*>,
                        private val cb: (Either<ErrorResponse, AsyncResponse<Any?>>) -> Unit,
                        private val funName: String,
                        private val inModelJson: Any?,
                        private val cbAny: (Any?) -> Unit,
                        private val args: Array<Any?>?,
                        private val repeatable: Boolean) {
    fun run() {
        val array = V8Array(AndroidApplication.jsRuntime)

        // after JS has executed async fun and wants to hand over result to App
        // this app functions needs to be called from JS
        val returnCallback: (ErrorResponse?, String?, Array<String>?) -> Unit = { err: ErrorResponse?, outModelJson: String?, outStatusContent: Array<String>? ->
            if (err != null) {
                // The error is delivered inside viewModel.scope on Main, so cb runs on the main
                // thread and not on the thread JS called back on.
                viewModel.scope.launch(Dispatchers.Main) {
                    cb(Either.Left(err))
                }
            } else {
                try {
                    // primitive-like models come back as plain strings, everything else as JSON
                    val outModelClazz: KClass<*> = String::class
                    // With outModelClazz set to String::class, this first branch is taken and the
                    // when returns outModelJson unchanged; a null outModelJson throws at the !!
                    // and lands in the catch below.
                    val outModel: Any? = if (outModelClazz == Int::class || outModelClazz == Number::class || outModelClazz == String::class || outModelClazz == CharSequence::class || outModelClazz == Char::class) {
                        val json = outModelJson!!
                        when (outModelClazz) {
                            Int::class -> json.toInt()
                            Float::class -> json.toFloat()
                            Double::class -> json.toDouble()
                            Boolean::class -> json.toBoolean()
                            String::class -> json
                            else -> throw Throwable("Class " + String::class + " not registered as primitive type")
                        } as String
                    } else JsonBuilder.instance.adapter(String::class.java).fromJson(outModelJson!!)!!
                    Log.v( viewModel.modelClazzName+" OUT MODEL is :",
                        outModelJson.toString())
                    val asyncResponse = AsyncResponse(outModel, outStatusContent)

                    // This handler sends any exception thrown by cb to
                    // viewModel.handleAsyncException with the tag "executeAsync-1", the input, the
                    // output JSON and cbAny, instead of leaving it to the scope's default
                    // handling.
                    viewModel.scope.launch(Dispatchers.Main + object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
                        override fun handleException(context: CoroutineContext, exception: Throwable) {
                            viewModel.handleAsyncException("executeAsync-1", funName, inModelJson.toString(), outModelJson, exception, cbAny)
                        }
                    }) {
                        cb(Either.Right(asyncResponse))
                    }
                } catch (e: Exception) {
                    // This only logs, so on a parsing or response-building failure cb is never
                    // called for this invocation.
                    Log.e(
                        "Exception",
                        "ExecuteAsync of fn: " + funName + " err: " + e.toString()
                    )
                }
            }
        }


        // create callback by putting returnCallback into Callback Registry (of JsCallback) on an random int
        val retCbId = JsCallback.random.nextInt()
        // The callback must be registered before executeVoidFunction runs, because JS receives
        // only this id and uses it to find returnCallback.
        JsCallback.callbackRegistry[retCbId] = returnCallback

        // A null inModelJson pushes nothing, so the args then start at the first position of the
        // array.
        inModelJson?.let {
            array.push(it as Any)
            Log.v( viewModel.modelClazzName+" IN MODEL is :",
                inModelJson.toString())
        }

        args?.forEach { arg ->
            array.push(arg)
        }

        // the callback id goes last, prefixed when JS may call it more than once
        array.push((if (repeatable) "repeat#"+retCbId else retCbId.toString() ))
        // For example, model m, args [a, b] and id 42 reach JS as (m, a, b, "42"), or (m, a, b,
        // "repeat#42") when repeatable is true.
        try {
            viewModel.jsPage.executeVoidFunction(
                funName,
                array
            )
        } finally {
            // Releasing the array in finally frees the native V8 handle even if the JS call
            // throws.
            array.release()
        }
    }
}
