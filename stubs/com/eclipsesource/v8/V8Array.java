// Stand-in for J2V8 (com.eclipsesource.v8), written over Mozilla Rhino so that the app's
// JavaScript bridge runs on the JVM, where J2V8's native library cannot be loaded.
package com.eclipsesource.v8;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/** A handle on a JavaScript array; also used to pass parameters to and from functions. */
public class V8Array extends V8Object {

    V8Array() {
    }

    V8Array(final V8 v8, final Scriptable array) {
        super(v8, array);
    }

    /** Creates a new, empty JavaScript array in the runtime. */
    public V8Array(final V8 v8) {
        this(v8, v8.exec(cx -> cx.newArray(v8.scope, 0)));
    }

    public int length() {
        return run(cx -> V8.lengthOf(obj));
    }

    /** The V8Value type code of this[index] (UNDEFINED past the end). */
    public int getType(final int index) {
        return run(cx -> V8.typeOf(V8.element(obj, index)));
    }

    /** this[index] as V8Object.get gives values (Kotlin: array[index]). */
    public Object get(final int index) {
        return run(cx -> v8.toJava(V8.element(obj, index)));
    }

    /** this[index]; V8RuntimeException unless it is a whole number in int range. */
    public int getInteger(final int index) {
        return run(cx -> {
            Object value = V8.element(obj, index);
            if (V8.typeOf(value) != INTEGER) {
                throw new V8RuntimeException("element " + index + " is not an integer: " + Context.toString(value));
            }
            return ((Number) value).intValue();
        });
    }

    /** this[index]; V8RuntimeException unless it is a string. */
    public String getString(final int index) {
        return run(cx -> stringAt(index));
    }

    /** this[index] .. this[index + length - 1]; V8RuntimeException unless all are strings. */
    public String[] getStrings(final int index, final int length) {
        return run(cx -> {
            String[] strings = new String[length];
            for (int i = 0; i < length; i++) {
                strings[i] = stringAt(index + i);
            }
            return strings;
        });
    }

    private String stringAt(final int index) {
        Object value = V8.element(obj, index);
        if (value instanceof CharSequence) {
            return value.toString();
        }
        throw new V8RuntimeException("element " + index + " is not a string: " + Context.toString(value));
    }

    /**
     * Pushes null, a V8Value's value, a number (Integer, Double, Long, Float ...), a Boolean or a
     * String; anything else is an IllegalArgumentException.
     */
    public V8Array push(final Object value) {
        return append(V8.toJS(value));
    }

    public V8Array pushNull() {
        return append(null);
    }

    public V8Array pushUndefined() {
        return append(org.mozilla.javascript.Undefined.instance);
    }

    private V8Array append(final Object jsValue) {
        return run(cx -> {
            ScriptableObject.putProperty(obj, V8.lengthOf(obj), jsValue);
            return this;
        });
    }

    /** The handle J2V8 gives for an undefined array; all accessors throw UnsupportedOperationException. */
    static class Undefined extends V8Array {

        @Override
        public boolean isUndefined() {
            return true;
        }

        @Override
        public void close() {
        }

        @Override
        public String toString() {
            return "undefined";
        }
    }
}
