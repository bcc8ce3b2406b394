/*
 * Sends the match result to a JS page and closes the screen on success. A click calls the JS
 * function submitMatchResult with no input model, on the AndroidApplication.JS dispatcher. The
 * reply comes back through a callback stored under a random ID in JsCallback.callbackRegistry. The
 * result is delivered as an Either on Dispatchers.Main, then passes through the activity's
 * handleAsyncResponse before cb runs.
 */
package com.cyveren.app.Views.AddMatch

import android.util.Log
import android.view.View
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Click listener that submits the match result and closes the screen when it succeeds.
 */
class TieResultClickListener(private val activity: LiveScoreScorerViewActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // Acts only on a Right result, closing this activity and then flagging pages for refresh;
        // a Left result does nothing here.
        fun cb(modelResponse: Either<ErrorResponse, AsyncResponse<String>>) {
            if (modelResponse is Either.Right) {
                activity.finish()
                AndroidApplication.needPagesRefresh()
            }
        }

        // Every result first goes through the activity's handleAsyncResponse, which receives cb as
        // its follow-up.
        val finalCb: (Either<ErrorResponse, AsyncResponse<String>>) -> Unit = {
            activity.handleAsyncResponse(false, it, ::cb as (Either<ErrorResponse, Any>) -> Unit)
        }
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        onModelCallTxAsyncCoroutine(activity.vm.jsVM,"submitMatchResult", null, finalCb)
    }

    /**
     * TX call.
     *
     * fire and forget.
     */
    // Function to execute a modelCallAsync method in JS page
    fun onModelCallTxAsyncCoroutine(jsViewModel: JSViewModel<*>, fnName: String, inModelJson: Any? = null,
                                    cbAny: (Either<ErrorResponse, AsyncResponse<String>>) -> Unit){
        var repeatable = false
        // Delegates with no extra params and repeatable false, so the callback ID is sent as plain
        // text without the repeat# prefix.
        onModelCallTxAsyncCoroutine(jsViewModel, fnName, inModelJson, null as Array<Any?>?, repeatable, cbAny)
    }
    // Function to execute a modelCallAsync method in JS page
    fun onModelCallTxAsyncCoroutine(jsViewModel: JSViewModel<*>, fnName: String, inModelJson: Any? = null, params: Array<Any?>? = null,
                                    repeatable: Boolean, cbAny: (Either<ErrorResponse, AsyncResponse<String>>) -> Unit){
        // Invoked from the JS side through the registry. A non-null err becomes a Left on Main;
        // otherwise the output JSON and bound property names become a Right.
        val cb: (ErrorResponse?, String?, Array<String>?) -> Unit = {err: ErrorResponse?, outModelJson, boundModelPropNames ->
            if (err != null) {
                // Passa para a lambda encapsulada e não a original.
                jsViewModel.scope.launch(Dispatchers.Main) {
                    jsViewModel.notifyLeft(cbAny, err)
                }
            } else {
                try {
                    // A null output with no error throws here. The catch below logs it and hands
                    // it to cbAny through handleAsyncException.
                    val s = outModelJson!!
                    Log.v(jsViewModel.modelClazzName + " OUT MODEL is :", outModelJson!!.toString())
                    val response = AsyncResponse(s, boundModelPropNames)

                    // Catches exceptions thrown while notifyRight runs and reports them together
                    // with the output JSON.
                    val handler2 = OutputErrorHandler(jsViewModel, fnName, inModelJson, s, cbAny)
                    jsViewModel.scope.launch(Dispatchers.Main + handler2) {
                        jsViewModel.notifyRight(cbAny, response)
                    }
                } catch (e: Exception) {
                    Log.e("Exception", "ExecuteAsync of fn: " + fnName + " err: " + e.toString())
                    // Also reached when building the AsyncResponse throws; it reports with the
                    // same executeAsync-1 tag as the output handler.
                    jsViewModel.handleAsyncException("executeAsync-1", fnName, inModelJson.toString(), outModelJson, e, cbAny)
                }
            }
        }
        // Catches exceptions from the JS-dispatcher coroutine, such as V8Array pushes or
        // executeVoidFunction, and reports them with no output model.
        val handler1 = InputErrorHandler(jsViewModel, fnName, inModelJson, cbAny)
        jsViewModel.scope.launch(AndroidApplication.JS + handler1) {
            val args = V8Array(AndroidApplication.jsRuntime)
            try {
                val callbackID = JsCallback.random.nextInt() // int
                // Registered before the JS call so the page can find cb by this ID as soon as it
                // answers.
                JsCallback.callbackRegistry.put(callbackID, cb)
                // callbackID id used by corresponding JS page to identify and call this coroutineListener
                if (inModelJson != null) {
                    args.push(inModelJson)
                    Log.v(jsViewModel.modelClazzName + " IN MODEL is :", inModelJson!!.toString())
                }
                if (params != null) {
                    for (param in params)
                        args.push(param)
                }
                // The ID is always the last argument: for example, 42 is sent as "42", or as
                // "repeat#42" when repeatable.
                args.push(if (repeatable) "repeat#" + callbackID else callbackID.toString())
                jsViewModel.jsPage.executeVoidFunction(fnName, args)
            } finally {
                // Releases the native V8 array whether or not a push or the call throws.
                args.release()
            }
        }
    }
}
