/*
 * Receives the JS result of an ExecuteAsyncObjectBlock call. An error response goes to the block's
 * cb as Either.Left on the Main dispatcher of the model's scope. Otherwise the output V8Object
 * becomes the jsPage of a new JSViewModel typed by outModelClazz and is delivered with outKey as
 * Either.Right through ExecuteAsyncObjectCallbackRight.
 */
package com.cyveren.app.ViewModels

import com.eclipsesource.v8.V8Object
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExecuteAsyncObjectCallback
(
    val block: ExecuteAsyncObjectBlock
) : Function3<ErrorResponse?, V8Object?, Array<String>?, Unit> {
    override fun invoke(response: ErrorResponse?, output: V8Object?, outKey: Array<String>?) {

        if (response !== null) {
            block.model.scope.launch(Dispatchers.Main) { block.cb(Either.Left(response)) }
        }else{
            // The page object becomes a JSViewModel of its own; a null output throws here.
            val page = JSViewModel<Any>().apply {
                modelClazzName = block.outModelClazz.simpleName
                modelClazz = block.outModelClazz
                jsPage = output!!
            }
                // CoroutineExceptionHandler here is the companion key, so this element replaces
                // any handler already in the scope's context for this launch.
                block.model.scope.launch(Dispatchers.Main + ExecuteAsyncObjectCallbackExceptionHandler(CoroutineExceptionHandler, this@ExecuteAsyncObjectCallback)) {
                    ExecuteAsyncObjectCallbackRight(this@ExecuteAsyncObjectCallback, AsyncResponse(page, outKey)).run()
                }
        }
    }
}
