/*
 * Holds the body of a suspend lambda with a CoroutineScope receiver that captures a view model,
 * data, an argument array and funName. Starting it through invoke builds a fresh copy with create
 * and runs invokeSuspend on that copy. The file-level suppressions let the class extend the
 * library-internal SuspendLambda.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.cyveren.app.ViewModels

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope

class JSViewModelReifiedCallSuspendLambdaCopyC(private val viewModel: JSViewModel<*>, private val data: Any?, private val args: Array<Any?>, private val funName: String, completion: Continuation<Any?>?) :
    SuspendLambda(2, completion),
    Function2<CoroutineScope, Continuation<Unit>, Any?> {
    private var label = 0
    /**
     * Copies the captured values into a new instance bound to the given completion and records the
     * receiver as its scope, so each start works on its own state.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val jsFunc = JSViewModelReifiedCallSuspendLambdaCopyC(viewModel, data, args, funName, completion as Continuation<Any?>)
        jsFunc.scope = value as CoroutineScope
        return jsFunc as Continuation<Unit>
    }
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        return (create(p1, p2) as JSViewModelReifiedCallSuspendLambdaCopyC).invokeSuspend(
            Result.success(Unit)
        )
    }
    private lateinit var scope : CoroutineScope
    override fun invokeSuspend(result: Result<Any?>): Any? {
        if (label != 0) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // A failed resume result is rethrown before any work begins.
        result.exceptionOrNull()?.let { throw it }
        val params: V8Array = V8Array(AndroidApplication.jsRuntime)
        // Reified type argument is only known at the inline call site
        throw NullPointerException()
    }
}
