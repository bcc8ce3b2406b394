// Stand-in for J2V8 (com.eclipsesource.v8), written over Mozilla Rhino so that the app's
// JavaScript bridge runs on the JVM, where J2V8's native library cannot be loaded.
package com.eclipsesource.v8;

import java.io.Closeable;

/**
 * A Java handle on a JavaScript value. Closing (or releasing) a handle does not change the
 * JavaScript value; using a closed handle throws IllegalStateException, as in J2V8.
 */
public abstract class V8Value implements Closeable {

    // Type codes as J2V8 defines them (getType results).
    public static final int NULL = 0;
    public static final int INTEGER = 1;
    public static final int DOUBLE = 2;
    public static final int BOOLEAN = 3;
    public static final int STRING = 4;
    public static final int V8_ARRAY = 5;
    public static final int V8_OBJECT = 6;
    public static final int V8_FUNCTION = 7;
    public static final int UNDEFINED = 99;

    V8 v8;
    boolean released;

    V8Value() {
    }

    /** True for the handle J2V8 gives for a JavaScript undefined. */
    public boolean isUndefined() {
        return false;
    }

    @Override
    public void close() {
        released = true;
    }

    /** J2V8's older name for close(). */
    public void release() {
        close();
    }

    void checkReleased() {
        if (released) {
            throw new IllegalStateException("Object released");
        }
    }
}
