package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.CoroutineScope

class BaseActivity151Coroutine(val model: JSViewModel, val cb: (Either<ErrorResponse, AsyncResponse>) -> Unit, val funName: String, val inModelJson: Any?, val cbAny: (Either<ErrorResponse, Any>) -> Unit, val args: Array<out Any?>, val repeatable: Boolean){

        suspend fun run(_scope: CoroutineScope){
            // The JS side reports back through the Java method registered here as hkCallback. That
            // method is wrapped in a JSObject and passed to execute, so
            // BaseActivity151ErrorHandler receives the outcome.
            val inputArgs = V8Array(AndroidApplication.jsRuntime)

            //exec version of synchronous version
            model.jsVM!!.execute<Any?>(JSObject(inputArgs.registerJavaMethod(
                    JsCallback(BaseActivity151ErrorHandler(this)),
                    "hkCallback")), JSCodeSnippetAsync(funName, inModelJson, *args), repeatable)
        }

}
