package com.cyveren.app.ViewModels

import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Object
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.Either

internal fun <T> JSViewModel<T>.onInitLoadPageWithModelJson(
    cb: ((Either<*, *>) -> Unit?)?,
    paramsJson: String?,
    modelJson: String?,
    jsViewModelName: String
) {
    // If the JS runtime fails this check, no page is loaded and the app restart check runs
    // instead.
    if (!this.isJsAppValid()) {
        //can't use current invalid js runtime object
        AndroidApplication.checkAndRestartApp()
    } else {
        val app: V8Object = AndroidApplication.jsRuntime.getObject("app")
        val loader: V8Object = app.getObject("Loader")
        // Arguments reach loadPage in this order: view model name, params JSON, then model JSON
        // only when it is non-null. That gives two or three arguments.
        val params = V8Array(AndroidApplication.jsRuntime).push(
            jsViewModelName
        ).push(paramsJson)
        if (modelJson != null) {
            params.push(modelJson)
        }
        // The old page handle is closed before it is replaced, so this view model holds at most
        // one open page.
        try {
            val page: V8Object = loader.executeObjectFunction("loadPage", params)
            this.jsPage?.close()
            this.jsPage = page
        } finally {
            // The temporary V8 handles are closed after loadPage returns or throws, while the
            // returned page stays open in jsPage.
            params.close()
            loader.close()
            app.close()
        }
    }
}
