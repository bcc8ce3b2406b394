package com.cyveren.app.Views.Profile

import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.ViewModels.JSViewModel
import com.eclipsesource.v8.V8Array

/**
 * Loads a page through the JS "app.Loader.loadPage" function and keeps it in the view model.
 */
class OnInitLoadCoroutine (val model: JSViewModel<*>, val cb: ((Any?) -> Unit)?,
                                       val paramsJson: String?,
                                       val cbAny: ((Any?) -> Unit)?,
                                       private val jsViewModelName: String?
)
{
    fun run() {
        // When the JS app is invalid, the app is restarted and cb is never called for this load.
        if (!model.isJsAppValid()) {
            AndroidApplication.checkAndRestartApp()
            return
        }

        val jsApp = AndroidApplication.jsRuntime.getObject("app")

        val jsLoader = jsApp.getObject("Loader")
        var cbId: Int? = null

        // pass cb function and register it in callback registry
        if (cb != null) {
            var callback = OnInitLoadCallback(this)
            // The random id is the callback registry key. JS gets it as a third string argument;
            // without cb, only two arguments are passed.
            cbId = JsCallback.random.nextInt()
            JsCallback.callbackRegistry.put(cbId, callback)
        }

        // create a V8Array of parameters
        val args = V8Array(AndroidApplication.jsRuntime)
        args.push(jsViewModelName).push(paramsJson)

        if (cbId != null) {
            args.push(cbId.toString())
        }

        // close the previously loaded page
        if (model.jsPage != null) {
            // The old page is closed before it is replaced, so its V8 handle is released.
            model.jsPage!!.close()
        }

        // set the page returned in a member variable within the view model
        jsLoader.let {
            model.jsPage = it.executeObjectFunction("loadPage", args)
        }
        // release the V8 handles
        args.close()
        jsLoader.close()
        jsApp.close()
    }
}
