package com.cyveren.app.Views

import android.util.Log

import com.cyveren.app.Models.Either
import com.cyveren.app.ViewModels.JSViewModel

class AsyncObjectPageCallJob(
    val viewModel: JSViewModel<*>,
    val inModelJson: Any?,
    val cb: (Either<*, *>) -> Unit,
    val funName: String,
    val cbAny: (Any?) -> Unit,
    val args: Array<Any?>
) {

    /**
     * The input model, when present, is pushed before the args, and the callback id is always the
     * last argument.
     */
    fun run() {
        if (inModelJson != null) {
            Log.v("IN MODEL is :", inModelJson.toString())
        }

        viewModel.callPageFunction(funName, inModelJson, args, false, AsyncObjectPageCallResultCallback(this))
    }

}
