package com.cyveren.app.ViewModels

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class ExecuteAsyncObjectBlock
(
    val model: JSViewModel<*>,
    val inModelJson: Any?,
    val cb: (Either<ErrorResponse, AsyncResponse<*>>) -> Unit,
    val funName: String,
    val cbAny: (Any?) -> Unit,
    val args: Array<out Any?>?,
    // the model class of the page object that comes back
    val outModelClazz: Class<*>
) {
    fun run() {
        val inModel = V8Array(AndroidApplication.jsRuntime)

        // With no input, the args and the callback id are all the function receives.
        if (inModelJson != null) {
            inModel.push(inModelJson)
            Log.v("IN MODEL is :", "${inModelJson}")
        }



        // ExecuteAsyncObjectCallback is built from this block and reads model and cb from it when
        // the result arrives.
        val jsCallback = JsCallback.registerCallback(ExecuteAsyncObjectCallback(this))
        args?.forEach { inModel.push(it) }
        // The callback id goes last, so the JS side can hand the page object back
        inModel.push(jsCallback.toString())
        try {
            model.jsPage.executeVoidFunction(funName, inModel)
        } finally {
            inModel.close()
        }

    }
}
