package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Prepares the V8 arguments for funName and looks up the JS function. Results come back later
 * through the JsCallback.
 */
class ShowSpinnerAndGetJsVmRetryExecution<T>(val model: JSViewModel, val cb: (Either<ErrorResponse,Any?>) -> Unit,
                            val funName: String?,
                            val inModelJson: Any?,
                            val cbAny: (T) -> Unit, val args: Array<Any>?, val repeatable: Boolean ) {

    suspend fun run() {

        val v8Args = V8Array(AndroidApplication.jsRuntime)
        // Argument 0 is always the JS callback. It is followed by the caller's args, or by
        // model.data when args is null.
        if(args != null) {
            v8Args.push(convertAnyToStr(
                JsCallback.create(
                    model,
                    ShowSpinnerAndGetJsVmRetryErrorCallback(this@ShowSpinnerAndGetJsVmRetryExecution),
                    repeatable)))

            for (a in args) {
                v8Args.push(convertAnyToStr(a))
            }
        }
        else {
            v8Args.push(convertAnyToStr(
                JsCallback.create(
                    model,
                    ShowSpinnerAndGetJsVmRetryErrorCallback(this@ShowSpinnerAndGetJsVmRetryExecution),
                    repeatable)))
            v8Args.push(convertAnyToStr(model.data))
        }

        val jsFun=model.getJsFunction(funName, v8Args)
        // Closed right after the lookup.
        v8Args.close()

        if(jsFun==null){

            // Missing function: cb gets a 502 ErrorResponse, posted to the main thread.
            val response= ErrorResponse(status_code = 502, error = model.name +" "+ funName + ": 502 executeAsynnc error: jsFun For Model name: ${model.name} Function: $funName"
                ,message="executeAsynnc error: jsFun For Model name: ${model.name} Function: $funName", extra = mapOf("url" to model.name, "from" to "model executeAsync \$jsFun"))
            model?.scope?.launch(Dispatchers.Main) {

                cb(Either.Left(response))
            }

        }
        else {

            // Key example: model "Feed" with funName "load" gives "Feed_load".
            model.jsFunCache[model.name + "_" + funName] = jsFun
        }

    }
}
