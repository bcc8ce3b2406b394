/*
 * Calls app.Loader.loadPage in the JavaScript runtime for the named view model, passing the params
 * JSON. When cb is given, it also passes the id of a function registered in
 * JsCallback.callbackRegistry. That function gets either an error or serialized CreateEvent JSON
 * and delivers it to cb as Either on the main dispatcher. The V8 object that is returned replaces
 * viewModel.jsPage.
 */
package com.cyveren.app.Views.CreateEvent

import android.util.Log

import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Object
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Event
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

internal suspend fun loadPage(
    viewModel: JSViewModel<*>,
    cb: ((Either<ErrorResponse, Event.CreateEvent>) -> Unit)?,
    paramsJson: String,
    cbAny: ((Nothing) -> Unit)?,
    jsViewModelName: String
) {

    // If the JS app is invalid, a restart is requested and nothing loads; cb is never invoked on
    // this path.
    if (!viewModel.isJsAppValid()) {
        AndroidApplication.checkAndRestartApp()
        return
    }

    val app: V8Object = AndroidApplication.jsRuntime.getObject("app")
    val loader: V8Object = app.getObject("Loader")

    // An empty id means there is no callback, so JS receives only two arguments instead of three.
    var callbackId = ""
    if (cb != null) {
        // JS refers back to the registered function by this id's decimal string, for example 42
        // becomes "42".
        val id = JsCallback.random.nextInt()
        JsCallback.callbackRegistry.put(id, fun(code: ErrorResponse?, info: String?, success: Array<String>?) {
            if (info != null)
                Log.v(viewModel.modelClazzName + " out model before ser :", info)
            // info carries the serialized model, code the error if the call failed
            if (code != null) {
                // Delivery is posted to Dispatchers.Main on viewModel.scope so that cb can set
                // LiveData values.
                viewModel.scope.launch(Dispatchers.Main) {
                    cb.invoke(Either.Left(code))
                }
            } else {
                try {
                    val clazz = Event.CreateEvent::class.java
                    // A null info or unparseable JSON throws here, is caught below and is only
                    // logged, so cb is not called.
                    val info1 = info!!
                    val adapter = JsonBuilder.instance.adapter(clazz)
                    val someType = adapter.fromJson(info1)!!
                    // Exceptions thrown inside cb go to handleAsyncException tagged "onInit-1",
                    // along with the raw info JSON.
                    val ee = object : kotlin.coroutines.AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
                        override fun handleException(context: CoroutineContext, exception: Throwable) {
                            viewModel.handleAsyncException("onInit-1", "loadPage", paramsJson, info, exception , cbAny)
                        }

                    }
                    viewModel.scope.launch(Dispatchers.Main + ee) {
                        Log.i("androidj2v8hook", "Inside success callback block")
                        cb.invoke(Either.Right(someType));
                    }

                } catch (e: Exception) {
                    Log.e("Exception", "Loader.loadPage of " + viewModel.modelClazzName + " err:" + e.toString())
                }
            }
        })
        callbackId = id.toString()
    }
    val params = V8Array(AndroidApplication.jsRuntime)
    params.push(jsViewModelName).push(paramsJson)
    if (callbackId != "")
        params.push(callbackId)
    // The finally block releases the V8 handles params, loader and app even if
    // executeObjectFunction throws.
    try {
        val functionResult = loader.executeObjectFunction("loadPage", params)
        // Closes the previous page handle once the new one has loaded.
        viewModel.jsPage?.close()
        viewModel.jsPage = functionResult
    } finally {
        params.close()
        loader.close()
        app.close()
    }
}
