/*
 * Calls a named JavaScript function synchronously and returns its string result, passing the
 * serialized input model first and then any extra arguments.
 */
package com.cyveren.app.Views.CreateEvent

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

class LoadPreCreateExtendEventViewExecute(private val viewModel: JSViewModel<*>, private val data: Any?, private val args: (Array<Any?>)?, private val funName: String){

    fun run(): Any?
    {
        val qargs = V8Array(AndroidApplication.jsRuntime)
        // Primitive-like values are passed as they are, anything else goes through the JSON adapter
        qargs.push(viewModel.serInModel(data))

        args?.forEach { a ->
            qargs.push(a)
        }

        Log.v("execute function :" , "function Hitted")
        return try {
            viewModel.jsPage.executeStringFunction(funName, qargs)
        } finally {
            qargs.release()
        }
    }
}
