/*
 * Loads the named JS page for a view model. If the JS app is not valid, it asks the application to
 * restart. Otherwise it calls app.Loader.loadPage with the view model name and the params JSON,
 * and stores the returned object as jsPage. The array, loader and app handles it opens are closed
 * before it returns.
 */
package com.cyveren.app.ViewModels

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.Either

class OnInitCoroutine(
        val viewModel: JSViewModel<*>,
        val cb: ((Either<*, *>) -> Unit)?,
        val paramsJson: String,
        val cbAny: ((Either<*, *>) -> Unit)?,
        private val jsViewModelName: String
    ) {
        fun run() {
            if (!viewModel.isJsAppValid()) {
                AndroidApplication.checkAndRestartApp()
            } else {
        
                var appRef = AndroidApplication.jsRuntime.getObject("app")
                var loaderRef = appRef.getObject("Loader")
                // a JsCallback for cb needs the reified model type, which is not available here
                if (cb != null) {
                    // Both handles are released before the throw, so neither is left open.
                    loaderRef.close()
                    appRef.close()
                    throw NullPointerException()
                }
                var argsList = V8Array(AndroidApplication.jsRuntime)
                argsList.push(jsViewModelName)
                    .push(paramsJson)
                if (false) {
                    argsList.push(null as String?)
                }
                // Until the first load, jsPage is the undefined handle
                try {
                    // The previous page handle is closed before being replaced, so a reload does
                    // not keep it open.
                    viewModel.jsPage.close()
                } catch (e: UninitializedPropertyAccessException) {
                }
                viewModel.jsPage = loaderRef.executeObjectFunction("loadPage", argsList)
                argsList.close()
                loaderRef.close()
                appRef.close()
            }
        }
    }
