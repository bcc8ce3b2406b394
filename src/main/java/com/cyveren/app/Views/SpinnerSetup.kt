/*
 * Starts a page-function call: it shows the spinner when allowed and serializes data. It then
 * launches SpinnerJsCoroutine on the JS dispatcher with an AsyncCallExceptionHandler. Results go
 * to an AsyncResponseHandler built from the activity, the error flag and cb, so this object is not
 * kept as the owner.
 */
package com.cyveren.app.Views
import com.cyveren.app.AndroidApplication
import kotlinx.coroutines.launch

class SpinnerSetup(
    private val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>,
    private val repeatable: Boolean,
    private val cb: ((Any?) -> Unit)?,
    private val isErrorFullPage: Boolean
) : () -> Unit {
    override fun invoke() {
        if (activity.canShowDefaultSpinner) activity.globalProgressBar.showProgress()
        val responseHandler = AsyncResponseHandler(activity, isErrorFullPage, cb)
        val jsVM = activity.vm.jsVM
        val inModelJson = jsVM.serInModel(data)
        // One handler object is passed twice: as the typed result callback and, after a cast, as
        // cbAny.
        val owner = SpinnerJsCoroutine(
            jsVM,
            responseHandler,
            funName,
            inModelJson,
            responseHandler as (Any?) -> Unit,
            args,
            repeatable
        )
        // The JS call runs on the JS thread; failures there go to AsyncCallExceptionHandler.
        jsVM.scope.launch(AndroidApplication.JS + AsyncCallExceptionHandler(jsVM, funName, inModelJson, owner.cbAny)) {
            owner.run()
        }
    }
}
