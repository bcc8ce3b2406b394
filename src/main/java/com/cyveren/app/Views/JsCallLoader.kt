package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel
import org.json.JSONObject

/**
 * Adds an entry to the script's modelsToAutoRefresh list rather than calling funName now.
 */
class JsCallLoader(val vm: JSViewModel, val data: Any?, val args: Array<Any>, val funName: String){
    fun run() {
        V8Array(AndroidApplication.jsRuntime).also { argsJs ->
            val inModelJson = data.toString()
            // The args go in through toJsonArray without quoting, so each one must be
            // representable as JSON.
            args.forEach { arg -> argsJs.push(arg) }
            // Values are quoted as JSON string literals so they cannot alter the script
            AndroidApplication.jsRuntime.executeVoidScript("""
                modelsToAutoRefresh.push({"path": ${JSONObject.quote(funName)}, "data": ${JSONObject.quote(inModelJson)}, "args": ${argsJs.toJsonArray()}});
            """.trimIndent())
        }
    }
}
