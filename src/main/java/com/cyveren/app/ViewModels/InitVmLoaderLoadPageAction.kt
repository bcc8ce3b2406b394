package com.cyveren.app.ViewModels

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either

class InitVmLoaderLoadPageAction<T>(val model : JSViewModel<T>,
                               val cb: ((Either<Any?,T?>) -> Unit)?,
                               val paramsJson : String,
                               val cbAny: ((Either<*,*>) -> Unit)?,
                               private  val jsViewModelName : String
) {
    /*
        Calls app.Loader.loadPage(viewModelName, paramsJson[, callback]) in the js runtime
        and keeps the returned page object on the model.
     */
    fun run(){
        // With an invalid js app, the app is restarted and loadPage is not called, so cb never
        // fires.
        if (!model.isJsAppValid()) {
            AndroidApplication.checkAndRestartApp();
            return
        }

        val app = AndroidApplication.jsRuntime.getObject("app");
        val loader = app.getObject("Loader");

        //the result callback is only registered when there is a consumer for the result
        val errHandler = if(cb!=null) JsCallback.registerCallback(InitVmLoadPageResultCallback(this)) else null

        val params: V8Array = V8Array(AndroidApplication.jsRuntime);
        params.push(jsViewModelName).push(paramsJson);
        if(errHandler!=null)
            // The callback is an optional third argument; without cb, loadPage gets only name and
            // params.
            params.push(errHandler.toString())

        // The previous page handle is released before it is replaced, so the model holds at most
        // one.
        try {
            val page = loader.executeObjectFunction("loadPage", params)
            if (model.jsPage != null) model.jsPage!!.close()
            model.jsPage = page
        } finally {
            // The argument array and the app and Loader handles are released here; the returned
            // page stays open on the model.
            params.close()

            loader.close()
            app.close()
        }
    }
}
