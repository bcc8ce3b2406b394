package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.launch
import java.lang.reflect.Type

class ExecuteJsCoroutineRetry(
    val model:JSViewModel<*>,
    val cb: ((Any?) -> Unit),
    val funName:String,
    val inModelJson:Any?,
    val cbAny: ((Any?) -> Unit),
    val args:Array<Any?>,
    val repeatable:Boolean,
    val outModelClazz: Type
) {

    fun execute(){
        val v8Args:V8Array = V8Array(AndroidApplication.jsRuntime)

        // The call is queued on the JS thread, so execute returns at once; outcomes arrive
        // only through cb or cbAny.
        model.scope.launch(AndroidApplication.JS) {
            inModelJson?.let { v8Args.push(it) }
            args.forEach { v8Args.push(it) }
            val callbackId = JsCallback.registerCallback(ExecuteJsErrorHandlerRetry(this@ExecuteJsCoroutineRetry))
            // Sent as not repeatable, whatever repeatable says.
            v8Args.push("$callbackId")
            try {
                model.jsPage.executeVoidFunction(funName, v8Args)
            } finally {
                v8Args.close()
            }
        }
    }
}
