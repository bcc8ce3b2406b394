// Stand-in for J2V8 (com.eclipsesource.v8), written over Mozilla Rhino so that the app's
// JavaScript bridge runs on the JVM, where J2V8's native library cannot be loaded.
package com.eclipsesource.v8;

/**
 * Thrown when a script or function throws (a JavaScript error, or a Java exception thrown by a
 * Java callback that JavaScript did not catch, given as the cause), and when a result does not
 * have the type asked for (where J2V8 throws its subclass V8ResultUndefined).
 */
public class V8RuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public V8RuntimeException(final String message) {
        super(message);
    }

    public V8RuntimeException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
