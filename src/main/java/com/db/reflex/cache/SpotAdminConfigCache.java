/*
 * Lookup of currency configuration by pair and of the set of configured pairs, plus listener
 * registration on the underlying caches and a hook for an interest-API message listener.
 */
package com.db.reflex.cache;

import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.interestapi.InterestConfigCarrierListener;

import java.util.Set;

public interface SpotAdminConfigCache {
	public CcyConfig getConfig(String ccyPair, boolean include_ladders);
	public CcyConfig getCcyConfig(String ccyPair);
	public Set getCurrencies();
	public void addSpotAdminConfigCacheListener(CacheListener listener);
	public void addFutureSourceCacheListener(CacheListener listener);
	public int size();
	public void addCacheListener(CacheListener listener);
	public void removeCacheListener(CacheListener listener);
	public void setInterestAPIMessageListener(InterestConfigCarrierListener listener);
	
}
