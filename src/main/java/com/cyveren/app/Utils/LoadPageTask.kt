/*
 * Asks the JS runtime's app.Loader to load a page for a view model and stores the returned object
 * as that view model's jsPage. The arguments passed are the view model name, the params JSON and,
 * only when cb is set, a registered callback id. The previous jsPage is closed before loadPage
 * runs, and the V8 handles taken here are closed afterwards even if the call throws.
 */
package com.cyveren.app.Utils

import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Object
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.ViewModels.JSViewModel

class LoadPageTask(private val viewModel:JSViewModel<*>, private val cb:((Any?) ->Unit)?, private val paramsJson:String, private val cbAny:((Any?)->Unit)?, private val jsViewModelName:String) {
    fun run(){
        // An invalid JS app triggers an app restart instead of a page load.
        if (!viewModel.isJsAppValid()) {
            AndroidApplication.checkAndRestartApp()
            return
        }
        val app = AndroidApplication.jsRuntime.getObject("app")
        val loader = app.getObject("Loader")
        // A callback id is registered only when cb is given; otherwise loadPage gets just the
        // name and params. The answer reaches cb as Left(error) or Right(data).
        val jsCallbackObj:String? = cb?.let {
            JsCallback.registerCallback<Any> { err, data, _ ->
                it(if (err != null) Either.Left(err) else Either.Right(data))
            }.toString()
        }
        val params = V8Array(AndroidApplication.jsRuntime)
        params.push(jsViewModelName).push(paramsJson)
        jsCallbackObj?.also {
            params.push(it)
        }
        viewModel.jsPage?.close()
        try {
            viewModel.jsPage = loader.executeObjectFunction("loadPage", params)
        } finally {
            params.close()
            loader.close()
            app.close()
        }

    }

}
