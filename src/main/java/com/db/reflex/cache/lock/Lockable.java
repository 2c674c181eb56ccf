package com.db.reflex.cache.lock;

/**
 * Interface to denote classes that require locking functionality when reading or writing to
 * their cache.
 */
public interface Lockable {
    /**
     * Must be called on all write access to the cache
     */
    void lockCache();

    /**
     * Must be called after all write access to the cache
     */
    void unlockCache();
}
