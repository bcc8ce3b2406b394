/*
 * Sends one asynchronous call to the JavaScript page and routes the reply to
 * ExecuteAsyncOptionalInModelCallResultCallbackCopyA. The optional input model, then the args,
 * then the callback id are pushed into a V8 array before funName is executed as a void function.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import java.lang.reflect.Type

class ExecuteAsyncOptionalInModelCallCopy(val vm: JSViewModel<*>, val cb:(Either<ErrorResponse, Any>)->Unit,
                 val funName:String, val inModelJson:Any?, val callbackAny:(Either<ErrorResponse, Any>)->Unit, val args:Array<Any?>, val repeatable:Boolean, val outModelClazz: Type) {

    val callback: ExecuteAsyncOptionalInModelCallResultCallbackCopyA = ExecuteAsyncOptionalInModelCallResultCallbackCopyA(this)

    fun invokeSuspend() {
        val params = V8Array(AndroidApplication.jsRuntime)
        // page[funName]([inModel], ...args, callbackId); the reply comes back through callback.
        inModelJson?.let { params.push(it) }
        args.forEach { params.push(it) }
        val callbackId = JsCallback.registerCallback(callback)
        if (repeatable) vm.callbackKeyRegistry.add(callbackId)
        // For id 12 the page receives "repeat#12" when repeatable and "12" otherwise. Only
        // repeatable ids go into vm.callbackKeyRegistry.
        params.push(if (repeatable) "repeat#$callbackId" else "$callbackId")
        try {
            vm.jsPage.executeVoidFunction(funName, params)
        } finally {
            // Because close runs in finally, the V8 array is released even if the call throws.
            params.close()
        }
    }
}
