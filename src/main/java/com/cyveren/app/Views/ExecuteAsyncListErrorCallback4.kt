package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ExecuteAsyncListErrorCallback4(
        val owner: ExecuteAsyncListCoroutine4
) : (ErrorResponse?, String?, Array<String>?) -> Unit {

    /**
     * Only a non-null error returns normally; every other call ends in a NullPointerException.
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
        val companion = JsonBuilder.Companion
        if (p2 == null) {
            throw NullPointerException()
        }
        throw NullPointerException()
    }
}
