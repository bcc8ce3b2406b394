package com.cyveren.app.ViewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until this [LiveData] delivers a value to an observer bound to [owner], and returns that value.
 */
suspend fun <T : Any> LiveData<T>.await(owner: LifecycleOwner): T {
        // Resumes with the first value the observer receives; LiveData delivers only while owner
        // is at least STARTED.
        return suspendCancellableCoroutine { continuation ->

            val observer = Observer<T> { value ->
                if (continuation.isActive) continuation.resume(value!!)
            }
            observe( owner, observer)
        }
    }
