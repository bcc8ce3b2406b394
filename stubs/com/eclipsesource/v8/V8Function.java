// Stand-in for J2V8 (com.eclipsesource.v8), written over Mozilla Rhino so that the app's
// JavaScript bridge runs on the JVM, where J2V8's native library cannot be loaded.
package com.eclipsesource.v8;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

/** A handle on a JavaScript function. */
public class V8Function extends V8Object {

    V8Function(final V8 v8, final Scriptable function) {
        super(v8, function);
    }

    /** Creates a JavaScript function that calls callback and returns its result. */
    public V8Function(final V8 v8, final JavaCallback callback) {
        this(v8, v8.<Scriptable>exec(cx -> v8.newFunction("", callback, null, null, null)));
    }

    /**
     * Calls the function with receiver as this (the global object for null or undefined) and
     * the parameters as arguments; the result as V8Object.get gives values.
     */
    public Object call(final V8Object receiver, final V8Array parameters) {
        return run(cx -> {
            Scriptable self = v8.scope;
            if (receiver != null && !receiver.isUndefined()) {
                receiver.checkReleased();
                self = receiver.obj;
            }
            return v8.toJava(((Function) obj).call(cx, v8.scope, self, v8.args(parameters)));
        });
    }
}
