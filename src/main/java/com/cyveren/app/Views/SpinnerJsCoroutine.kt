package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

/**
 * Calls the page function funName with the input model (when there is one), the args and the
 * callback id; the answer comes back through SpinnerJsErrorHandler.
 */
class SpinnerJsCoroutine(val model:JSViewModel<*>, val cb: (Either<ErrorResponse, Any?>) -> Unit, val funName:String, val inModelJson:Any?, val cbAny: (Any?) -> Unit,val args:Array<out Any?> ,val repeatable:Boolean){
    fun run(){
        model.callPageFunction(funName, inModelJson, args, repeatable, SpinnerJsErrorHandler(this))
    }
}
