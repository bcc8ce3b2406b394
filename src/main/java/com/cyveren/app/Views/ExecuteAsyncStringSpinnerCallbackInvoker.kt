package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class ExecuteAsyncStringSpinnerCallbackInvoker(val activity:BaseActivity<*>,
                 val funName:String,val data:Any?, private val args:Array<Any?>, private val repeatable:Boolean,
                 val cb:((Either<ErrorResponse, *>)->Unit)?, val isErrorFullPage:Boolean) {

    operator fun invoke() {
        if(activity.canShowDefaultSpinner)
            activity.globalProgressBar.showProgress()
        // Each call makes a new ExecuteAsyncStringSpinnerInvokerResponseCallback holding this invoker, so results reach its cb
        // and flag.
        activity.vm.jsVM!!.executeAsync<Any?, String>(funName, data, args, repeatable, ExecuteAsyncStringSpinnerInvokerResponseCallback(this)::invoke)
    }

}
