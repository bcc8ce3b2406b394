/*
 * Asks the JS app's Loader to load a page for the named view model and params JSON, and stores the
 * returned page in jsPage. A given cb is wrapped in a registered ModelLoadPageWRResponseCallback
 * whose id is passed to loadPage. The V8 handles opened here are closed even when loadPage throws.
 */
package com.cyveren.app.ViewModels

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback

fun <M:Model> JSViewModel<*>.modelLoadPage(
    cb : CallBackM<M>?,
    paramsJson : String?,
    cbAny : CallBackAny?,
    jsViewModelName : String,
)
{
    // With an invalid runtime the app is restarted, nothing is loaded and cb is never called.
    if (!isJsAppValid()) {

        AndroidApplication.checkAndRestartApp()
        return
    }
    val app = AndroidApplication.jsRuntime.getObject("app")
    val loader = app.getObject("Loader")

    // No view model JSON is handed to the loader here
    val fetchViewModel = false
    val modelJson : String? = null

    val argsForLoader = V8Array(AndroidApplication.jsRuntime)
        .push(jsViewModelName)
        .push(paramsJson)
    if(fetchViewModel)
        argsForLoader.push(modelJson)
    // The callback's id goes last, and only when cb is given.
    cb?.let { argsForLoader.push(JsCallback.registerCallback(ModelLoadPageWRResponseCallback(this, it, paramsJson, cbAny)).toString()) }

    jsPage?.close()
    try {
        jsPage = loader.executeObjectFunction("loadPage",argsForLoader )
    } finally {
        argsForLoader.close()
        loader.close()
        app.close()
    }
}
