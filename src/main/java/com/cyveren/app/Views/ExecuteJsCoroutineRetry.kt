package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.ViewModels.JSViewModel

class ExecuteJsCoroutineRetry(
    val model:JSViewModel,
    val cb: ((Any?) -> Unit),
    val funName:String,
    val inModelJson:Any?,
    val cbAny: ((Any?) -> Unit),
    val args:Array<Any?>,
    val repeatable:Boolean
) {

    fun execute(){
        val v8Args:V8Array = V8Array(AndroidApplication.jsRuntime)

        // The call is queued on JsCallback's pool, so execute returns at once; outcomes arrive
        // only through cb or cbAny.
        JsCallback.th.THREAD_POOL.execute {
            model.executeAsync(
                    funName,
                    inModelJson,
                    v8Args,
                    false,
                    cb,
                    cbAny
            )
        }
    }
}
