package com.cyveren.app.ViewModels

import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Object

/**
 * Turns a value returned by JS into plain Kotlin values, for printing.
 */
object JSDataConverter {
    /**
     * Arrays become lists and objects maps, each entry converted the same way; anything else is
     * returned as it is.
     */
    fun parseMpVal(value: Any): Any? = when (value) {
        is V8Array -> (0 until value.length()).map { i -> value.get(i)?.let { parseMpVal(it) } }
        is V8Object -> value.keys.associateWith { key -> value.get(key)?.let { parseMpVal(it) } }
        else -> value
    }
}
