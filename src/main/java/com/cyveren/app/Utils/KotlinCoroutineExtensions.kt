/*
 * Runs block as an async child of the receiver scope, awaited from a GlobalScope launch. Failures
 * are logged through Timber, printed, and rethrown. The caller returns at once with no result or
 * handle.
 */
package com.cyveren.app.Utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import timber.log.Timber

fun <T> CoroutineScope.asyncThrowException(context: CoroutineDispatcher = Dispatchers.Default, start : CoroutineStart = CoroutineStart.DEFAULT,
                               block: suspend CoroutineScope.() ->T) {
    GlobalScope.launch(context, start) {
        try {
            this@asyncThrowException.async(context, start, block).await()
        } catch (t: Throwable) {
            Timber.e(t)
            t.printStackTrace()
            // Rethrowing fails the GlobalScope coroutine, which hands the error to the uncaught
            // exception handler.
            throw t
        }
    }
}
