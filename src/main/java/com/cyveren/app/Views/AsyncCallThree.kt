package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The JS call of AsyncCall and its answer: run calls the page function, and javaCallback brings
 * the error or the out model back to invoke, which hands it to cb on the main thread.
 */
class AsyncCallThree(val model: JSViewModel<*>,
                     val cb: (Either<*, *>) -> Unit,
                     val funName: String,
                     val inModelJson: Any?,
                     val cbAny: (Any?) -> Unit,
                     val args: Array<Any?>,
                     val repeatable: Boolean) : (ErrorResponse?, String?, Array<String>?) -> Unit {
    fun run() {
        model.callPageFunction(funName, inModelJson, args, repeatable, this)
    }

    override fun invoke(error: ErrorResponse?, outModelJson: String?, outArgs: Array<String>?) {
        if (error != null) {
            model.scope.launch(Dispatchers.Main) {
                cb(Either.Left(error))
            }
            return
        }
        try {
            // Without a result type here, the out model reaches cb as its JSON text.
            val response = AsyncResponse(outModelJson ?: throw NullPointerException(), outArgs)
            model.scope.launch(Dispatchers.Main + AsyncCallThreeExceptionHandler(this, outModelJson)) {
                AsyncCallThreeSuccess(this@AsyncCallThree, response).run()
            }
        } catch (e: Exception) {
            Log.e("Exception", "ExecuteAsync of fn: $funName err: $e")
        }
    }
}
