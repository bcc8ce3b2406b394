/*
 * Starts a page-function call from an activity. It shows the default spinner when allowed,
 * serializes data into the input model and launches a PlainJsCallCoroutine on the JS dispatcher.
 * Results return through a PlainResponseHandler built on this setup.
 */
package com.cyveren.app.Views
import com.cyveren.app.AndroidApplication
import kotlinx.coroutines.launch

public class PlainSetup(val activity: BaseActivity<*>, val funName:String, val data:Any?, val args: Array<Any?> , val repeatable:Boolean, val cb: ((Any?) -> Unit)?, val isErrorFullPage:Boolean)  : () -> Unit {
    override fun invoke(){
        // showprogress
        if (activity.canShowDefaultSpinner)
            activity.globalProgressBar.showProgress()

        val responseHandler = PlainResponseHandler(this)
        val jsVM = activity.vm.jsVM
        val inModelJson = jsVM.serInModel(data)
        // The same response handler serves as both the typed callback and cbAny.
        val owner = PlainJsCallCoroutine(jsVM,responseHandler,funName,inModelJson,responseHandler as (Any?) -> Unit,args,repeatable)
        // The JS call runs on the JS thread; failures there go to PlainExceptionHandler.
        jsVM.scope.launch(AndroidApplication.JS + PlainExceptionHandler(jsVM, funName, inModelJson, owner.cbAny)) {
                    owner.run()
                }
    }
}
