/*
 * Holds a fixed number of hash maps selected by index, each with its own listener list, and lets
 * callers lock the whole set through a mutex. Writes made while locked go into matching temporary
 * maps and notify no one. unlockCache replays them into the real maps through put, which notifies
 * listeners at that point. Reads and key/value views come only from the real maps, so writes made
 * under the lock stay invisible until unlock. Listeners run outside the monitor on this instance
 * but inside the lock on the listener vector.
 */
package com.db.reflex.cache;

import com.db.reflex.cache.lock.Lockable;
import com.db.reflex.cache.lock.Mutex;
import com.db.reflex.cache.lock.Semaphore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * A set of numbered hash map caches, each with its own listeners.
 * While the cache is locked, puts go to temporary caches which are
 * merged into the real caches when the lock is released.
 */
public class Cache implements Lockable {
	
	protected static final int DEFAULT_CACHE = 0;

	/**
	 * Indexed by cache number. caches, cacheListeners and tempCaches all get the same length in
	 * the constructor, and no method here adds or removes entries later. An out-of-range
	 * cacheNumber throws from Vector.get.
	 */
	private Vector caches;
	private Vector cacheListeners;
	private Vector tempCaches;

	// strict locking mechanism (like in a database acquire, release)
	protected final Semaphore lock = new Mutex();

	public Cache() {
		this(1);
	}

	public Cache(int numberOfCaches) {
	    caches = new Vector();
	    tempCaches = new Vector();
		cacheListeners = new Vector();
		
		// Example: numberOfCaches 2 builds caches 0 and 1, each with an empty listener list and
		// its own temp map.
		for (int newCache = 0; newCache < numberOfCaches; newCache++) {
			Map cache = new HashMap();
			caches.add(cache);
			
			List listeners = new ArrayList();
			cacheListeners.add(listeners);

			// temp cache used for transaction-like mechanism (eg end of day processing)
		    cache = new HashMap();
		    tempCaches.add(cache);
		}
	}
	
	public synchronized String toString () {
		String string = new String();
		
		for (int cache = 0; cache < caches.size(); cache++) {
			if (!((Map)caches.get(cache)).isEmpty()) {
			    string += cache + ": " + ((Map) caches.get(cache)).toString() + "\n";
			}
		}

		return string ;
	}

	public void put (Object key, Object value) {
		put(DEFAULT_CACHE, key, value, true);
	}

	public void put (Object key, Object value, boolean tellListeners) {
		put(DEFAULT_CACHE, key, value, tellListeners);
	}

	public void put(int cacheNumber, Object key, Object value) {
		put(cacheNumber, key, value, true);
	}

	public void put(int cacheNumber, Object key, Object value, boolean tellListeners) {
	    Vector cachesToUse = this.caches;

		// While locked, the value goes to the temp map with the same number and listeners are
		// skipped. It reaches the real map and the listeners on unlockCache.
		if (lock.isLocked()) {
		    cachesToUse = this.tempCaches;
		}
		
		Object oldValue; 
		synchronized (this) {
		    Map cache = (Map) cachesToUse.get(cacheNumber);
		    // oldValue is the previous mapping in whichever map was written, or null if there was
		    // none, and listeners receive it.
		    oldValue = cache.put(key, value);
		}
		if (tellListeners && (cachesToUse == this.caches)) {
		    tellListeners(cacheNumber, key, value, oldValue);
		}
	}

	protected void tellListeners (Object key, Object value, Object oldValue) {
		tellListeners(DEFAULT_CACHE, key, value, oldValue);
	}

	protected void tellListeners (int cacheNumber, Object key, Object value, Object oldValue) {
		synchronized (cacheListeners) {
			CacheListener cl;
			
			List listeners = (List) cacheListeners.get(cacheNumber);
			for (Iterator it = listeners.iterator(); it.hasNext(); ) {
				cl = (CacheListener) it.next();
				cl.onCacheUpdate(key, value, oldValue);
			}
		}
	}

