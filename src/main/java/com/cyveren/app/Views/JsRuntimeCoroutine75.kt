package com.cyveren.app.Views

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

class JsRuntimeCoroutine75(val model: JSViewModel, val data: Any?, val args: Array<Any>, val funName: String) {
    /**
     * The script runs later on the model's main-thread handler; failures are only logged as
     * warnings and never reach the caller.
     */
    fun execute() {
        val result = V8Array(AndroidApplication.jsRuntime)
        result.push(funName)
        result.push(data)
        // add arbitrary number of args
        if (!args.isNullOrEmpty() && args.size > 0) result.push(args)
        model.mainThreadHandler.post {
            try {
                model.jsRuntime.executeBooleanScript("postMessageWrap")
            }
            catch(e: Exception) {
                Log.w("executeAsync err", e.message)
            }
        }
    }
}
