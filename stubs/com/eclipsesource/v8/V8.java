// Stand-in for J2V8 (com.eclipsesource.v8), written over Mozilla Rhino so that the app's
// JavaScript bridge runs on the JVM, where J2V8's native library cannot be loaded.
package com.eclipsesource.v8;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.locks.ReentrantLock;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.WrappedException;

/**
 * A JavaScript runtime: one Rhino global scope (standard objects, JSON included) that is also
 * this runtime's global V8Object. Rhino runs interpreted, at language version ES6.
 *
 * Threading differs from J2V8: the runtime is not bound to the thread that made it. Each
 * operation takes the runtime's lock (so operations from several threads run one at a time)
 * and enters a Rhino Context on the calling thread for its duration.
 */
public class V8 extends V8Object {

    interface Op<T> {
        T run(Context cx);
    }

    private static final ContextFactory CONTEXTS = new ContextFactory() {
        @Override
        protected Context makeContext() {
            Context cx = super.makeContext();
            cx.setOptimizationLevel(-1);
            cx.setLanguageVersion(Context.VERSION_ES6);
            return cx;
        }
    };

    private static final V8Value UNDEFINED_HANDLE = new V8Object.Undefined();

    private final ReentrantLock lock = new ReentrantLock();
    private final V8Locker locker = new V8Locker(lock);
    ScriptableObject scope;

    private V8() {
        Context cx = CONTEXTS.enterContext();
        try {
            scope = cx.initStandardObjects();
        } finally {
            Context.exit();
        }
        this.v8 = this;
        this.obj = scope;
    }

    /** A new runtime whose global object is this V8 (a V8Object). */
    public static V8 createV8Runtime() {
        return new V8();
    }

    /** The undefined handle: isUndefined() is true, close() does nothing. */
    public static V8Value getUndefined() {
        return UNDEFINED_HANDLE;
    }

    /** The runtime's lock (Kotlin: locker). */
    public V8Locker getLocker() {
        return locker;
    }

    /** Runs a script; its completion value as V8Object.get gives values. */
    public Object executeScript(final String script) {
        return run(cx -> toJava(evaluate(cx, script)));
    }

    public void executeVoidScript(final String script) {
        run(cx -> evaluate(cx, script));
    }

    private Object evaluate(final Context cx, final String script) {
        return cx.evaluateString(scope, script, "script", 1, null);
    }

