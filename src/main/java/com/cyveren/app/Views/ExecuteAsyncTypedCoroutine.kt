package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

/**
 * Unlike ExecuteAsyncCoroutine, this registers and pushes no callback id. Data is pushed first,
 * then args.
 */
class ExecuteAsyncTypedCoroutine(
    private val vm : JSViewModel<*>,
    private val data: Any?,
    private val args: Array<Any?>,
    private val funName: String) {
    fun run() {
        val arguments = V8Array(AndroidApplication.jsRuntime)
        // use this when arguments are any model. JS function accepts (operID, ...argsModel)
        if (data == null) {
            arguments.pushNull()
        } else {
            // Primitives go as they are, models as JSON.
            arguments.push(vm.serInModel(data))
        }

        for (arg in args) {
            // A null becomes a JS null, so later arguments keep their positions.
            if (arg == null) {
                arguments.pushNull()
            } else {
                arguments.push(vm.serInModel(arg))
            }
        }

        try {
            vm.jsPage.executeVoidFunction(funName, arguments)
        } finally {
            arguments.close()
        }


    }
}
