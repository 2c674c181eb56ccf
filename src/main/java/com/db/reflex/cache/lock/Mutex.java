package com.db.reflex.cache.lock;

import com.db.reflex.reflexIIutils.Utils;

import org.apache.log4j.Logger;

/**
 * Reentrant lock: the owning thread may acquire repeatedly, and must release once per acquire.
 */
public class Mutex implements Semaphore {
    
    private static Logger log = Utils.getLogger(Mutex.class);

    private int lockCount = 0;
    private Thread owner = null;
    
    public Mutex() {
    }
    
    public static class OwnershipException extends RuntimeException {
        public OwnershipException() {
            super("Thread calling release() doesn't own Mutex");
        }
    }
    
    public synchronized void acquire() {
        while (!acquireLock()) {
            //The lock is owned by another thread, so wait
            try {
                // Interruption is logged and waiting resumes, so acquire only returns once the
                // lock is held.
                wait();
            } catch (InterruptedException e) {
                log.warn("Interrupted", e);
            }
        }
    }
    
    private synchronized boolean acquireLock() {
        if (owner == null) {
            //There is no owner, so this thread gains ownership and takes the first lock
            owner = Thread.currentThread();
            lockCount = 1;
            return true;
        } else {
            if (owner == Thread.currentThread()) {
                //This thread is the owner, so increment the lock count and succeed
                lockCount++;
                return true;
            } else {
                //The lock is owned by another thread
                return false;
            }
        }
    }
    
    /**
     * Returns true only when the last nested hold is released and the owner cleared.
     */
    public synchronized boolean release() {
        if (owner != Thread.currentThread()) {
            throw new OwnershipException();
        }
        
        //Decrement the count
        lockCount--;
        
        if (lockCount <= 0) {
            //The count is 0.  Clear the owner.
            owner = null;
            //Notify any waiting threads that something has changed
            notify();
            return true;
        }
        
        return false;
    }
    
    /**
     * False when free or held by the calling thread; true only if another thread holds it.
     */
    public synchronized boolean isLocked() {
        if (owner != null && owner != Thread.currentThread()) {
            return true;
        }
        return false;
    }

}
