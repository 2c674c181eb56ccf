/*
 * Callback that Cache invokes after each notifying put, with the replaced value or null.
 */
package com.db.reflex.cache;

public interface CacheListener {

	public void onCacheUpdate (Object key, Object value, Object oldValue);

}
