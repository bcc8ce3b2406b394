/*
 * A hand-built SuspendLambda that, when run, calls a named JavaScript function on the view model's
 * page through V8. It packs the optional input, extra arguments and a callback id into a V8Array.
 * It registers an ExecuteAsyncErrorHandler under that id and fires the call without waiting for a
 * return value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import com.cyveren.app.JavaScriptBridge.JsCallback
import java.lang.reflect.Type

internal class ExecuteAsyncInlinedCoroutine(
    private val model: JSViewModel<*>,
    private val cb: (Either<ErrorResponse, Any>) -> Unit,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: (Either<ErrorResponse, Any>) -> Unit,
    private val args: Array<Any?>,
    private val repeatable: Boolean,
    private val outModelClazz: Type,
    completion: Continuation<*>?) : SuspendLambda(2, completion as Continuation<Any?>?),
    (CoroutineScope, Continuation<Unit>) -> Any? {

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        ExecuteAsyncInlinedCoroutine(model, cb, funName, inModelJson, cbAny, args, repeatable, outModelClazz, completion) as Continuation<Unit>

    /**
     * Each invocation builds a fresh instance through create and runs its body once with a
     * successful Unit result.
     */
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? =
        (create(p1, p2) as ExecuteAsyncInlinedCoroutine).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows if the coroutine was resumed with a failure, before any V8 object is created.
        result.getOrThrow()
        val inArray = V8Array(AndroidApplication.jsRuntime)
        // The result is parsed into outModelClazz by ExecuteAsyncErrorHandler.
        inModelJson?.let { inArray.push(it) }
        args.forEach { inArray.push(it) }
        val callbackId = JsCallback.registerCallback(ExecuteAsyncErrorHandler(model, funName, cb, outModelClazz))
        // The id is always the last argument; a repeatable call keeps its id in
        // callbackKeyRegistry and is sent prefixed, so id 7 becomes "repeat#7".
        if (repeatable) model.callbackKeyRegistry.add(callbackId)
        inArray.push(if (repeatable) "repeat#$callbackId" else "$callbackId")
        try {
            model.jsPage.executeVoidFunction(funName, inArray)
        } finally {
            inArray.close()
        }
        return Unit
    }
}
