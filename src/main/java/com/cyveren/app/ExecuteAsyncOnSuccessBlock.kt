package com.cyveren.app

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import kotlinx.coroutines.CoroutineScope

/**
 * Hands the parsed result of an executeAsyncOn call to its cb as Right.
 */
class ExecuteAsyncOnSuccessBlock(private val callback: ExecuteAsyncOnCallback, private val response: AsyncResponse<String>) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback.cb(Either.Right(response))
    }
}
