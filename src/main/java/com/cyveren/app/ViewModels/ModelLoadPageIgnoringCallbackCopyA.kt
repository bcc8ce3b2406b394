package com.cyveren.app.ViewModels

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication

fun <M:Model> JSViewModel<*>.modelLoadPageIgnoringCallbackCopyA(
    cb : CallBackM<M>?,
    paramsJson : String?,
    cbAny : CallBackAny?,
    jsViewModelName : String,
)
{
    // With no valid JS app, a restart is requested and no page is loaded.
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

    // The old page handle is closed before it is replaced, so jsPage holds only one open page.
    jsPage?.close()
    try {
        jsPage = loader.executeObjectFunction("loadPage",argsForLoader )
    } finally {
        argsForLoader.close()
        loader.close()
        app.close()
    }
}
