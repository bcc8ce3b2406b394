/*
 * Asks the JavaScript Loader to load the page named jsViewModelName with paramsJson, and stores
 * the returned page object on the view model. If the JS app is not valid, it calls
 * checkAndRestartApp instead. If cb is set, it registers an
 * AppViewModelInitVmParsedResultLoadPageResultCallbackCopyA for this action and passes its id as a
 * third argument.
 */
package com.cyveren.app.ViewModels

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback

public class AppViewModelInitVmParsedResultLoadPageActionCopyA<M : Any, MJS>(
    val viewModel: JSViewModel<M>,
    val cb: ((Any) -> Unit)? = null,
    val paramsJson: String,
    val cbAny: ((Any) -> Unit)? = null,
    val jsViewModelName: String
) {

    fun execute() {

        if (!viewModel.isJsAppValid()) {
            AndroidApplication.checkAndRestartApp()
        } else {
            val app = AndroidApplication.jsRuntime.getObject("app")
            val loader = app.getObject("Loader")
            val jsPageLoadCallback =
                cb?.let {
                    JsCallback.registerCallback(
                        AppViewModelInitVmParsedResultLoadPageResultCallbackCopyA(this)
                    )
                }
            var arr = V8Array(AndroidApplication.jsRuntime)

            arr.push(jsViewModelName)?.push(paramsJson)
            jsPageLoadCallback?.let { arr.push(it.toString()) }

            // The previous page handle is closed before it is replaced, so only the latest
            // loadPage result stays open.
            viewModel.jsPage?.close()
            viewModel.jsPage = loader.executeObjectFunction("loadPage", arr)
            arr.close()
            loader.close()
            app.close()
        }
    }
}
