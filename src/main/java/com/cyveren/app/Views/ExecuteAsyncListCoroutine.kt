package com.cyveren.app.Views

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.launch

/**
 * The V8Array is built on the caller's thread before the launch. Only executeFunction and release
 * run on executionDispatcher_execList.
 */
suspend inline fun JSViewModel.executeAsyncList(inModelJson: Any? = null, noinline cb: ((Either<ErrorResponse, Any>) -> Unit)?, funName: String? = "BridgeReady_ios", cbAny: ((Any?) -> Unit)? =null, args : Array<Any?>? =null) {
    val inModel = V8Array(AndroidApplication.jsRuntime)
    inModelJson?.let { inModel.push(it); Log.v("IN MODEL is :", "${it.toString()}") }
    var jsCallback: (ErrorResponse?, String?, Array<out String>?) -> Unit = JsCallback.getInstance(inModel).resolveCB2jsCB(cb, cbAny)
    // JS results are routed back to cb through the error handler
    jsCallback = ExecuteAsyncListErrorHandler(this, cb)
    // args is pushed unconditionally, so it always takes the slot after the model.
    inModel.push(args)
    this.executionContext.launch(this.executionDispatcher_execList + ExecuteAsyncListExceptionHandler (
            model = this,
            cbAny = cbAny,
            inModelJson = inModelJson,
            outModelJson = JsonBuilder.getInstance().getAsyncResponse2JSON(null, "${(cb != null)}|${args?.size}|${args?.joinToString(separator = "|")}"),
            funName = "$funName")) {
        // A null funName throws NullPointerException here, which goes to
        // ExecuteAsyncListExceptionHandler.
        jsObject?.executeFunction(funName!!, inModel, jsCallback)
        inModel.clearReference()
        inModel.release()
    }

}
