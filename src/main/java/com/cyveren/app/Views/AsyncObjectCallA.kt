/*
 * Holds the inputs of one page-function call and starts it. run logs a non-null input model, then
 * calls model.callPageFunction with an AsyncObjectCallAErrorHandler built on this object.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

/**
 * model, cb, funName, inModelJson and cbAny are read back by the error, exception and success
 * handlers, while args is used only in run.
 */
class AsyncObjectCallA(val model: JSViewModel<*>,
                       val inModelJson: Any?,
                       val cb: (Either<ErrorResponse, Any?>) -> Unit,
                       val funName: String,
                       val cbAny: (Any?) -> Unit,
                       private val args: Array<Any?>) {

    fun run() {
        inModelJson?.let {
            Log.v("IN MODEL is :", it.toString())
        }
        // The page object that JS hands to javaCallback reaches AsyncObjectCallAErrorHandler.
        model.callPageFunction(funName, inModelJson, args, false, AsyncObjectCallAErrorHandler(this))
    }
}
