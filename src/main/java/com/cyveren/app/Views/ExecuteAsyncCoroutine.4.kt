/*
 * Runs a named JS function for a view model on its execution context: the input model and args go
 * into a V8 array, a result callback is chosen, and jsObject executes the function with them. Any
 * throw in the coroutine goes to ExecuteAsyncExceptionHandler. The call also stores the repeat
 * flag and the array on the view model.
 */
package com.cyveren.app.Views

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.launch

fun JSViewModel<*>.executeAsync(funName: String, inModelJson: Any? = null, cb: ((Either<ErrorResponse, Any>) -> Unit)? = null, cbAny: ((Any?) -> Unit)? = null, args : Array<out Any?>? =null, repeatable:Boolean = false) {
    this.executionContext.launch(this.executionDispatcher_exec + ExecuteAsyncExceptionHandler (
            model = this,
            funName = funName,
            cbAny = cbAny,
            inModelJson = inModelJson)) {
        val inModel = V8Array(AndroidApplication.jsRuntime)
        var jsCallback: (ErrorResponse?, String?, Array<out String>?) -> Unit = JsCallback.getInstance(inModel).resolveCB2jsCB(cb, cbAny)
        // Without cbAny, JS results are routed back to cb through the error handler
        if (cbAny == null) jsCallback = ExecuteAsyncErrorHandler(this@executeAsync, funName, cb)
        inModelJson?.let { inModel.push(it); Log.v("IN MODEL is :", "${it.toString()}") }
        // args is pushed as one value after the model, not element by element.
        if(args!=null)inModel.push(args)
        this@executeAsync.executionIsFullPageError = true
        this@executeAsync.repeatableVM = repeatable
        this@executeAsync.repeatableVMdata = inModel
        // With jsObject null nothing runs and no callback fires, though the array is still
        // released when not repeatable.
        this@executeAsync.jsObject?.executeFunction(funName, inModel, jsCallback)
        // Frees the native V8 handle once executeFunction has returned, unless it is kept for a
        // repeat.
        if (!repeatable) {
            inModel.clearReference()
            inModel.release()
        }
    }
}
