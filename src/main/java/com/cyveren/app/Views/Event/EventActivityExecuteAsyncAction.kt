/*
 * Runs a named JavaScript function on the activity's JS view model and hands its result, parsed as
 * a Series, to the caller's callback. The work is launched on the JS dispatcher, where a V8
 * argument array is built from the data, the extra args and a callback token. JavaScript answers
 * through a Kotlin callback stored in JsCallback.callbackRegistry under a random index. That
 * callback parses the JSON and switches to the main dispatcher to pass an Either through
 * activity.handleAsyncResponse.
 */
package com.cyveren.app.Views.Event

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Series
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.Views.BaseActivity
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements () -> Unit, so it can be passed wherever a plain action is expected; isErrorFullPage
 * goes on to handleAsyncResponse.
 */
class EventActivityExecuteAsyncAction (private val activity: BaseActivity<*>, private val funName: String, private val data: Any?, private val args: Array<out Any>?, private val repeatable: Boolean, private val cb: (Either<ErrorResponse, AsyncResponse<Series>>) -> Unit, private val isErrorFullPage: Boolean): () -> Unit {
    override fun invoke() {
        if(activity.canShowDefaultSpinner) activity.globalProgressBar.showProgress()
        var jsVM = activity.vm.jsVM
        // Adapts the typed callback to the untyped form that the JS view model uses, through
        // unchecked casts.
        val cbAny: (Any?) -> Unit = { res ->
            activity.handleAsyncResponse(isErrorFullPage, res as Either<ErrorResponse, AsyncResponse<Series>>, cb as (Either<ErrorResponse, Any>) -> Unit)
        }
        val inModelClazz: KClass<*> = String::class
        // With inModelClazz fixed to String, the first branch is taken and data is passed
        // unchanged; if data is null, no input argument is pushed.
        val inModelJson: Any? = when (inModelClazz) {
            // primitive types are passed as they are
            Int::class, Number::class, String::class, CharSequence::class, Char::class -> data
            // complex objects are serialized to JSON
            else -> JsonBuilder.instance.adapter(String::class.java).toJson(data!! as String)
        }
        // Reports anything thrown inside the launched block as executeAsync-2, with no result
        // JSON.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            jsVM.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, throwable, cbAny)
        }

        jsVM.scope.launch(AndroidApplication.JS + exceptionHandler) {
            val callbackArray = V8Array(AndroidApplication.jsRuntime)
            // this function will be called from the JavaScript side with the callback function
            val callback: (ErrorResponse?, String?, Array<String>?) -> Unit = { errorRes: ErrorResponse?, resultJson: String?, resultErrors: Array<String>? ->
                try {
                    // An error from JavaScript skips parsing and is delivered as Left on the main
                    // dispatcher.
                    if(errorRes != null) {
                        jsVM.scope.launch(Dispatchers.Main) {
                            cbAny(Either.Left(errorRes))
                        }
                    } else {
                        // convert result object from the JavaScript side to the corresponding type
                        val outModelClazz: KClass<*> = Series::class
                        // Because outModelClazz is Series, the JSON branch runs; a null resultJson
                        // or a null parse result throws into the catch below.
                        var out: Series = when(outModelClazz) {
                            // handle primitive types
                            Int::class, Number::class, String::class, CharSequence::class, Char::class -> when(outModelClazz) {
                                Int::class -> resultJson!!.toInt()
                                Float::class -> resultJson!!.toFloat()
                                Double::class -> resultJson!!.toDouble()
                                Boolean::class -> resultJson!!.toBoolean()
                                String::class -> resultJson!!
                                else -> {
                                    throw Throwable("Class "+Series::class+" not registered as primitive type")
                                }
                            } as Series
                            else -> {
                                // A null from fromJson throws here and is caught below, where it
                                // is reported through cbAny.
                                val result = JsonBuilder.instance.adapter(Series::class.java).fromJson(resultJson!!)!!
                                result
                            }
                        }

                        Log.v(jsVM.modelClazzName+" OUT MODEL is :", resultJson.toString())
                        val asyncResponse = AsyncResponse(out, resultErrors)
                        val outExceptionHandler = CoroutineExceptionHandler { _, throwable ->
                            jsVM.handleAsyncException("executeAsync-1", funName, inModelJson.toString(), resultJson, throwable, cbAny)
                        }
                        // Exceptions thrown while delivering are reported as executeAsync-1 along
                        // with the raw result JSON.
                        jsVM.scope.launch(Dispatchers.Main + outExceptionHandler) {
                            cbAny(Either.Right(asyncResponse))
                        }
                    }
                } catch(e: Exception) {
                    Log.e("Exception", "ExecuteAsync of fn: $funName err: $e")
                    jsVM.handleAsyncException("executeAsync-1", funName, inModelJson.toString(), resultJson, e, cbAny)
                }
            }
            // This index is the last argument JavaScript receives, and it is the key used to find
            // the callback in the registry.
            val cbIndex = JsCallback.random.nextInt()
            JsCallback.callbackRegistry.put(cbIndex, callback)
            // executing the function with its arguments
            if (inModelJson != null) {
                callbackArray.push(inModelJson)
                Log.v("${jsVM.modelClazzName} IN MODEL is :", inModelJson.toString())
            }
            if(args != null) {
                for(a in args) {
                    callbackArray.push(a)
                }
            }
            // the last argument tells the JavaScript side which registered callback to invoke
            if(repeatable) {
                // For example, index 42 becomes "repeat#42" for repeatable calls and "42" for
                // one-shot calls.
                callbackArray.push("repeat#$cbIndex")
            } else {
                callbackArray.push(cbIndex.toString())
            }
            // The V8Array is closed even if the function call throws.
            try {
                jsVM.jsPage.executeVoidFunction(funName, callbackArray)
            } finally {
                callbackArray.close()
            }
        }
    }
}
