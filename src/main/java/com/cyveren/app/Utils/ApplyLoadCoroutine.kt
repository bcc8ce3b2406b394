/*
 * Starts a page load in the JS runtime by calling app.Loader.loadPage with the view-model name,
 * the params JSON and the string form of a registered ApplyErrorCallback; the returned page
 * replaces the model's jsPage. Results arrive later through that callback.
 */
package com.cyveren.app.Utils

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.ViewModels.JSViewModel

class ApplyLoadCoroutine constructor(val model: JSViewModel<*>, val cb: (Any?) -> Unit, val paramsJson: String, val cbAny: (Any?) -> Unit, val jsViewModelName: String) {
    fun run() {
        // An invalid JS app triggers a restart check and skips the load.
        if(!model.isJsAppValid()) {
            AndroidApplication.checkAndRestartApp()
            return
        }
        val app = AndroidApplication.jsRuntime.getObject("app")
        val loader = app.getObject("Loader")
        var callback: String? = null
        if(null != cb)
            callback = JsCallback.registerCallback(ApplyErrorCallback(this)).toString()
        val params = V8Array(AndroidApplication.jsRuntime).push(jsViewModelName).push(paramsJson)
        if(null != callback)
            params.push(callback)

        try {
            val jspage = loader.executeObjectFunction("loadPage", params)
            // The old page handle is closed before it is replaced.
            if (null != model.jsPage)
                model.jsPage!!.close()
            model.jsPage = jspage
        } finally {
            params.close()

            loader.close()
            app.close()
        }
    }
}
