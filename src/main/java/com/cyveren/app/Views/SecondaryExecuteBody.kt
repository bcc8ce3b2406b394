package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.ViewModels.JSViewModel

class SecondaryExecuteBody(
    val model: JSViewModel<*>,
    val cb: (Either<*, *>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: ((Any?) -> Unit)?,
    val args: Array<Any?>,
    val repeatable: Boolean
)
{
    fun run() {
        // A serialize failure is swallowed and treated as empty output, so the JS function still
        // runs with the args only.
        var outModelJson = try {
            model.serInModel(inModelJson)
        } catch (ex: Exception) {
            null
        }
        // Model JSON is pushed first only when present; otherwise the args start at index zero.
        // The JS result comes back through the handler as (error, out model json, out args)
        model.callPageFunction(funName, outModelJson?.takeUnless { it == "" }, args, repeatable, SecondaryErrorHandler(this))
    }
}
