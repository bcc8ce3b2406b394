/*
 * A coroutine body, written as an arity-2 SuspendLambda subclass, that hands a parsed result to
 * the original call's cb as Either.Right. The result callback builds it with a null completion and
 * calls invokeSuspend directly inside its own launched coroutine. create and invoke exist so that
 * it can also be started as a (CoroutineScope, Continuation) function.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class ExecuteAsyncListGuardedSuspendLambdaSuccess constructor(private val errorHandler: ExecuteAsyncListGuardedSuspendLambdaResultCallback, private val asyncResponse: AsyncResponse<*>, completion: Continuation<*>?) : SuspendLambda(2, completion as Continuation<Any?>?), (CoroutineScope, Continuation<Unit>) -> Any? {

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        ExecuteAsyncListGuardedSuspendLambdaSuccess(errorHandler, asyncResponse, completion) as Continuation<Unit>

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? =
        (create(p1, p2) as ExecuteAsyncListGuardedSuspendLambdaSuccess).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows a failed result; the result callback passes Result.success(Unit).
        result.getOrThrow()
        errorHandler.coroutine.cb(Either.Right(asyncResponse))
        return Unit
    }
}
