package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.ViewModels.JSViewModel

class RetryOnSessionExecutor(
    val viewModel: JSViewModel,
    val cb: (data: Any?) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: ((data: Any?) -> Unit),
    val args: Array<Any?>,
    val repeatable: Boolean,
) {

    suspend fun execute(){
        val bridgeFunctions = V8Array(AndroidApplication.jsRuntime)
        // Both branches push one JsCallback that runs the session-expire retry callback, as
        // element 0 of bridgeFunctions. Only repeatable calls pass jSViewModelData.
        if (repeatable){
            bridgeFunctions.push(JsCallback(viewModel.jSViewModelData, viewModel.viewModelPool, viewModel.data){
                    (viewModel.retryOnSessionExpireCallBack.getRetryOnSessionExpireCallBack())()
            })
        }else{
            bridgeFunctions.push(JsCallback(null, viewModel.viewModelPool, viewModel.data) {
                (viewModel.retryOnSessionExpireCallBack.getRetryOnSessionExpireCallBack())()
            })
        }

        // This script only defines global.executeOfSession, so it must run before the call below.
        // The args JSON is embedded twice: once as an expression and once as a single-quoted
        // string. ${'$'} keeps the JS template `${err}` literal.
        viewModel.v8?.executeVoidScript(
            """global.executeOfSession = function(proxyFns)
{

    return runtime.callbacks.executeOfSession(${funName!!.length} ,$inModelJson , Array.prototype.slice.call(${
                JsHelper2.toJsonArray(
                    args,
                    funName
                )
            }),  proxyFns,  '${
                JsHelper2.toJsonArray(
                    args,
                    funName
                )
            }', async (outModelJson, _nativeLib, success,err) => {
            if(!success){


                if(`${'$'}{err}` == 'SESSION_EXPIRED'){
                    //todo:: retry when login success
                     outModelJson['0']()
                }
                reject(err)
                return
            }

            let outModel = JSON.stringify(outModelJson)

            resolve(outModel)
        },bridgeFunctions)
}
"""
        )
        // When v8 is null both steps are skipped and no callback fires.
        viewModel.v8?.executeVoidFunction("executeOfSession", bridgeFunctions)
    }
}
