/*
 * Calls the JS page function funName and routes its answer to the activity. On the JS context it
 * pushes data, args and a registered callback id into a V8Array. JS answers through jsCallback,
 * where an ErrorResponse or a parsed Chat is handed, on the main thread, to an error or success
 * notifier sharing stage, which holds resultCallback.
 */
package com.cyveren.app.Views.Messages

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Chat
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.Views.BaseActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Executes the JS function [funName] and hands the resulting [Chat] to the activity.
 */
class LoadOldMessagesRequest(
    val activity: BaseActivity<*>,
    val funName: String,
    val data: Any?,
    val args: Array<Any?>?,
    val repeatable: Boolean,
    val cb: ((Any?) -> Unit)?,
    val isErrorFullPage: Boolean
) : () -> Unit {
    override fun invoke() {
        if (activity.canShowDefaultSpinner) activity.globalProgressBar.showProgress()

        val jsVM = activity.vm.jsVM
        // Adapts the typed result to activity.handleAsyncResponse, which expects a callback over
        // Any, hence the unchecked cast of cb.
        val resultCallback: (Either<ErrorResponse, AsyncResponse<Chat>>) -> Unit = { res ->
            @Suppress("UNCHECKED_CAST")
            activity.handleAsyncResponse(isErrorFullPage, res, cb as (Either<ErrorResponse, Any>) -> Unit)
        }
        val exHandler =
            LoadOldMessagesExceptionHandler(CoroutineExceptionHandler, jsVM, funName, data, resultCallback as (Any?) -> Unit)
        val stage = LoadOldMessagesStage(jsVM, funName, data, resultCallback as (Either<ErrorResponse, AsyncResponse<*>>) -> Unit)
        jsVM.scope.launch(AndroidApplication.JS + exHandler) {
            val params = V8Array(AndroidApplication.jsRuntime)
            val jsCallback: (ErrorResponse?, String?, Array<String>?) -> Unit =
                onResult@{ res: ErrorResponse?, out_model: String?, args: Array<String>? ->
                    if (res != null) {
                        // An error reported by JS skips parsing and is delivered on the main
                        // thread.
                        jsVM.scope.launch(Dispatchers.Main) { LoadOldMessagesErrorNotifier(stage, res).run() }
                        return@onResult
                    }
                    // A null or undecodable out_model is caught here, logged and passed to
                    // handleAsyncException, so resultCallback still gets the error.
                    try {
                        val modelClazz = Chat::class.java
                        val adapter = JsonBuilder.instance.adapter(modelClazz)
                        // The two !! turn a null out_model or a null parse result into an
                        // exception caught below.
                        val outModel = adapter.fromJson(out_model!!)!!

                        Log.v(jsVM.modelClazzName + " OUT MODEL is :", out_model.toString())

                        val outRes = AsyncResponse(outModel, args)
                        // Keeps the raw out_model so a failure inside the main-thread success
                        // notifier is reported with it.
                        val exHandler = LoadOldMessagesErrorHandler(
                            CoroutineExceptionHandler, stage, out_model!!)
                        jsVM.scope.launch(Dispatchers.Main + exHandler) { LoadOldMessagesSuccessNotifier(stage, outRes).run() }
                    }catch(e: Exception) {
                        Log.e("Exception", "ExecuteAsync of fn: ${funName} err: ${e.toString()}")
                        // data.toString() yields "null" when data is null.
                        jsVM.handleAsyncException("executeAsync-1", funName, data.toString(), out_model, e, resultCallback)
                    }
                }
            // the JS side answers through the callback registered under this id
            val callBackId = JsCallback.random.nextInt()
            JsCallback.callbackRegistry.put(callBackId, jsCallback)
            // data goes first and only when non-null, so params shift: data "x", args ["a"] and id
            // 42 give ["x","a","42"], while null data gives ["a","42"].
            data?.let {
                params.push(it)
                Log.v(jsVM.modelClazzName + " IN MODEL is :", data.toString())
            }
            args?.forEach { params.push(it) }
            // The callback id always comes last and is sent as a string; with repeatable, 42
            // becomes "repeat#42".
            params.push(if (repeatable) "repeat#$callBackId" else callBackId.toString())
            jsVM.jsPage.executeVoidFunction(funName, params)
        }

    }
}
