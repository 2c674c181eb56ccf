package com.db.reflex.cache;

import com.db.reflex.messages.rates.ReflexSpotPrice;

/**
 * <p><b>Title: </b>SpotRateCache.java</p>
 * <p><b>Description: </b>  Caches last updated spot rates for all ccypairs, and
 * allows you to listen for updates.</p>
 */
public interface SpotRateCache
{
    /**
     * Cached price for a single currency pair, looked up by the pair string.
     */
    public ReflexSpotPrice getPrice(String ccyPair);
    public void addCacheListener(CacheListener l);
}
