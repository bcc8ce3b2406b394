package com.cyveren.app.Views

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.launch
import java.lang.reflect.Type

/**
 * The V8Array is built on the caller's thread before the launch. Only the page call and close run
 * on the JS thread.
 */
suspend inline fun JSViewModel<*>.executeAsyncList(inModelJson: Any? = null, noinline cb: ((Either<ErrorResponse, Any>) -> Unit)?, funName: String? = "BridgeReady_ios", noinline cbAny: ((Any?) -> Unit)? =null, args : Array<Any?>? =null, outModelClazz: Type) {
    val inModel = V8Array(AndroidApplication.jsRuntime)
    inModelJson?.let { inModel.push(it); Log.v("IN MODEL is :", "${it.toString()}") }
    // JS results are routed back to cb through the error handler
    val jsCallback = ExecuteAsyncListErrorHandler(this, cb, outModelClazz)
    // The args follow the model, each in its own slot, and the callback id comes last.
    args?.forEach { inModel.push(it) }
    val callbackId = JsCallback.registerCallback(jsCallback)
    inModel.push("$callbackId")
    this.scope.launch(AndroidApplication.JS + ExecuteAsyncListExceptionHandler (
            model = this,
            cbAny = cbAny,
            inModelJson = inModelJson,
            outModelJson = null,
            funName = "$funName")) {
        // A null funName throws NullPointerException here, which goes to
        // ExecuteAsyncListExceptionHandler.
        jsPage.executeVoidFunction(funName!!, inModel)
        inModel.close()
    }

}
