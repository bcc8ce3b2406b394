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
 * The V8Array is built, passed to the page call and closed on the JS thread.
 */
suspend inline fun JSViewModel<*>.executeAsyncList(inModelJson: Any? = null, noinline cb: ((Either<ErrorResponse, Any>) -> Unit)?, funName: String? = "BridgeReady_ios", noinline cbAny: ((Any?) -> Unit)? =null, args : Array<Any?>? =null, outModelClazz: Type) {
    // JS results are routed back to cb through the error handler
    val jsCallback = ExecuteAsyncListErrorHandler(this, cb, outModelClazz)
    val callbackId = JsCallback.registerCallback(jsCallback)
    this.scope.launch(AndroidApplication.JS + ExecuteAsyncListExceptionHandler (
            model = this,
            cbAny = cbAny,
            inModelJson = inModelJson,
            outModelJson = null,
            funName = "$funName")) {
        val inModel = V8Array(AndroidApplication.jsRuntime)
        inModelJson?.let { inModel.push(it); Log.v("IN MODEL is :", "${it.toString()}") }
        // The args follow the model, each in its own slot, and the callback id comes last.
        args?.forEach { inModel.push(it) }
        inModel.push("$callbackId")
        // A null funName throws NullPointerException here, which goes to
        // ExecuteAsyncListExceptionHandler.
        try {
            jsPage.executeVoidFunction(funName!!, inModel)
        } finally {
            inModel.close()
        }
    }

}
