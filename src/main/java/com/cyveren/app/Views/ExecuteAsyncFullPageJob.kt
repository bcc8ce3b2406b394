/*
 * Sends one asynchronous call to the JS page. It fills a V8Array with the input, the extra args
 * and a callback id, calls the page function, and then closes the array. The reply arrives in
 * ExecuteAsyncFullPageErrorHandler, which reads outModelClazz, cb and cbAny from this job.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import java.lang.reflect.Type

class ExecuteAsyncFullPageJob(val vm: JSViewModel<*>, val cb: (Either<ErrorResponse, Any?>) -> Unit, val funName: String, val inModelJson: Any?, val cbAny : (Any?) -> Unit, val args: Array<Any?>, val repeatable : Boolean?, val outModelClazz: Type) {
    suspend fun run() {
        val runtime = AndroidApplication.jsRuntime
        val inputModel = V8Array(runtime)
        // page[funName]([input], ...args, callbackId); the reply goes to ExecuteAsyncFullPageErrorHandler.
        inModelJson?.let { inputModel.push(it) }
        args.forEach { inputModel.push(it) }
        val callbackId = JsCallback.registerCallback(ExecuteAsyncFullPageErrorHandler(this))
        // A repeatable id is also added to callbackKeyRegistry and is sent with a prefix: id 7
        // becomes "repeat#7", while a non-repeatable id is sent as "7".
        if (repeatable == true) vm.callbackKeyRegistry.add(callbackId)
        inputModel.push(if (repeatable == true) "repeat#$callbackId" else "$callbackId")
        try {
            vm.jsPage.executeVoidFunction(funName, inputModel)
        } finally {
            inputModel.close()
        }
    }
}
