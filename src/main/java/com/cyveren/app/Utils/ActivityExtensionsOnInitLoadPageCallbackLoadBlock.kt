/*
 * Performs the page load that ActivityExtensionsOnInitLoadPageCallback launches. With a valid JS
 * app it calls app.Loader.loadPage with the view model name, the params JSON and, when cb is set,
 * a registered LoaderReply callback. It then stores the returned page on the model.
 */
package com.cyveren.app.Utils

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.ViewModels.JSViewModel

class ActivityExtensionsOnInitLoadPageCallbackLoadBlock (val model: JSViewModel<*>, val cb: ((Either<*, *>) -> Unit)?, val paramsJson:String, val cbAny:((Any?) -> Unit)?, val jsViewModelName:String) {
    fun run() {
        // An invalid JS app triggers a restart, and nothing is loaded.
        if (!model.isJsAppValid()) AndroidApplication.checkAndRestartApp()
        else {
            val app = AndroidApplication.jsRuntime.getObject("app")
            val loader = app.getObject("Loader")
            // the JS loader reports the page model or an error through this callback
            val callbackFunction = if (cb == null) null else JsCallback.registerCallback(ActivityExtensionsOnInitLoadPageCallbackLoaderReply(this)).toString()

            val args = V8Array(AndroidApplication.jsRuntime)
            args
                .push(jsViewModelName)
                .push(paramsJson)
            if (callbackFunction != null) {
                args.push(callbackFunction)
            }
            // The finally closes args, Loader and app whether or not loadPage throws. A throw
            // skips the page swap and reaches the launching coroutine's exception handler.
            try {
                val page = loader.executeObjectFunction("loadPage", args)
                // The previous page handle is released once the new one has loaded.
                model.jsPage?.close()
                model.jsPage = page
            } finally {
                args.close()
                loader.close()
                app.close()
            }
        }

    }
}
