package com.cyveren.app.Views

import kotlinx.coroutines.launch
import java.lang.reflect.Type

/**
 * owner, cb and isErrorFullPage are public because ExecuteAsync141ResponseCallback reads them.
 */
class ExecuteAsync141Spinner(val owner: BaseActivity<*>, private val funName: String, private val data: Any?, private val args: Array<out Any?>, private val repeatable: Boolean, val cb: ((Any?) -> Unit)?, val isErrorFullPage: Boolean, val outType: Type): () -> Unit {
    override fun invoke() {
        if(owner.canShowDefaultSpinner)
            owner.globalProgressBar.showProgress()
        // jsVM must already be set; a null throws here, before launching.
        val model = owner.vm.jsVM!!
        model.scope.launch(ExecuteAsync141ErrorHandler(model, funName, data, cb)) {
            ExecuteAsync141Coroutine(model, ExecuteAsync141ResponseCallback(this@ExecuteAsync141Spinner), funName, data, cb, args, repeatable, outType)()
        }
    }
}
