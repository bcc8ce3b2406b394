package com.cyveren.app.Utils

import android.util.SparseArray
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.WeakHashMap

// Returns the still referenced value, or a newly created one after storing it
fun <T> SparseArray<WeakReference<T>>.keep(key : Int, cb :() ->T) :T {
    // A cleared reference counts as absent, so the value is built again.
    this.get(key)?.get()?.let { return it }
    return cb().also { this.put(key, WeakReference(it)) }
}

// Returns the stored value, or a newly created one after storing it
fun <T,R> WeakHashMap<T,R>.keep(key : T, cb :() ->R) :R? = this.get(key) ?: cb().also { this.put(key, it) }

/**
 * A null result can mean either a missing key or a stored null.
 */
fun <T,R> HashMap<T,R>.pop(key : T) :R? {
    val v : R? = this.get(key)
    this.remove(key)
    return v
}

/**
 * Returns the previous value for key, or null.
 */
fun <T,R> HashMap<T,R>.push (key : T, value : R) =  this.put(key, value)

/**
 * Stored weakly, so the value can disappear once nothing else holds it.
 */
fun <T> SparseArray<WeakReference<T>>.putKey(key : Int, value : T) {
    this.put(key, WeakReference(value))
}
