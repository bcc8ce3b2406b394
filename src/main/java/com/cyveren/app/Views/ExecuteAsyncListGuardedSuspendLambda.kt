/*
 * Runs a JavaScript page function as a hand-built coroutine body. invokeSuspend packs the input
 * model and args into a V8 array, registers a reply callback, appends that callback's id, and
 * calls funName on the view model's jsPage. create and invoke follow the SuspendLambda contract,
 * so each start gets a fresh instance that copies every captured field. The reply is handled later
 * by ExecuteAsyncListGuardedSuspendLambdaResultCallback, which reads model, outModelClazz, cb,
 * cbAny, funName and inModelJson from this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.cyveren.app.Views

import android.util.Log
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

internal class ExecuteAsyncListGuardedSuspendLambda(val model: JSViewModel<*>,
                                          val inModelJson: Any?,
                                          val cb: (Either<ErrorResponse, Any>) -> Unit,
                                          val funName: String,
                                          val cbAny: (Either<ErrorResponse, Any>) -> Unit,
                                          private val args: Array<Any?>,
                                          val outModelClazz: Type,
                                          completion: Continuation<*>?) : SuspendLambda(2, completion as Continuation<Any?>?), (CoroutineScope, Continuation<Unit>) -> Any? {

    /**
     * Copies every captured value into a new instance bound to completion; the scope value is
     * ignored.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        ExecuteAsyncListGuardedSuspendLambda(model, inModelJson, cb, funName, cbAny, args, outModelClazz, completion) as Continuation<Unit>

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? =
        (create(p1, p2) as ExecuteAsyncListGuardedSuspendLambda).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows a failure handed in by the coroutine machinery before any JS work starts.
        result.getOrThrow()
        val inArray = V8Array(AndroidApplication.jsRuntime)
        // A null input model adds nothing, so the args then come first.
        inModelJson?.let {
            inArray.push(it)
            Log.v("IN MODEL is :", inModelJson.toString())
        }
        args.forEach { inArray.push(it) }
        // The result arrives through ExecuteAsyncListGuardedSuspendLambdaResultCallback, parsed into outModelClazz.
        val callbackId = JsCallback.registerCallback(ExecuteAsyncListGuardedSuspendLambdaResultCallback(this))
        // The id is pushed as a string after all the other arguments, so it always comes last.
        inArray.push("$callbackId")
        try {
            model.jsPage.executeVoidFunction(funName, inArray)
        } finally {
            // Closing in finally frees the native array even when executeVoidFunction throws; that
            // exception still propagates to the caller.
            inArray.close()
        }
        return Unit
    }
}
