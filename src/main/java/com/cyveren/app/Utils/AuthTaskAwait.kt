/*
 * Suspends a coroutine until a Play services Task completes, resuming with its result on success
 * and rethrowing its exception on failure.
 */
package com.cyveren.app.Utils

import com.google.android.gms.tasks.Task

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun <T> Task<T>.await(): T {
    return suspendCancellableCoroutine { cont ->
        addOnCompleteListener {
            if (it.isSuccessful) {
                cont.resume(it.result)
            } else if (it.isCanceled) {
                // A cancelled task cancels the waiting coroutine instead of resuming it.
                cont.cancel()
            } else {
                cont.resumeWithException(it.exception!!)
            }
        }
        // Cancelling the coroutine only logs the cause here; the task is not cancelled.
        cont.invokeOnCancellation {
            it?.printStackTrace()
        }
    }
}
