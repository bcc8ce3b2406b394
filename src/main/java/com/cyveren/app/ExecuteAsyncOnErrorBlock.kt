package com.cyveren.app

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.CoroutineScope

/**
 * Hands the JS error of an executeAsyncOn call to its cb as Left.
 */
class ExecuteAsyncOnErrorBlock(private val callback: ExecuteAsyncOnCallback, private val err: ErrorResponse) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback.cb(Either.Left(err))
    }
}
