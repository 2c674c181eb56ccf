/*
 * Tests for the numbered-map cache and its reentrant mutex. Puts go either to a numbered map or to
 * the default one, and listeners on a map number hear each change with its old value. A put made
 * while another thread holds the cache lock is held back until unlock. The mutex counts nested
 * acquires and refuses a release from a thread that does not own it.
 */
package com.db.reflex.cache;

import com.db.reflex.cache.lock.Mutex;

import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class CacheTest {

	private final List heard = new ArrayList();
	private final Cache cache = new Cache(2);

	/**
	 * Records each update as key=value/oldValue, so both the order and the old values can be
	 * checked as one string.
	 */
	private void listen() {
		cache.addCacheListener(1, new CacheListener() {
			public void onCacheUpdate(Object key, Object value, Object oldValue) {
				heard.add(key + "=" + value + "/" + oldValue);
			}
		});
	}

	@Test
	public void putsFillNumberedMapsAndTellTheirListeners() {
		listen();
		cache.put(1, "k", "a");
		cache.put(1, "k", "b");
		// This unnumbered put goes to a map that has no listener, so heard gets no third entry.
		cache.put("k", "x");
		Assert.assertEquals("b", cache.get(1, "k"));
		Assert.assertEquals("x", cache.get("k"));
		Assert.assertEquals("[k=a/null, k=b/a]", heard.toString());
	}

	@Test
	public void putWhileAnotherThreadHoldsTheLockWaitsForUnlock() throws Exception {
		listen();
		Thread owner = new Thread() {
			public void run() {
				cache.lockCache();
				try {
					// The sleep runs well past the test, so the unlock happens only when the test
					// interrupts this thread.
					Thread.sleep(10000);
				} catch (InterruptedException e) {
				}
				cache.unlockCache();
			}
		};
		owner.start();
		// Waits until the owner really holds the lock; without this the put could run first and be
		// stored at once.
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return cache.lock.isLocked();
			}
		});
		cache.put(1, "k", "a");
		// The put has returned but stored nothing and told no listener; the value is expected to
		// appear only after the owner unlocks.
		Assert.assertNull(cache.get(1, "k"));
		Assert.assertTrue(heard.isEmpty());
		// The interrupt ends the sleep so the owner unlocks, and join makes sure the unlock and
		// the held-back put are done before checking.
		owner.interrupt();
		owner.join();
		Assert.assertEquals("a", cache.get(1, "k"));
		Assert.assertEquals("[k=a/null]", heard.toString());
	}

	@Test
	public void mutexIsReentrantAndOnlyItsOwnerReleases() throws Exception {
		final Mutex mutex = new Mutex();
		final List thrown = new ArrayList();
		mutex.acquire();
		mutex.acquire();
		// Two acquires need two releases: the first returns false because one hold is left, and
		// only the last returns true.
		Assert.assertFalse(mutex.release());
		Thread other = new Thread() {
			public void run() {
				try {
					// A thread that does not own the mutex must get OwnershipException; it is kept
					// in a list so the main thread can assert on it.
					mutex.release();
				} catch (Mutex.OwnershipException e) {
					thrown.add(e);
				}
			}
		};
		other.start();
		other.join();
		Assert.assertEquals(1, thrown.size());
		Assert.assertTrue(mutex.release());
	}
}
