/*
 * Writes into a shared LongRef the wall-clock time in milliseconds at which the observed lifecycle
 * stopped, and resets it to -1 on start to mean the app is in the foreground.
 */
package com.cyveren.app

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlin.jvm.internal.Ref

class BackgroundTimestampObserver(val dateTimeStamp: Ref.LongRef)
    : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        //App in background
        dateTimeStamp.element = System.currentTimeMillis()
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        //App in foreground
        dateTimeStamp.element = (-1).toLong()
    }
}
