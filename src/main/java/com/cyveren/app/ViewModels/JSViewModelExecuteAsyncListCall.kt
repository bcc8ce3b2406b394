package com.cyveren.app.ViewModels

import com.cyveren.app.Views.callPageFunction

// The list counterpart of JSViewModelExecuteAsyncCall: the result is read as a list
@Suppress("ClassName")
class JSViewModelExecuteAsyncListCall(
    val viewModel: JSViewModel<*>,
    val cb: ((Any?) -> Unit),
    val funName: String,
    val inModelJson: Any?,
    val cbAny: ((Any?) -> Unit),
    val args: Array<out Any?>?,
    val repeatable: Boolean,
    // the List type the result is parsed into
    val outModelClazz: java.lang.reflect.Type,
) {
        operator fun invoke() {
            // Results arrive through JSViewModelExecuteAsyncListCallback.
            viewModel.callPageFunction(funName, inModelJson, args, repeatable, JSViewModelExecuteAsyncListCallback(this))
        }
}
