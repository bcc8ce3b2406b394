/*
 * Invokes app.Loader.loadPage in the V8 runtime with the view-model name, the params JSON and,
 * when cb is set, a registered LoadPageBErrorHandler, then swaps the returned page into
 * viewModel.jsPage.
 */
package com.cyveren.app.ViewModels

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

internal class LoadPageBAction<T>(
    val viewModel: JSViewModel<T>,
    val cb: ((Either<ErrorResponse, T>) -> Unit)?,
    val paramsJson: String,
    val cbAny: ((Any?) -> Unit)?,
    val jsViewModelName: String
) {
  fun execute() {
    // An invalid JS app only triggers a restart request; no page is loaded and cb is not called.
    if (!viewModel.isJsAppValid()) {
      // restart the app
      AndroidApplication.checkAndRestartApp()
    } else {
      val app = AndroidApplication.jsRuntime.getObject("app")
      val loader = app.getObject("Loader")
      val jsCallBack = if (cb!= null){
        JsCallback.registerCallback(
            LoadPageBErrorHandler(this)
        )
      }else
        null
      val params =
          V8Array(AndroidApplication.jsRuntime)

      params.push(jsViewModelName).push(paramsJson)
      if (jsCallBack != null)
        params.push(jsCallBack.toString())

      try {
        // The old page is closed only after loadPage returns, so a call that throws leaves the
        // current page in place.
        val page = loader.executeObjectFunction("loadPage", params)
        viewModel.jsPage?.close()
        viewModel.jsPage = page
      } finally {
        // These V8 handles are owned by this call and are released once loadPage has finished.
        params.close()
        loader.close()
        app.close()
      }
    }
  }
}