	public int size(int cacheNumber) {
		return ((Map) caches.get(cacheNumber)).size();
	}

	/**
	 * Returns the map's own view rather than a copy, so it reflects later puts to the real map.
	 */
	public Set keySet () {
		return keySet(DEFAULT_CACHE);
	}

	public Set keySet (int cacheNumber) {
		return ((Map) caches.get(cacheNumber)).keySet();
	}

	public Collection values () {
		return values(DEFAULT_CACHE);
	}

	public Collection values (int cacheNumber) {
		return ((Map) caches.get(cacheNumber)).values();
	}

	/**
	 * Moves every entry of one map into another, overwriting equal keys, and empties the source;
	 * no listeners are told. While locked, it acts on the temp maps instead.
	 */
	public void move(int sourceCacheNumber, int targetCacheNumber) {
	    Vector cachesToUse = this.caches;

		if (lock.isLocked()) {
		    cachesToUse = this.tempCaches;
		}
		
	    Map sourceCache = (Map) cachesToUse.get(sourceCacheNumber);
	    Map targetCache = (Map) cachesToUse.get(targetCacheNumber);
	    
	    targetCache.putAll(sourceCache);
	    sourceCache.clear();
	}
	
	public Object get (Object key) {
		return get(DEFAULT_CACHE, key);
	}

	public synchronized Object get(int cacheNumber, Object key) {
		return ((Map) caches.get(cacheNumber)).get(key);
	}

	public void addCacheListener(CacheListener cl) {
		for(int cacheNumber = 0; cacheNumber < caches.size(); cacheNumber++) {
			addCacheListener(cacheNumber, cl);
		}
	}

	public void addCacheListener(int cacheNumber, CacheListener cl) {
		synchronized (cacheListeners) {
			List listeners = (List) cacheListeners.get(cacheNumber);
			listeners.add(cl);
		}
	}

	public void removeCacheListener(CacheListener cl) {
		for(int cacheNumber = 0; cacheNumber < caches.size(); cacheNumber++) {
			removeCacheListener(cacheNumber, cl);
		}
	}

	public synchronized void removeCacheListener(int cacheNumber, CacheListener cl) {
		synchronized (cacheListeners) {
		    List listeners = (List) cacheListeners.get(cacheNumber);
		    listeners.remove(cl);
		}
	}

	/**
	 * Keys are copied into a String array, so a non-String key makes toArray throw
	 * ArrayStoreException. Example: keys "USD" and "EUR" return ["EUR", "USD"].
	 */
	public Object[] getKeysAsSortedArray(int cacheNumber) {
		Map cache = (Map) caches.get(cacheNumber);
		Set keySet = cache.keySet();
		String[] keys = new String[keySet.size()];
	
		keySet.toArray(keys);
		Arrays.sort(keys);
	
		return keys;
	}

	public void lockCache() {
		lock.acquire();  
    }

	public void unlockCache() {
		// Temp entries are flushed only when release returns true; otherwise they stay in the temp
		// maps.
		if (lock.release()) {
		    // No longer locked, empty temp caches into real caches 
		    for (int i=0; i<tempCaches.size(); i++) {
		        Map tempCache = (Map) tempCaches.get(i);
		        Map entries;
		        synchronized (this) {
		            // Each temp map is copied and cleared in one synchronized step before
		            // replaying, so the replay loop iterates a private copy.
		            entries = new HashMap(tempCache);
		            tempCache.clear();
		        }
		        
		        Iterator iter = entries.entrySet().iterator();
		        while (iter.hasNext()) {
		            Map.Entry item = (Map.Entry) iter.next();
		            // Replays through put with listeners on, so each deferred entry notifies
		            // listeners now, one entry at a time, in HashMap order.
		            put(i, item.getKey(), item.getValue());
		        }
		    }
		}
    }
	
}
