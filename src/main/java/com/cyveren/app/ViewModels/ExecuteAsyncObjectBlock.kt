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
    val model: JSViewModel,
    val inModelJson: Any?,
    val cb: (Either<ErrorResponse, AsyncResponse>) -> Unit,
    val funName: String,
    val cbAny: (Any?) -> Unit,
    val args: Array<Any?>
) {
    fun run() {
        val inModel = V8Array(AndroidApplication.jsRuntime)

        // With no input, the function receives an empty argument array.
        if (inModelJson != null) {
            inModel.push(inModelJson)
            Log.v("IN MODEL is :", "${inModelJson}")
        }



        // ExecuteAsyncObjectCallback is built from this block and reads model and cb from it when
        // the result arrives.
        val jsCallback = JsCallback(::ExecuteAsyncObjectCallback, this, cbAny)


    }
}
