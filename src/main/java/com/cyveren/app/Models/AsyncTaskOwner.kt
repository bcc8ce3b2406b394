package com.cyveren.app.Models

import java.io.Serializable

/**
 * Repeats the listener's two callbacks and also keeps one listener in asyncListener.
 */
interface AsyncTaskOwner : Serializable {
    fun onAsyncStarted()

    fun onAsyncComplete()

    var asyncListener: AysncTaskListener?
}
