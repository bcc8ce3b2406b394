/*
 * Runs a JS function through a newly built JsCallback. The JsCallback is wired to the
 * JSViewModel's scope, model, callback maps and deposit/present hooks. processCallback receives an
 * ExecuteAsyncRuntime for the call, the JSViewModel's uid, ExecuteAsyncErrorHandler as onComplete,
 * cb and repeatable. The V8Array created here travels inside the ExecuteAsyncRuntime.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

class ExecuteAsyncJob(val vm: JSViewModel<*>, val cb: (Either<ErrorResponse, Any?>) -> Unit, val funName: String, val inModelJson: Any?, val cbAny : (Any?) -> Unit, val args: Array<Any?>, val repeatable : Boolean?) {
    suspend fun run() {
        val runtime = AndroidApplication.jsRuntime
        val inputModel = V8Array(runtime)
        try {
            JsCallback(
                vm.scope, botType = vm.chatType, model=vm.model, callbackMap = vm.callbackMap,
                rxCallbackMap = vm.rxCallbackMap, depositCb = { vm.deposit(it, vm.depositCallback) },
                presentCb = { vm.present(it, vm.presentationCallback) }
            ).also { it.initialize(runtime, vm.jsVM!!) }
                .processCallback(
                    ExecuteAsyncRuntime(vm,  inputModel, args, funName),
                    object : ErrorResponse {},
                    vm.uid!!, null,null,null, onComplete = ExecuteAsyncErrorHandler(this), cb,{},repeatable
                )
        } finally {
            // The release happens once processCallback returns or throws.
            inputModel.release()
        }
    }
}
