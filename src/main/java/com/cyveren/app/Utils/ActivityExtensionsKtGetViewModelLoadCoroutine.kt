/*
 * Starts a page load in the JS runtime. If the JS app is not valid, it restarts the app and does
 * nothing else. Otherwise it calls app.Loader.loadPage with the view model name, the params JSON
 * and, when cb exists, a registered callback id, then stores the returned object as model.jsPage.
 */
package com.cyveren.app.Utils

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.ViewModels.JSViewModel

class ActivityExtensionsKtGetViewModelLoadCoroutine (val model: JSViewModel<*>, val cb: ((Either<*, *>) -> Unit)?, val paramsJson:String, val cbAny:((Any?) -> Unit)?, val jsViewModelName:String) {
    fun run() {
        if (!model.isJsAppValid()) AndroidApplication.checkAndRestartApp()
        else {
            val app = AndroidApplication.jsRuntime.getObject("app")
            val loader = app.getObject("Loader")
            // the JS loader reports the page model or an error through this callback
            val callbackFunction = if (cb == null) null else JsCallback.registerCallback(ActivityExtensionsKtGetViewModelErrorCallback(this)).toString()

            val args = V8Array(AndroidApplication.jsRuntime)
            args
                .push(jsViewModelName)
                .push(paramsJson)
            // Without cb, loadPage receives only two arguments, so no result is reported back.
            if (callbackFunction != null) {
                args.push(callbackFunction)
            }
            // The previous page handle is released before it is replaced, so that handle is not
            // leaked.
            model.jsPage?.close()
            model.jsPage = loader.executeObjectFunction("loadPage", args)
            // args, loader and app are handles created by this call and closed here, while jsPage
            // stays open and is owned by model.
            args.close()
            loader.close()
            app.close()
        }

    }
}
