/*
 * Loads a view model's page through the JavaScript runtime's app.Loader. If the view model's JS
 * app is invalid, the app is restarted and nothing is loaded. Otherwise an OnInitResultCallback is
 * registered to receive the result, the previous page is closed, and the new page handle is stored
 * in jsPage.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.ViewModels.JSViewModel

class OnInitLoadPage(
    val viewModel: JSViewModel<*>,
    val cb: (Any?) -> Unit,
    val paramsJson: String?,
    val cbAny: ((Any?) -> Unit),
    val jsViewModelName: String){

    fun run(){
        if(!viewModel.isJsAppValid()){
            AndroidApplication.checkAndRestartApp()
        }
        else{
            val app = AndroidApplication.jsRuntime.getObject("app")
            val loader = app.getObject("Loader")

            // Loader.loadPage takes its arguments in this order: view model name, params JSON,
            // then the callback id; the model comes back through javaCallback into
            // OnInitResultCallback.
            val callbackId = JsCallback.registerCallback(OnInitResultCallback(this))
            val loadPageParamsArr = V8Array(AndroidApplication.jsRuntime)
            loadPageParamsArr.push(jsViewModelName)
                    .push(paramsJson)
                    .push("$callbackId")
            // The old V8 page handle is released before it is replaced, so only one page stays
            // open per view model.
            try {
                viewModel.jsPage.close()
            } catch (e: UninitializedPropertyAccessException) {
                // no page loaded yet
            }
            try {
                viewModel.jsPage = loader.executeObjectFunction("loadPage", loadPageParamsArr)
            } finally {
                loadPageParamsArr.close()
                loader.close()
                app.close()
            }
        }
    }
}
