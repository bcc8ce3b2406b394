package com.cyveren.app.Views

import java.lang.reflect.Type

/**
 * Deferred call: nothing reaches the JS VM until this is invoked, and the result is parsed into
 * outType.
 */
open class BaseActivityExecuteJSAsyncAction(val activity: BaseActivity<*>, val funName:String, val data: Any?, val args:Array<out Any?>?, val repeatable: Boolean, val cb:((Any?)->Unit)?, val isErrorFullPage: Boolean, val outType: Type): ()->Unit {
    override fun invoke() {
        if (activity.canShowDefaultSpinner) activity.globalProgressBar.showProgress()
        activity.vm.jsVM.executeAsync(funName, data, args, repeatable, outType, BaseActivityExecuteJSAsyncActionResponseCallback(this))
    }
}
