/*
 * Asks the JS runtime to build a page for a view model and stores the resulting handle in jsPage.
 * If the runtime is not valid, the app restart check runs instead and no JS is touched. Otherwise
 * app.Loader.loadPage is called with the view model name, the params JSON and, when given, the
 * model JSON. Every temporary V8 handle is closed afterwards.
 */
package com.cyveren.app.ViewModels

import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Object
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.Either

internal fun <T> JSViewModel<T>.onInitLoadPageWithModelJsonNullableCb(
    cb: ((Either<*, *>?) -> Unit?)?,
    paramsJson: String?,
    modelJson: String?,
    jsViewModelName: String
) {
    if (!this.isJsAppValid()) {
        //can't use current invalid js runtime object
        AndroidApplication.checkAndRestartApp()
    } else {
        val app: V8Object = AndroidApplication.jsRuntime.getObject("app")
        val loader: V8Object = app.getObject("Loader")
        val params = V8Array(AndroidApplication.jsRuntime).push(
            jsViewModelName
        ).push(paramsJson)
        // The model JSON is appended only when present, so loadPage receives two arguments without
        // it and three with it.
        if (modelJson != null) {
            params.push(modelJson)
        }
        try {
            val page: V8Object = loader.executeObjectFunction("loadPage", params)
            // The old page handle is closed only after loadPage has succeeded. If loadPage throws,
            // jsPage keeps its previous page.
            this.jsPage?.close()
            this.jsPage = page
        } finally {
            // Only temporaries are closed here; the new page stays open because jsPage now owns
            // it.
            params.close()
            loader.close()
            app.close()
        }
    }
}
