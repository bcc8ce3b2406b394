package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.ViewModels.JSViewModel

class JsCallPageFunctionVoidCatchingCoroutineCopyC(val model: JSViewModel<*>, val data: Any?, val args: Array<Any>, val funName: String) {
    /**
     * Calls the page function funName with data and args; failures are only logged as warnings
     * and never reach the caller.
     */
    fun execute() {
        try {
            model.callPageFunctionVoid(funName, data, args)
        }
        catch(e: Exception) {
            Log.w("executeAsync err", e.message)
        }
    }
}
