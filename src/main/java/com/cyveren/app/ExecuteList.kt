/*
 * Calls a named JavaScript function synchronously, with the data as the first argument and any
 * extra arguments after it, and returns the function's string result.
 */
package com.cyveren.app

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel

/**
 * Executes a JavaScript function that matches to this function name and returns
 * a String.
 */
fun executeList(viewModel: JSViewModel<*>, data: String?, args: Array<Any?>?, funName: String): Any? {
    val params = V8Array(AndroidApplication.jsRuntime)

    // The data is pushed raw when primitiveCheck holds and JSON-encoded otherwise; on the JSON
    // path a null data fails at the non-null assertion.
    params.push(if(String::class.primitiveCheck()) data as Any? else JsonBuilder.instance.adapter(String::class.java).toJson(data!!))

    if (args != null)
        for (arg in args)
            params.push(arg)

    Log.v("execute function :", "function Hitted")

    try {
        return viewModel.jsPage.executeStringFunction(funName, params)
    } finally {
        params.release()
    }
}
