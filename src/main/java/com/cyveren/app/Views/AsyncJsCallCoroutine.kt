package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

class AsyncJsCallCoroutine(val model: JSViewModel, val cb: (Either<ErrorResponse, Any>) -> Unit, val funName: String, val inModelJson: Any?, val cbAny: (Either<ErrorResponse, Any>) -> Unit, val args: Array<Any?>, val repeatable: Boolean)
{
    /**
     * Both bridge calls share v8Args, and takeInModelShallowCopy runs before callFn.
     */
    fun invokeSuspend()
    {
        val v8Args = V8Array(AndroidApplication.jsRuntime)
        // Replies from the JS side come back through this handler, which reads cb, model and
        // funName from this coroutine.
        val concurrentJSCallback = ErrorResponseHandler(this)

        JsCallback.takeInModelShallowCopy(model, v8Args, model.aliasObjectName!!, model.objectName!!, funName, inModelJson)
        // The !! operators throw if the model is not bound to a JS object yet.
        JsCallback.callFn(model.jsVM!!, v8Args, model.aliasObjectName!!, model.objectName!!, funName, inModelJson, concurrentJSCallback, ::extractOutModel)
    }
}
