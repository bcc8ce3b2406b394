// Stand-in for J2V8 (com.eclipsesource.v8), written over Mozilla Rhino so that the app's
// JavaScript bridge runs on the JVM, where J2V8's native library cannot be loaded.
package com.eclipsesource.v8;

/**
 * A Java function that JavaScript can call and that returns a value. The result (Integer, Double,
 * Float, Boolean, String, a V8Value or null) is handed back to JavaScript.
 */
public interface JavaCallback {

    Object invoke(V8Object receiver, V8Array parameters);
}
