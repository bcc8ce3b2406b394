/*
 * Stores Kotlin callbacks under random integer keys so that Kotlin code, or JavaScript running in
 * a J2V8 runtime through the global javaCallback, can later invoke them by key. Each invocation
 * parses an optional JSON error into ErrorResponse and calls the callback with the data and any
 * extra string arguments. The callback is then removed unless it is marked as repeating. Keys with
 * no registered callback are ignored.
 */
package com.cyveren.app.JavaScriptBridge

import android.util.Log

import androidx.collection.SparseArrayCompat

import com.eclipsesource.v8.JavaVoidCallback
import com.eclipsesource.v8.V8
import com.eclipsesource.v8.V8Object
import com.eclipsesource.v8.V8Value
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder

import java.util.Random

abstract class JsCallback private constructor() {
    companion object {
        val random = Random()
        /**
         * Values use star projections, so each lookup casts them back to a callback that accepts
         * Any? data.
         */
        val callbackRegistry: SparseArrayCompat<Function3<ErrorResponse?, *, Array<String>?, *>> = SparseArrayCompat()

        fun <T> executeCallback(
            key: Int,
            errorString: String? = null,
            data: T?,
            args: Array<String>? = null,
            repeat: Boolean = false
        ) {
            val cb = callbackRegistry.get(key) as ((ErrorResponse?, Any?, Array<String>?) -> Unit?)?
            if (cb != null) {
                val error: ErrorResponse? = if (errorString != null) {
                    // A JSON null error string throws NullPointerException instead of producing a
                    // null error.
                    JsonBuilder.instance.adapter(ErrorResponse::class.java).fromJson(errorString)
                        ?: throw NullPointerException()
                } else {
                    null
                }

                cb(error, data, args)

                // Removing the entry after the call makes callbacks single-use by default.
                if (!repeat) callbackRegistry.remove(key)
            }
        }

        fun <T> registerCallback(cb: (error: ErrorResponse?, data: T?, args: Array<String>?) -> Unit): Int {
            // The key can be negative, because nextInt spans the whole Int range.
            val key = random.nextInt()
            callbackRegistry.put(key, cb as ((error: ErrorResponse?, data: Any?, args: Array<String>?) -> Unit?))
            return key
        }

        fun registerJ2V8JavaMethod(runtime: V8) {
            runtime.registerJavaMethod(
                JavaVoidCallback { _, p ->
                    if (p.length() < 2) {
                        Log.e("androidj2v8hook", "In-sufficient arguments for JavaCallback")
                    } else {
                        var repeat = false

                        // String keys marked with "repeat#" keep their callback registered after it runs
                        val key = if (p.getType(0) == V8Value.INTEGER) {
                            p.getInteger(0)
                        } else {
                            val keyStr = p.getString(0)
                            repeat = keyStr.contains("repeat#")
                            // "repeat#42" gives key 42 with repeat set. "42" also gives 42,
                            // because substringAfter returns the whole string when the marker is
                            // absent. Non-numeric text throws NumberFormatException.
                            keyStr.substringAfter("repeat#").toInt()
                        }

                        val error = if (p[1] != null) p.getString(1) else null

                        // With five arguments, getStrings(3, 2) collects the values at indices 3
                        // and 4.
                        val args = if (p.length() > 3) p.getStrings(3, p.length() - 3) else null

                        // V8 objects pass through unchanged, and any other value is read as a
                        // string.
                        val parameter = p.get(2)?.run { if (this is V8Object) this else p.getString(2) }

                        val cb = callbackRegistry.get(key) as ((ErrorResponse?, Any?, Array<String>?) -> Unit?)?

                        if (cb != null) {
                            val err: ErrorResponse? = if (error != null) {
                                JsonBuilder.instance.adapter(ErrorResponse::class.java).fromJson(error)
                                    ?: throw NullPointerException()
                            } else {
                                null
                            }

                            cb(err, parameter, args)

                            if (!repeat) callbackRegistry.remove(key)
                        }
                    }
                }, "javaCallback"
            )
        }
    }
}
