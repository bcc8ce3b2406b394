/*
 * Calls a void JS function whose first argument is always serInModel's output for data, followed
 * by args.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

class BaseActivityExecuteVoidSerializedArgsCall(
    private val vm: JSViewModel<*>,
    private val data: Any?,
    private val args: Array<Any?>,
    private val funName: String
) {
    fun execute() {
        val jsArguments = V8Array(AndroidApplication.jsRuntime)
        // serInModel is called even when data is null, so args always start at index one.
        jsArguments.push(vm.serInModel(data))
        for (arg in args) jsArguments.push(arg)
        vm.jsPage.executeVoidFunction(funName, jsArguments)
    }
}
