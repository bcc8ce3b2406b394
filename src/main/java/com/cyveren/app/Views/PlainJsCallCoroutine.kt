package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

/**
 * Argument order sent to JS: the input model (when there is one), args in order, then the
 * callback id; the answer comes back through PlainErrorHandler.
 */
class PlainJsCallCoroutine(val model:JSViewModel<*>, val cb:  (Either<ErrorResponse, Any?>) -> Unit, val funName:String, val inModelJson:Any?, val cbAny: (Any?) -> Unit,val args:Array<Any?> ,val repeatable:Boolean){
    fun run(){
        model.callPageFunction(funName, inModelJson, args, repeatable, PlainErrorHandler(this))
    }
}
