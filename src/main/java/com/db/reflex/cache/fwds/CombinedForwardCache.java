/*
 * Read access to forward rates by ccy pair, plus cache-update listener registration.
 */
package com.db.reflex.cache.fwds;

import com.db.reflex.cache.CacheListener;

public interface CombinedForwardCache
{
    public Object getForwardRate(String ccyPair);
    public void addCacheListener(CacheListener l);
    public void removeCacheListener(CacheListener l);
}
