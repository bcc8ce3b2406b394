package com.cyveren.app.Utils

/**
 * Named events between screens, adapters and fragments: emit calls every callback registered for
 * the event, in registration order, on the emitting thread.
 */
class EventEmitter {

    private class Listener(val owner: Any?, val cb: (Any?) -> Unit)

    private val listeners = HashMap<String, MutableList<Listener>>()

    /**
     * The payload given to emit is passed to cb as it is; its type must be the one cb declares.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> on(event: String, cb: (T) -> Unit) {
        synchronized(listeners) {
            listeners.getOrPut(event) { ArrayList() }.add(Listener(null, cb as (Any?) -> Unit))
        }
    }

    /**
     * As on(event, cb), with cb tied to owner, so that off(event, owner) removes it.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> on(event: String, owner: Any, cb: (T) -> Unit) {
        synchronized(listeners) {
            listeners.getOrPut(event) { ArrayList() }.add(Listener(owner, cb as (Any?) -> Unit))
        }
    }

    /**
     * Removes from the event the callback cbOrOwner, or every callback registered for the owner
     * cbOrOwner.
     */
    fun off(event: String, cbOrOwner: Any) {
        synchronized(listeners) {
            listeners[event]?.removeAll { it.cb === cbOrOwner || it.owner === cbOrOwner }
        }
    }

    fun emit(event: String, data: Any?) {
        // A copy, so callbacks may register or remove callbacks while the event is delivered.
        val callbacks = synchronized(listeners) { listeners[event]?.toList() } ?: return
        callbacks.forEach { it.cb(data) }
    }
}
