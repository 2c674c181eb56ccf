/*
 * Lock contract with acquire, a boolean-returning release, and a locked-state query.
 */
package com.db.reflex.cache.lock;

public interface Semaphore {
    void acquire();
    boolean release();
    boolean isLocked();
}
