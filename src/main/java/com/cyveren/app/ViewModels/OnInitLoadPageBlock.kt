/*
 * Makes the same loadPage call as LoadPageBlock, but the reply is handled by OnInitErrorHandler.
 * That handler parses into model.modelClazz and delivers the result through OnInitSuccessBlock.
 * The returned page replaces model.jsPage.
 */
package com.cyveren.app.ViewModels

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback

internal class OnInitLoadPageBlock (
    val model: JSViewModel<*>,
    val cb: ((Any?) -> Unit)?,
    val paramsJson: String,
    val cbAny: ((Any?) -> Unit)?,
    val jsViewModelName: String
) {
    fun run() {
        if (!model.isJsAppValid()) {
            AndroidApplication.checkAndRestartApp()
        } else {
            val appV8Object = AndroidApplication.jsRuntime.getObject("app")
            val loaderV8Object = appV8Object.getObject("Loader")
            // A callback is registered only when cb is set; otherwise loadPage gets just the view
            // model name and params.
            val function = cb?.let { JsCallback.registerCallback(OnInitErrorHandler(this)) }
            val params = V8Array(AndroidApplication.jsRuntime)
                .push(jsViewModelName)
                .push(paramsJson)
            if (function != null) {
                params.push(function.toString())
            }
            try {
                val res = loaderV8Object.executeObjectFunction("loadPage", params)
                // Closing the old page first releases its V8 handle; if loadPage throws, the old
                // page is kept.
                if (model.jsPage != null) {
                    model.jsPage!!.close()
                }
                model.jsPage = res
            } finally {
                params.close()
                loaderV8Object.close()
                appV8Object.close()
            }
        }
    }
}
