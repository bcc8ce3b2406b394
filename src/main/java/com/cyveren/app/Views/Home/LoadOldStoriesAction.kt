/*
 * Runs one JavaScript function asynchronously and returns its ActFeed result to the activity.
 * invoke may show the spinner, then launches on the JS context. There it registers a callback
 * under a random id, pushes the in-model JSON, the extra args and that id, and calls the function.
 * When the JS side answers through the registry, errors and parsed results are switched to the
 * main dispatcher and passed to the activity's handleAsyncResponse. Parse or delivery failures go
 * to handleAsyncException instead.
 */
package com.cyveren.app.Views.Home

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.ActFeed
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.Views.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoadOldStoriesAction(
    private val activity: BaseActivity<*>,
    private val funName: String,
    private val data: String?,
    private val args: Array<Any?>?,
    private val repeatable: Boolean,
    private val cb: ((Any?) -> Unit)?,
    private val isErrorFullPage: Boolean
) : () -> Unit {
    override fun invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        val jsVM = activity.vm.jsVM
        // Every outcome, success or error, ends here and is forwarded to the activity, with the
        // caller's cb cast to the Either shape.
        val responseHandler: (Either<ErrorResponse, AsyncResponse<ActFeed>>) -> Unit = { res ->
            activity.handleAsyncResponse(isErrorFullPage, res, cb as (Either<ErrorResponse, Any>) -> Unit)
        }
        val inModelJson = data
        val cbAny = responseHandler as (Any?) -> Unit
        // Catches anything thrown inside the JS-context coroutine below, such as from the V8 call,
        // and reports it under "executeAsync-2".
        val exceptionHandler = AsyncExceptionHandler(jsVM, funName, inModelJson, cbAny)
        jsVM.scope.launch(AndroidApplication.JS + exceptionHandler) {
            val jsArgs = V8Array(AndroidApplication.jsRuntime)
            val callbackId = JsCallback.random.nextInt()
            val callback: (ErrorResponse?, String?, Array<String>?) -> Unit = { err, outModelJson, fnParts ->
                if (err != null) {
                    jsVM.scope.launch(Dispatchers.Main) {
                        DeliverErrorCoroutine(responseHandler, err).invokeSuspend()
                    }
                } else {
                    try {
                        // A null outModelJson or a null parse result throws here; the catch below
                        // reports it, and the response handler gets the error through cbAny.
                        val outModel: ActFeed =
                            JsonBuilder.instance.adapter<ActFeed>(ActFeed::class.java).fromJson(outModelJson!!)!!
                        Log.v(jsVM.modelClazzName + " OUT MODEL is :", outModelJson)
                        val ac = AsyncResponse(outModel, fnParts)
                        // OutModelExceptionHandler reports failures thrown by the handler on the
                        // main thread and keeps the out-model JSON for context.
                        jsVM.scope.launch(Dispatchers.Main + OutModelExceptionHandler(
                            jsVM, funName, inModelJson, outModelJson, cbAny)) {
                            responseHandler(Either.Right(ac))
                        }
                    } catch (err: Exception) {
                        Log.e("Exception", "ExecuteAsync of fn: $funName err: $err")
                        jsVM.handleAsyncException("executeAsync-1", funName, inModelJson, outModelJson, err, cbAny)
                    }
                }
            }
            // The callback is registered before executeVoidFunction, so the id already resolves
            // when the JS side answers.
            JsCallback.callbackRegistry.put(callbackId, callback)
            inModelJson?.let {
                jsArgs.push(it)
                Log.v(jsVM.modelClazzName + " IN MODEL is :", it.toString())
            }
            // Extra args follow the in-model JSON, so when data is non-null the JS function sees
            // them shifted by one position.
            this@LoadOldStoriesAction.args?.forEach {
                jsArgs.push(it)
            }
            // The last argument tells the JS side which registered callback to answer
            jsArgs.push(if (this@LoadOldStoriesAction.repeatable) "repeat#$callbackId" else "$callbackId")
            jsVM.jsPage.executeVoidFunction(funName, jsArgs)
            jsArgs.release()
        }
    }
}
