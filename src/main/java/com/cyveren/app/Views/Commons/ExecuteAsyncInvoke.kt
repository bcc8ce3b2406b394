package com.cyveren.app.Views.Commons

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.StoryShareInfo
import com.cyveren.app.ViewModels.JSViewModel

// execute suspend async function through V8
// this gets converted to callback api in java script.
// the callback is registered under a random id that is passed as the last argument
internal suspend fun <In : Any> JSViewModel<In>.executeAsyncInvoke(modelCb: (Either<ErrorResponse, AsyncResponse<StoryShareInfo>>) -> Unit, funName: String, inModelJson: Any?, cbAny: (Any) -> Unit, args: Array<Any?>? = null, repeatable: Boolean = false) {
    val jsArray = V8Array(AndroidApplication.jsRuntime)
    val callback = ExecuteAsyncErrorHandler(this, funName, modelCb)
    val functionId = JsCallback.random.nextInt()
    // The callback is registered before the JS call so that it already exists when the reply
    // arrives.
    JsCallback.callbackRegistry.put(functionId, callback)
    // A null inModelJson pushes nothing, so the args move to the front of the array.
    inModelJson?.let {
        jsArray.push(it)
        Log.v("$modelClazzName IN MODEL is :", inModelJson.toString())
    }
    if (args != null) for (arg in args) {
        jsArray.push(arg)
    }
    // The key always goes last. Repeatable calls get a "repeat#" prefix, e.g. "repeat#42".
    val key = if (!repeatable) functionId.toString() else "repeat#$functionId"
    jsArray.push(key)
    try {
        this.jsPage.executeVoidFunction(funName, jsArray)
    } finally {
        jsArray.release()
    }
}
