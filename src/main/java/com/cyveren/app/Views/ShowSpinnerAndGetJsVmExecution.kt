package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.eclipsesource.v8.V8Function
import com.eclipsesource.v8.V8Value
import com.cyveren.app.Models.ErrorResponseType

/**
 * Looks up the JS function funName on the page and calls it. Results come back later through
 * javaCallback.
 */
class ShowSpinnerAndGetJsVmExecution<T>(val model: JSViewModel<*>, val cb: (Either<ErrorResponse,Any?>) -> Unit,
                             val funName: String?,
                             val inModelJson: Any?,
                             val cbAny: (T) -> Unit, val args: Array<Any>?, val repeatable: Boolean ) {

    suspend fun run() {
        // A page without the function: cb gets a 502 ErrorResponse on the main thread.
        val jsFun = model.jsPage.get(funName!!)
        (jsFun as? V8Value)?.close()
        if(jsFun !is V8Function){
            val response= ErrorResponse(ErrorResponseType.unexpected, funName + ": 502 executeAsynnc error: jsFun For Model name: ${model.modelClazzName} Function: $funName")
            model.scope.launch(Dispatchers.Main) {
                cb(Either.Left(response))
            }
        }
        else {
            // The input model (when there is one), the args, then the callback id; results come
            // back later through ShowSpinnerAndGetJsVmErrorCallback.
            model.callPageFunction(funName, inModelJson, args, repeatable, ShowSpinnerAndGetJsVmErrorCallback(this@ShowSpinnerAndGetJsVmExecution))
        }
    }
}