    /**
     * Releases the runtime; handles on it can no longer be used. Unlike J2V8, handles left open
     * are not counted, so reportMemoryLeaks never leads to an exception.
     */
    public void release(final boolean reportMemoryLeaks) {
        lock.lock();
        try {
            released = true;
            scope = null;
            obj = null;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void close() {
        release(true);
    }

    // ---- internals shared by the handle classes ----

    /** Runs op under the runtime's lock inside a Rhino Context; JavaScript errors become V8RuntimeException. */
    <T> T exec(final Op<T> op) {
        lock.lock();
        try {
            if (scope == null) {
                throw new IllegalStateException("Runtime released");
            }
            Context cx = CONTEXTS.enterContext();
            try {
                return op.run(cx);
            } catch (RhinoException e) {
                throw scriptException(e);
            } finally {
                Context.exit();
            }
        } finally {
            lock.unlock();
        }
    }

    private static RuntimeException scriptException(final RhinoException e) {
        if (e instanceof WrappedException) {
            Throwable wrapped = ((WrappedException) e).getWrappedException();
            if (wrapped instanceof V8RuntimeException) {
                return (V8RuntimeException) wrapped;
            }
            return new V8RuntimeException(wrapped + " (" + e.sourceName() + "#" + e.lineNumber() + ")", wrapped);
        }
        return new V8RuntimeException(e.getMessage(), e);
    }

    /** target[name](...args) with target as receiver. */
    Object callMember(final Context cx, final Scriptable target, final String name, final Object[] args) {
        Object fn = ScriptableObject.getProperty(target, name);
        if (!(fn instanceof Function)) {
            throw new V8RuntimeException("TypeError: " + name + " is not a function");
        }
        return ((Function) fn).call(cx, scope, target, args);
    }

    /** The JavaScript values held by a parameter array (none for null). */
    Object[] args(final V8Array parameters) {
        if (parameters == null) {
            return new Object[0];
        }
        parameters.checkReleased();
        int length = lengthOf(parameters.obj);
        Object[] args = new Object[length];
        for (int i = 0; i < length; i++) {
            args[i] = element(parameters.obj, i);
        }
        return args;
    }

    static int lengthOf(final Scriptable array) {
        return array instanceof NativeArray ? (int) ((NativeArray) array).getLength() : 0;
    }

    static Object element(final Scriptable array, final int index) {
        Object value = ScriptableObject.getProperty(array, index);
        return value == Scriptable.NOT_FOUND ? org.mozilla.javascript.Undefined.instance : value;
    }

    static boolean isUndefined(final Object value) {
        return value instanceof org.mozilla.javascript.Undefined || value == Scriptable.NOT_FOUND
                || value == org.mozilla.javascript.Undefined.SCRIPTABLE_UNDEFINED;
    }

    private static boolean isInteger(final double d) {
        return d == (int) d && !(d == 0 && 1 / d < 0);
    }

    /** The J2V8 type code of a JavaScript value. */
    static int typeOf(final Object value) {
        if (value == null) {
            return NULL;
        }
        if (isUndefined(value)) {
            return UNDEFINED;
        }
        if (value instanceof Boolean) {
            return BOOLEAN;
        }
        if (value instanceof Number) {
            return isInteger(((Number) value).doubleValue()) ? INTEGER : DOUBLE;
        }
        if (value instanceof CharSequence) {
            return STRING;
        }
        if (value instanceof NativeArray) {
            return V8_ARRAY;
        }
        if (value instanceof Function) {
            return V8_FUNCTION;
        }
        if (value instanceof Scriptable) {
            return V8_OBJECT;
        }
        return UNDEFINED;
    }

    /**
     * A JavaScript value as J2V8 hands it to Java: null, the undefined handle, Boolean, Integer
     * (whole numbers in int range), Double, String, or a new V8Array / V8Function / V8Object handle.
     */
    Object toJava(final Object value) {
        switch (typeOf(value)) {
            case NULL:
                return null;
            case BOOLEAN:
                return value;
            case INTEGER:
                return ((Number) value).intValue();
            case DOUBLE:
                return ((Number) value).doubleValue();
            case STRING:
                return value.toString();
            case V8_ARRAY:
                return new V8Array(this, (Scriptable) value);
            case V8_FUNCTION:
                return new V8Function(this, (Scriptable) value);
            case V8_OBJECT:
                return new V8Object(this, (Scriptable) value);
            default:
                return getUndefined();
        }
    }

    /**
     * A Java value as JavaScript gets it: null, undefined (for the undefined handle), the object
     * of a V8Value handle, numbers, booleans, strings; anything else is an IllegalArgumentException.
     */
    static Object toJS(final Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof V8Value) {
            V8Value handle = (V8Value) value;
            if (handle.isUndefined()) {
                return org.mozilla.javascript.Undefined.instance;
            }
            handle.checkReleased();
            return ((V8Object) handle).obj;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean || value instanceof String) {
            return value;
        }
        throw new IllegalArgumentException("Unsupported Object of type: " + value.getClass());
    }

    Function newFunction(final JavaVoidCallback voidCallback, final Object target, final Method method) {
        JavaFunction function = new JavaFunction(voidCallback, target, method);
        function.setParentScope(scope);
        function.setPrototype(ScriptableObject.getFunctionPrototype(scope));
        return function;
    }

    /** A JavaScript function that calls into Java: a JavaVoidCallback or a method. */
    private final class JavaFunction extends BaseFunction {

        private static final long serialVersionUID = 1L;

        private final JavaVoidCallback voidCallback;
        private final Object target;
        private final Method method;

        JavaFunction(final JavaVoidCallback voidCallback, final Object target, final Method method) {
            this.voidCallback = voidCallback;
            this.target = target;
            this.method = method;
        }

        @Override
        public Object call(final Context cx, final Scriptable callScope, final Scriptable thisObj, final Object[] args) {
            V8Object receiver = thisObj == null ? new V8Object.Undefined() : (V8Object) toJava(thisObj);
            V8Array parameters = new V8Array(V8.this, cx.newArray(scope, args.clone()));
            Object[] javaArgs = null;
            try {
                if (voidCallback != null) {
                    voidCallback.invoke(receiver, parameters);
                    return org.mozilla.javascript.Undefined.instance;
                }
                Class<?>[] types = method.getParameterTypes();
                javaArgs = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    javaArgs[i] = toJava(i < args.length ? args[i] : org.mozilla.javascript.Undefined.instance);
                    javaArgs[i] = convert(javaArgs[i], types[i]);
                }
                Object result = method.invoke(target, javaArgs);
                return method.getReturnType() == void.class ? org.mozilla.javascript.Undefined.instance : toJS(result);
            } catch (RhinoException e) {
                throw e;
            } catch (InvocationTargetException e) {
                throw Context.throwAsScriptRuntimeEx(e.getTargetException());
            } catch (Exception e) {
                throw Context.throwAsScriptRuntimeEx(e);
            } finally {
                receiver.close();
                parameters.close();
                if (javaArgs != null) {
                    for (Object arg : javaArgs) {
                        if (arg instanceof V8Value) {
                            ((V8Value) arg).close();
                        }
                    }
                }
            }
        }
    }

    /** Converts a value from toJava to a reflected method's parameter type. */
    private static Object convert(Object value, Class<?> type) {
        if (value instanceof V8Value && ((V8Value) value).isUndefined()) {
            if (type == V8Array.class) {
                return new V8Array.Undefined();
            }
            if (type.isInstance(value)) {
                return value;
            }
            value = null;
        }
        if (value == null) {
            if (type.isPrimitive()) {
                throw new IllegalArgumentException("argument type mismatch: null or undefined for " + type.getName());
            }
            return null;
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (type == int.class || type == Integer.class) {
                if (d == (int) d) {
                    return (int) d;
                }
            } else if (type == long.class || type == Long.class) {
                if (d == (long) d) {
                    return (long) d;
                }
            } else if (type == double.class || type == Double.class) {
                return d;
            } else if (type == float.class || type == Float.class) {
                return (float) d;
            }
        }
        if (type == boolean.class) {
            type = Boolean.class;
        }
        if (type.isInstance(value)) {
            return value;
        }
        throw new IllegalArgumentException("argument type mismatch: " + value + " for " + type.getName());
    }
}
