package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.cyveren.app.Models.AsyncResponse

internal class ExecuteAsyncListGuardedResultCallback(
        val owner: ExecuteAsyncListGuardedCall
) : (ErrorResponse?, String?, Array<String>?) -> Unit {

    /**
     * A non-null error goes to cb as Left; a null result ends in a NullPointerException.
     */
    override fun invoke(p1: ErrorResponse?, p2: String?, p3: Array<String>?) {
        // An error is delivered to the callback on the main dispatcher
        if (p1 != null) {
            val jsViewModel = owner.viewModel
            // The launch returns at once, so this method returns before cb has run.
            jsViewModel.scope.launch(Dispatchers.Main) {
                    owner.cb(Either.Left(p1))

            }
            return
        }
        if (p2 == null) {
            throw NullPointerException()
        }
        // An output that cannot be read is reported to cbAny.
        val asyncResponse = try {
            AsyncResponse(owner.viewModel.deSerOutModel<Any>(p2, owner.outModelClazz), p3)
        } catch (e: Exception) {
            owner.viewModel.handleAsyncException("executeAsyncList-1", owner.funName, owner.inModelJson.toString(), p2, e, owner.cbAny)
            return
        }
        owner.viewModel.scope.launch(Dispatchers.Main + ExecuteAsyncListGuardedDeliveryExceptionHandler(this, p2)) {
            ExecuteAsyncListGuardedSuccess(this@ExecuteAsyncListGuardedResultCallback, asyncResponse).invokeSuspend()
        }
    }
}
