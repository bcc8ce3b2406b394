// Stand-in for J2V8 (com.eclipsesource.v8), written over Mozilla Rhino so that the app's
// JavaScript bridge runs on the JVM, where J2V8's native library cannot be loaded.
package com.eclipsesource.v8;

import org.mozilla.javascript.Scriptable;

/** A handle on a JavaScript function. */
public class V8Function extends V8Object {

    V8Function(final V8 v8, final Scriptable function) {
        super(v8, function);
    }
}
