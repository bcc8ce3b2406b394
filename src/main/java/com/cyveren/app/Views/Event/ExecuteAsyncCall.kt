/*
 * Packs one JavaScript call's arguments into a V8 array and fires it, so the result arrives later
 * through a registered callback. execute() first registers an ExecuteAsyncResultHandler under a
 * random id in JsCallback.callbackRegistry. It then pushes the input model if present, then any
 * extra args, then the id last.
 */
package com.cyveren.app.Views.Event

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.OneComment
import com.cyveren.app.ViewModels.JSViewModel

class ExecuteAsyncCall(
    val model: JSViewModel<*>,
    val cb: (Either<ErrorResponse, AsyncResponse<OneComment>>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: Function1<*, Unit>?,
    val args: Array<Any>?,
    val repeatable: Boolean
) {

    fun execute() {
        val array = V8Array(AndroidApplication.jsRuntime)
        val callback = ExecuteAsyncResultHandler(this)
        val callbackId = JsCallback.random.nextInt()
        JsCallback.callbackRegistry.put(callbackId, callback)

        if (inModelJson != null) {
            array.push(inModelJson)
            Log.v(model.modelClazzName + " IN MODEL is :", inModelJson.toString())
        }
        args?.forEach { array.push(it) }

        // Repeatable calls mark their callback id with a prefix
        array.push(if (repeatable) "repeat#$callbackId" else callbackId.toString())
        // For id 42, the last argument is "repeat#42" when repeatable, else "42". The function is
        // called only for its side effects.
        model.jsPage.executeVoidFunction(funName, array)
        // Frees the native V8 array once the call returns.
        array.release()
    }
}
