package com.cyveren.app.Views

import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel
import org.json.JSONObject
import org.json.JSONArray

/**
 * Adds an entry to the script's modelsToAutoRefresh list rather than calling funName now.
 */
class JsCallLoader(val vm: JSViewModel<*>, val data: Any?, val args: Array<Any>, val funName: String){
    fun run() {
        val inModelJson = data.toString()
        // The args go in as a JSON array, so each one must be representable as JSON.
        // Values are quoted as JSON string literals so they cannot alter the script
        AndroidApplication.jsRuntime.executeVoidScript("""
            modelsToAutoRefresh.push({"path": ${JSONObject.quote(funName)}, "data": ${JSONObject.quote(inModelJson)}, "args": ${JSONArray(args)}});
        """.trimIndent())
    }
}
