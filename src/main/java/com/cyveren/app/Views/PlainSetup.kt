package com.cyveren.app.Views

/**
 * Plain variant: the progress bar appears only if allowed. Response handling goes through
 * PlainResponseHandler, which reads cb and isErrorFullPage from this instance.
 */
public class PlainSetup(val activity: BaseActivity, val funName:String, val data:Any?, val args: Array<Any?> , val repeatable:Boolean, val cb: ((Any?) -> Unit)?, val isErrorFullPage:Boolean)  : () -> Unit {
    override fun invoke(){
        // showprogress
        if (activity.canShowDefaultSpinner)
            activity.globalProgressBar.showProgress()

        val responseHandler = PlainResponseHandler(this)
        val owner = PlainJsCallCoroutine(activity.vm.jsVM!!,responseHandler,funName,data,responseHandler as (Any?) -> Unit,args,repeatable)
        fun run() {


                    owner.run()
                }

                run()
    }
}
