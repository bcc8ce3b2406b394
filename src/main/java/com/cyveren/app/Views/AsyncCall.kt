package com.cyveren.app.Views

import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.Either
import kotlinx.coroutines.launch

/**
 * Deferred executeAsync of the activity's page: shows the default spinner when allowed, then calls
 * funName on the JS thread; the result goes through AsyncCallResultHandler to handleAsyncResponse.
 */
class AsyncCall(val model: BaseActivity<*>,
                val funName: String,
                val data: Any?,
                val args: Array<Any?>,
                val repeatable: Boolean,
                val cb: ((Either<*, *>) -> Unit)?,
                val isErrorFullPage: Boolean) : () -> Unit {
    override fun invoke() {
        if (model.canShowDefaultSpinner) {
            model.globalProgressBar.showProgress()
        }
        model.vm.jsVM.apply {
            val inModelJson = serInModel(data)
            val resultHandler = AsyncCallResultHandler(this@AsyncCall)
            @Suppress("UNCHECKED_CAST")
            val cbAny = resultHandler as (Any?) -> Unit
            scope.launch(AndroidApplication.JS + AsyncCallExceptionHandler(this, funName, inModelJson, cbAny)) {
                AsyncCallThree(this@apply, resultHandler, funName, inModelJson, cbAny, args, repeatable).run()
            }
        }
    }
}
