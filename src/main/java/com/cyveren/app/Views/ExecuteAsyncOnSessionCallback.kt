package com.cyveren.app.Views

import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import java.lang.reflect.Type

class ExecuteAsyncOnSessionCallback(private val activity: BaseActivity<*>, private val funName: String, private val data: Any?, private val args:Array<Any>?, private val repeatable:Boolean, private val cb: ((Any?)->Unit)?, private val isErrorFullPage:Boolean, private val outType: Type):()->Unit
{
    override operator fun invoke()
    {
        if(activity.canShowDefaultSpinner)
        {
            activity.globalProgressBar.showProgress()
        }
        // Throws NullPointerException when there is no session view model, after the spinner may
        // already be shown.
        if(AndroidApplication.sessionVm == null)
        {
            throw NullPointerException()
        }

        // The cast of cb runs when a result arrives. A null cb is replaced by a no-op callback so
        // the response is still handled.
        val resultCallback: (Either<*, *>)->Unit = { res ->
            val callback = (cb ?: { _: Any? -> }) as (Either<ErrorResponse, Any>) -> Unit
            activity.handleAsyncResponse(isErrorFullPage, res, callback)
        }
        //run funName on the session view model, reporting the result through resultCallback.
        ExecuteAsyncOnSessionCoroutine(AndroidApplication.sessionVm!!, resultCallback, funName, data, cb, args, repeatable, outType)()
    }
}
