package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

/**
 * Wraps one JS call whose results are reported through cbAny rather than cb.
 */
class JsCallCoroutineCallback(val model: JSViewModel, val cb: (Either<ErrorResponse, Any>) -> Unit, val funName: String, val inModelJson: Any?, val cbAny: (Either<ErrorResponse, Any>) -> Unit, val args: Array<Any?>, val repeatable: Boolean)
{
    fun invokeSuspend()
    {
        val v8Args = V8Array(AndroidApplication.jsRuntime)
        // The !! operators throw unless the model already has a JS VM, alias and object name.
        JsCallback.callFn(model.jsVM!!, v8Args, model.aliasObjectName!!, model.objectName!!, funName, inModelJson, cbAny, ::extractOutModel)
    }
}
