package com.cyveren.app.Views
import java.lang.reflect.Type

/**
 * When invoked:
 * shows the default progress bar if the activity allows it,
 * then runs funName asynchronously on the activity's JS view model with the provided data and args.
 */
class ExecuteAsyncOnSnackbarAction(
    val activity: BaseActivity<*>,
    private val funName: String, private val data: Any?, private val args:Array<Any>?, private val repeatable:Boolean, val cb: ((Any?)->Unit)?, val isErrorFullPage:Boolean, val outType: Type):()->Unit
{

    override operator fun invoke()
    {
        // The spinner is shown only when the activity allows it, and always before the JS call
        // starts.
        if(activity.canShowDefaultSpinner)
        {
            activity.globalProgressBar.showProgress()
        }
        // Throws if the activity's view model has no jsVM, after the spinner may already be
        // showing.
        activity.vm.jsVM!!.executeAsync(funName, data, args, repeatable, outType, ExecuteAsyncOnSnackbarCallback(this))
    }
}
