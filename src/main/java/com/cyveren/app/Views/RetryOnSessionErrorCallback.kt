package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RetryOnSessionErrorCallback(val executor: RetryOnSessionExecutor) :
    (ErrorResponse?, String?, Array<String>?) -> Unit {
    override fun invoke(
        p1: ErrorResponse?,
        p2: String?,
        p3: Array<String>?
    ) {
        // A non-null error only sends Left to cb on the main dispatcher; the view model is not
        // returned to the pool and cbAny never runs.
        if (p1 != null) {
            executor.viewModel.scope.launch(Dispatchers.Main) {
                executor.cb(Either.Left(p1))
            }
            return
        }
        try {
            val jsInModal = executor.viewModel.transformModelToJSInModel(executor.inModelJson!!)
            executor.viewModel.viewModelPool.returnJSViewModel(executor.viewModel)
            executor.viewModel.scope.launch {
                if (executor.repeatable){
                    executor.viewModel.jsViewModelPool.decrementTaskCounter()
                }
                executor.cbAny(jsInModal)
            }
        } catch (e: Exception) {
            // Failures in the transform or pool return are only logged, so neither cb nor cbAny is
            // called.
            Log.e("Exception", "ExecuteAsync of fn: ${executor.funName} err: ${e.toString()}")
        }
    }
}
