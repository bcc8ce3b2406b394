/*
 * Runs one page load in the V8 runtime. If the view model's JS app is not valid it only asks
 * AndroidApplication to check and restart the app; otherwise it calls app.Loader.loadPage with the
 * JS view model name, paramsJson and the registered callback id, and keeps the returned page
 * object in model.jsPage.
 */
package com.cyveren.app.Utils

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

internal class ExitCheckedOnInitLoadPageCoroutine(@JvmField
                                  val model:JSViewModel<*>,
                                  @JvmField
                                  val cb:Function1<Either<ErrorResponse, *>,Unit>,
                                  @JvmField
                                  val paramsJson:String,
                                  @JvmField
                                  val cbAny: Function1<Any?, Unit>,
                                  private val jsViewModelName:String
) {

    fun run(){
        if(!model.isJsAppValid()){ AndroidApplication.checkAndRestartApp() }
        else{
            val app =  AndroidApplication.jsRuntime.getObject("app")
            val loader = app.getObject("Loader")

            // The result callback is registered with JsCallback, and only its id crosses into JS
            // as a string.
            val callbackRef = if(cb !=null) {
                JsCallback.registerCallback(ExitCheckedOnInitLoadPageResultCallback(this)).toString()
            } else null
            val args = V8Array(AndroidApplication.jsRuntime)
                    .push(jsViewModelName)
                    .push(paramsJson)
            if(callbackRef != null) args.push(callbackRef)
            // A previous page object is closed before jsPage is replaced, so its V8 handle is
            // released and only the newest page stays open.
            if(model.jsPage != null) model.jsPage.close()
            model.jsPage = loader.executeObjectFunction("loadPage", args)
            // The argument array and the app and Loader handles are released once loadPage
            // returns.
            args.close()
            loader.close()
            app.close()
        }

    }
}
