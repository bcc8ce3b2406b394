// Stand-in for J2V8 (com.eclipsesource.v8), written over Mozilla Rhino so that the app's
// JavaScript bridge runs on the JVM, where J2V8's native library cannot be loaded.
package com.eclipsesource.v8;

import java.lang.reflect.Method;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * A handle on a JavaScript object. Every call enters a Rhino Context on the calling thread and
 * holds the runtime's lock meanwhile (see V8.exec), so handles may be used from any thread.
 */
public class V8Object extends V8Value {

    Scriptable obj;

    V8Object() {
    }

    V8Object(final V8 v8, final Scriptable obj) {
        this.v8 = v8;
        this.obj = obj;
    }

    /** Creates a new, empty JavaScript object in the runtime. */
    public V8Object(final V8 v8) {
        this(v8, v8.exec(cx -> cx.newObject(v8.scope)));
    }

    <T> T run(final V8.Op<T> op) {
        if (isUndefined()) {
            throw new UnsupportedOperationException("undefined");
        }
        checkReleased();
        return v8.exec(op);
    }

    /** this[key] = value; a null value sets null, an undefined handle sets undefined. */
    public V8Object add(final String key, final V8Value value) {
        final Object js = V8.toJS(value);
        return run(cx -> {
            ScriptableObject.putProperty(obj, key, js);
            return this;
        });
    }

    /**
     * this[key] as Integer, Double, Boolean, String, null, a new V8Object / V8Array / V8Function
     * handle, or the undefined handle.
     */
    public Object get(final String key) {
        return run(cx -> v8.toJava(ScriptableObject.getProperty(obj, key)));
    }

    /** this[key]: an undefined handle when it is undefined, null when null; V8RuntimeException when not an object. */
    public V8Object getObject(final String key) {
        return run(cx -> {
            Object value = v8.toJava(ScriptableObject.getProperty(obj, key));
            if (value == null || value instanceof V8Object) {
                return (V8Object) value;
            }
            throw new V8RuntimeException("'" + key + "' is not an object: " + value);
        });
    }

    /** The object's own enumerable keys (Kotlin: keys). */
    public String[] getKeys() {
        return run(cx -> {
            Object[] ids = obj.getIds();
            String[] keys = new String[ids.length];
            for (int i = 0; i < ids.length; i++) {
                keys[i] = String.valueOf(ids[i]);
            }
            return keys;
        });
    }

    /** Adds a JavaScript function jsFunctionName that calls callback and returns undefined. */
    public V8Object registerJavaMethod(final JavaVoidCallback callback, final String jsFunctionName) {
        return putFunction(jsFunctionName, callback, null, null);
    }

    /**
     * Adds a JavaScript function jsFunctionName that calls object.methodName(parameterTypes) by
     * reflection. JavaScript arguments are converted to the parameter types: numbers to
     * int/long/double/float (a fraction for an integral type is an error), strings, booleans,
     * objects and arrays to V8Object / V8Array handles (closed after the call), null and
     * undefined to null (to an undefined handle for a V8Object / V8Array parameter). Missing
     * arguments count as undefined; extra ones are ignored. The method's result goes back to
     * JavaScript (undefined for a void method).
     */
    public V8Object registerJavaMethod(final Object object, final String methodName, final String jsFunctionName,
                                       final Class<?>[] parameterTypes) {
        final Method method;
        try {
            method = object.getClass().getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
        try {
            method.setAccessible(true);
        } catch (RuntimeException e) {
            // a public method of a public class is callable anyway
        }
        return putFunction(jsFunctionName, null, object, method);
    }

    private V8Object putFunction(final String name, final JavaVoidCallback voidCallback, final Object target,
                                 final Method method) {
        return run(cx -> {
            ScriptableObject.putProperty(obj, name, v8.newFunction(voidCallback, target, method));
            return this;
        });
    }

    /** Calls this[name](...parameters) with this object as receiver; the result as get() gives it. */
    public Object executeFunction(final String name, final V8Array parameters) {
        return run(cx -> v8.toJava(v8.callMember(cx, obj, name, v8.args(parameters))));
    }

    /** Calls this[name](...parameters) and drops the result. */
    public void executeVoidFunction(final String name, final V8Array parameters) {
        run(cx -> v8.callMember(cx, obj, name, v8.args(parameters)));
    }

    /** Calls this[name](...parameters); V8RuntimeException unless the result is a string. */
    public String executeStringFunction(final String name, final V8Array parameters) {
        return run(cx -> {
            Object result = v8.callMember(cx, obj, name, v8.args(parameters));
            if (result instanceof CharSequence) {
                return result.toString();
            }
            throw new V8RuntimeException(name + " did not return a string: " + Context.toString(result));
        });
    }

    /**
     * Calls this[name](...parameters); the result as a handle, the undefined handle for
     * undefined, V8RuntimeException for null or a primitive.
     */
    public V8Object executeObjectFunction(final String name, final V8Array parameters) {
        return run(cx -> {
            Object result = v8.toJava(v8.callMember(cx, obj, name, v8.args(parameters)));
            if (result instanceof V8Object) {
                return (V8Object) result;
            }
            throw new V8RuntimeException(name + " did not return an object: " + result);
        });
    }

    /**
     * Calls this[name] with the given Java values as arguments: null, V8Value handles, Integer,
     * Double, Long and Float (as numbers), Boolean, String; anything else is an
     * IllegalArgumentException. A V8Array given here is one argument (an array), not a list.
     */
    public Object executeJSFunction(final String name, final Object... parameters) {
        if (parameters == null) {
            return executeFunction(name, null);
        }
        final Object[] js = new Object[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            js[i] = V8.toJS(parameters[i]);
        }
        return run(cx -> v8.toJava(v8.callMember(cx, obj, name, js)));
    }

    /** JavaScript's String(this), or "[Object released]". */
    @Override
    public String toString() {
        if (released || v8 == null || v8.scope == null) {
            return "[Object released]";
        }
        return v8.exec(cx -> Context.toString(obj));
    }

    /** The handle J2V8 gives for undefined; all accessors throw UnsupportedOperationException. */
    static class Undefined extends V8Object {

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
