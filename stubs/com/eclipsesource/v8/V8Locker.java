// Stand-in for J2V8 (com.eclipsesource.v8), written over Mozilla Rhino so that the app's
// JavaScript bridge runs on the JVM, where J2V8's native library cannot be loaded.
package com.eclipsesource.v8;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The runtime's lock. Unlike J2V8, a runtime is not bound to one thread: every single operation
 * takes this lock by itself, so any thread may use the runtime. acquire() holds the lock across
 * several operations until release(); other threads wait meanwhile. Acquiring twice on one thread
 * is one hold, as in J2V8.
 */
public class V8Locker {

    private final ReentrantLock lock;
    private Thread owner;

    V8Locker(final ReentrantLock lock) {
        this.lock = lock;
    }

    public void acquire() {
        synchronized (this) {
            if (owner == Thread.currentThread()) {
                return;
            }
        }
        lock.lock();
        synchronized (this) {
            owner = Thread.currentThread();
        }
    }

    public void release() {
        synchronized (this) {
            if (owner == null) {
                return;
            }
            if (owner != Thread.currentThread()) {
                throw new IllegalStateException("V8Locker is held by thread " + owner + ", not by " + Thread.currentThread());
            }
            owner = null;
        }
        lock.unlock();
    }
}
