/*
 * Runs as a plain function that starts one JS call: it may show the global spinner, prepares the
 * input for JS, wraps the reply so it goes through activity.handleAsyncResponse, and launches the
 * call on the JS view model's scope.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Views.BaseActivity
import java.lang.reflect.Type
import kotlinx.coroutines.launch

class ShareWithImnoAppExecutor(private val activity: BaseActivity<*>, private val funName: String, private val data: Any?, private val args: Array<Any?>?, private val repeatable: Boolean, private val cb: Cb<String>?, private val isErrorFullPage: Boolean) : () -> Unit {
    override fun invoke() {
        // The spinner is shown only when the activity allows its default one.
        if (activity.canShowDefaultSpinner) activity.globalProgressBar.showProgress()

        val jsVM = activity.vm.jsVM
        val s = funName
        val mClazz = String::class
        // simple values are handed to JS as they are, anything else as JSON
        val dynaData =
                if (mClazz != Int::class && mClazz != Number::class && mClazz != String::class && mClazz != CharSequence::class && mClazz != Char::class)
                    com.cyveren.app.NetworkIO.JsonBuilder.instance.adapter<Any>(
                            String::class.java as Type
                    )
                            .toJson(data!!) as Any
                else data
        // Every reply, success or error, goes to handleAsyncResponse together with isErrorFullPage
        // and the caller's cb.
        val b = { res: Either<ErrorResponse, AsyncResponse<String>> -> activity.handleAsyncResponse(isErrorFullPage, res, cb as (Either<ErrorResponse, Any>) -> Unit) }
        val bAny = b as Cb<Any?>

        // The coroutine runs on the JS context, and its exception handler receives the same
        // function name, data and bAny as the invoke step.
        jsVM.scope.launch(com.cyveren.app.AndroidApplication.JS + ShareWithImnoAppExceptionHandler(kotlinx.coroutines.CoroutineExceptionHandler, jsVM, s, dynaData, bAny)) { ShareWithImnoAppJsInvoke(jsVM, b, s, dynaData, bAny, args, repeatable).run() }
    }
}
