package com.cyveren.app.Views

/**
 * Deferred call: nothing reaches the JS VM until this is invoked, and jsVM must be non-null by
 * then.
 */
open class BaseActivity1(val activity: BaseActivity, val funName:String, val data: Any?, val args:Array<Any?>, val repeatable: Boolean, val cb:((Any?)->Unit)?, val isErrorFullPage: Boolean): ()->Unit {
    override fun invoke() {
        if (activity.canShowDefaultSpinner) activity.globalProgressBar.showProgress()
        activity.vm.jsVM!!.executeAsync(funName, data, args, repeatable, BaseActivity1Response(this))
    }
}
