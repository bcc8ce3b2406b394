/*
 * Loads a JS page for a view model. With a valid JS app it calls app.Loader.loadPage in the shared
 * V8 runtime, passing the view model name, the params JSON and, when cb is set, a registered
 * result callback. It then keeps the returned page object on the view model.
 */
package com.cyveren.app.Utils

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.ViewModels.JSViewModel

class ActivityExtensionsOnInitLoadPageBlock(
    val viewModel:JSViewModel<*>,
    val cb:((Any?)->Unit)?,
    val paramsJson:String?,
    val cbAny:((Any?)->Unit),
    val jsViewModelName:String?
) {
    operator fun invoke(){
        // An invalid JS app restarts the app instead of loading.
        if(!viewModel.isJsAppValid()){
            AndroidApplication.checkAndRestartApp()
        }else{
            val app=
                AndroidApplication.jsRuntime.getObject("app")
            val loader = app.getObject("Loader")
            // Lets the JS loader report the loaded model back to cb
            val cbObj1 = cb?.let { JsCallback.registerCallback(ActivityExtensionsOnInitLoadPageResultCallback(this)).toString() }
            val paramsArray = V8Array(
                AndroidApplication.jsRuntime
            )
            paramsArray
                .push(jsViewModelName)
                .push(paramsJson)
            val modelJsonSize = 0
            if (modelJsonSize != 0) paramsArray.push(null as String?)
            cbObj1?.let { cbObj ->
                paramsArray.push(cbObj)
            }
            // The finally closes the argument array and the Loader and app handles even when
            // loadPage throws; only the returned page is kept.
            val loadPageValue = try {
                (
                    loader
                        .executeObjectFunction("loadPage", paramsArray)
                    )
            } finally {
                paramsArray.close()
                loader.close()
                app.close()
            }
            // The old page is closed only after the new one loaded, so a throwing loadPage leaves
            // it in place.
            viewModel.jsPage?.close()
            viewModel.jsPage=loadPageValue
        }
    }
}
