package com.cyveren.app.ViewModels

import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Object
import com.eclipsesource.v8.V8Value

/**
 * Turns a value returned by JS into plain Kotlin values, for printing.
 */
object JSDataConverter {
    /**
     * Arrays become lists and objects maps, each entry converted the same way; anything else is
     * returned as it is.
     */
    fun parseMpVal(value: Any): Any? = when (value) {
        is V8Array -> (0 until value.length()).map { i -> value.get(i)?.let { convertAndRelease(it) } }
        is V8Object -> value.keys.associateWith { key -> value.get(key)?.let { convertAndRelease(it) } }
        else -> value
    }

    private fun convertAndRelease(child: Any): Any? = try {
        parseMpVal(child)
    } finally {
        if (child is V8Value) child.release()
    }
}
