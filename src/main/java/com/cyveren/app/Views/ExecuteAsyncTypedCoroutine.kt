package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Object
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

/**
 * Unlike ExecuteAsyncCoroutine, this registers and pushes no callback id. Data is pushed first,
 * then args.
 */
class ExecuteAsyncTypedCoroutine(
    private val vm : JSViewModel,
    private val data: Any?,
    private val args: Array<Any?>,
    private val funName: String) {
    fun run() {
        val arguments = V8Array(AndroidApplication.jsRuntime)
        // use this when arguments are any model. JS function accepts (operID, ...argsModel)
        if (data == null) {
            arguments.pushNull()
        } else {
            // Template models are converted to V8 values. Anything else must already be a
            // V8Object, or the cast throws ClassCastException.
            if (vm.isModelForV8Template(data)) {
                arguments.push(vm.getV8ModelWithValues(data))
            } else {
                // POJO or V8Object as is
                arguments.push(data as V8Object)
            }
        }

        for (arg in args) {
            // A null becomes a JS null, so later arguments keep their positions.
            if (arg == null) {
                arguments.pushNull()
            } else {
                if (vm.isModelForV8Template(arg)) {
                    arguments.push(vm.getV8ModelWithValues(arg))
                } else {
                    // POJO or V8Object as is
                    arguments.push(arg as V8Object)
                }
            }
        }

        vm.jsVM?.executeVoidFunction(funName, arguments)


    }
}
