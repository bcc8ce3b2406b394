/*
 * Runs a named JavaScript function on the view model's JS runtime and delivers its parsed ChatMe
 * result back through the activity. invoke shows the spinner if allowed. On the JS dispatcher it
 * then packs the input model, the extra args and a callback number into a V8Array and calls the
 * function. JS replies through a callback stored in JsCallback.callbackRegistry under that number.
 * Errors and parse failures go to handleAsyncException, and results pass through
 * handleAsyncResponse before reaching cb.
 */
package com.cyveren.app.Views.Messages

import androidx.collection.set
import android.util.Log

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.ChatMe
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.Views.BaseActivity

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * As a () -> Unit it can be handed anywhere a plain action is expected, and each invoke registers
 * a fresh callback.
 */
class BlockUnblockInvoker(   val activity: BaseActivity<*>, val funName: String, val data:Any?, val args: Array<Any>?, val repeatable:Boolean, val cb: (Either<ErrorResponse, AsyncResponse<ChatMe>>) -> Unit, val isErrorFullPage:Boolean)
    :()->Unit {
    override fun invoke() {
            if (activity.canShowDefaultSpinner) {
                activity.globalProgressBar.showProgress()
            }
            val jsVM =activity.vm.jsVM
            // Every result, Left or Right, passes through the activity's handleAsyncResponse with
            // the full-page error flag before cb sees it.
            val cb2 = { res: Either<ErrorResponse, AsyncResponse<ChatMe>> ->
                activity.handleAsyncResponse(isErrorFullPage, res, cb as (Either<ErrorResponse, Any>) -> Unit)
            }
            val cbAny = cb2 as (Any?) -> Unit
            // An Int in-model is handed to JS as is, without JSON encoding
            val inModelJson: Any? = data
            // Handles exceptions thrown in the launching coroutine before any JS reply exists,
            // which is why null is passed as the output JSON.
            val handler = CoroutineExceptionHandler { _, e ->
                jsVM.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, e, cbAny)
            }
            jsVM.scope.launch(AndroidApplication.JS + handler) {

                val array = V8Array(AndroidApplication.jsRuntime)
                val jsCallback: (ErrorResponse?, String?, Array<String>?) -> Unit = { errRes: ErrorResponse?, jsonString: String?, jsMsg: Array<String>?
                    ->
                    if (errRes != null) {
                        // Error replies are moved onto the main thread before reaching cb2.
                        jsVM.scope.launch(Dispatchers.Main) { cb2(Either.Left(errRes)) }
                    } else {
                        try {
                            // A null or unparsable jsonString throws here and is routed to
                            // handleAsyncException by the catch below.
                            val model: ChatMe = JsonBuilder.instance.adapter(ChatMe::class.java).fromJson(jsonString!!)!!
                            Log.v(jsVM.modelClazzName +" OUT MODEL is :", jsonString.toString())
                            val response = AsyncResponse(model, jsMsg)
                            val handler2 = CoroutineExceptionHandler { _, e ->
                                jsVM.handleAsyncException("executeAsync-1", funName, inModelJson.toString(), jsonString, e, cbAny)
                            }
                            jsVM.scope.launch(Dispatchers.Main + handler2) {
                                cb2(Either.Right(response))
                            }
                        } catch (e: Exception) {
                            Log.e("Exception", "ExecuteAsync of fn: $funName err: $e")
                            jsVM.handleAsyncException("executeAsync-1", funName, inModelJson.toString(), jsonString, e, cbAny)
                        }
                    }
                }
                // The number keys the callback in the registry and is sent to JS as the last
                // argument. When repeatable it gets the "repeat#" prefix, so 42 becomes
                // "repeat#42".
                val callbackNumber= JsCallback.random.nextInt()
                JsCallback.callbackRegistry[callbackNumber] = jsCallback
                //inModel
                inModelJson?.let{
                    array.push(it)
                    Log.v(jsVM.modelClazzName +" IN MODEL is :", it.toString())
                }
                args?.forEach {
                    array.push(it)
                }
                //callback fn
                array.push(if (repeatable) "repeat#$callbackNumber" else callbackNumber.toString())
                try {
                    jsVM.jsPage.executeVoidFunction(funName, array)
                } finally {
                    array.release()
                }
            }
    }
}
