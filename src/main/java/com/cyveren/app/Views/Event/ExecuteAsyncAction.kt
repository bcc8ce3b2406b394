/*
 * Runs a named JavaScript function on the JS dispatcher and hands its asynchronous reply back on
 * the main thread. invoke shows the spinner if allowed, then registers a reply callback with
 * JsCallback. It builds a V8Array of data, extra args and the callback id, and calls the function
 * on jsVM.jsPage. A successful reply is parsed as Comments JSON, wrapped in an AsyncResponse and
 * passed through activity.handleAsyncResponse to cb.
 */
package com.cyveren.app.Views.Event

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Comments
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.OneComment
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel
import com.cyveren.app.Views.BaseActivity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * As a () -> Unit, an instance can be stored and invoked wherever a no-argument action is
 * expected; isErrorFullPage is only forwarded to handleAsyncResponse.
 */
class ExecuteAsyncAction(
    private val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>?,
    private val repeatable: Boolean,
    private val cb: (Either<ErrorResponse, AsyncResponse<Comments>>)->Unit,
    private val isErrorFullPage: Boolean

): () -> Unit {

    override fun invoke() {

        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }



        val jsVM: JSViewModel<*> = activity.vm.jsVM
        // Every result, success or JS error, reaches cb through handleAsyncResponse; both casts
        // are unchecked and only widen the value type to Any.
        val onResult = { res: Either<ErrorResponse, AsyncResponse<Comments>> -> activity.handleAsyncResponse(isErrorFullPage, res, cb as (Either<ErrorResponse, Any>) -> Unit) }
        val cbAny = onResult as (Either<ErrorResponse, Any>) -> Unit

        // Catches exceptions thrown while building the arguments or calling the JS function,
        // tagged "executeAsync-2" with no reply text.
        val exHandler = object: CoroutineExceptionHandler,
            AbstractCoroutineContextElement(CoroutineExceptionHandler) {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                jsVM.handleAsyncException("executeAsync-2", funName, data.toString(), null, exception, cbAny)
            }
        }

        jsVM.scope.launch(AndroidApplication.JS + exHandler) {

            val v8Array = V8Array(AndroidApplication.jsRuntime)

            // The returned id is pushed as the last argument so the JS side can answer through
            // this lambda with an error, a JSON string and an optional string array.
            val id = JsCallback.registerCallback({ e1: ErrorResponse?, s: String?, ss: Array<String>? ->
                if (e1 != null) {
                    // An error from JS skips parsing and is posted to the main thread as a Left.
                    jsVM.scope.launch (Dispatchers.Main){
                        cbAny(Either.Left(e1))
                    }
                } else {

                    try {
                        // With no error, the JSON is expected. A null or unparsable reply throws,
                        // is logged by the catch below, and is passed on to cb as an error.
                        val model = JsonBuilder.instance.adapter(Comments::class.java).fromJson(s!!)!!
                        Log.v(jsVM.modelClazzName + " OUT MODEL is :", s.toString())
                        val res2 = AsyncResponse(model, ss)


                        // Catches failures during main-thread delivery, including any thrown by
                        // cb, and reports them together with the raw reply s.
                        val exHandler2 = object: CoroutineExceptionHandler,
                            AbstractCoroutineContextElement(CoroutineExceptionHandler) {
                            override fun handleException(context: CoroutineContext, exception: Throwable) {
                                jsVM.handleAsyncException("executeAsync-1", funName, data.toString(), s, exception, cbAny)
                            }
                        }

                        jsVM.scope.launch(Dispatchers.Main + exHandler2){
                            cbAny(Either.Right(res2))
                        }


                    } catch (e: Exception) {
                        Log.e("Exception", "ExecuteAsync of fn: $funName err: $e")
                        jsVM.handleAsyncException("executeAsync-1", funName, data.toString(), s, e, cbAny)
                    }
                }
            })



            // Pushes go data, then args in order, then id: data d, args [a, b], repeatable true
            // and id 7 give [d, a, b, "repeat#7"]; with null data the args start at index 0.
            if (data != null) {
                v8Array.push(data)
                Log.v(jsVM.modelClazzName + " IN MODEL is :", data.toString())
            }



            if (args != null)
                args.forEach {

                    v8Array.push(it)

            }


            // last argument is the id of the registered callback, prefixed when it may be called repeatedly
            v8Array.push(if (repeatable) "repeat#$id" else  "$id")

            // Called only after registration, so the callback exists before JS can reply.
            jsVM.jsPage.executeVoidFunction(funName, v8Array)
        }

    }
}
