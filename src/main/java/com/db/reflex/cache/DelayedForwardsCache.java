package com.db.reflex.cache;

import com.db.reflex.messages.rates.ForwardRate;

/** 
 * Interface for accessing delayed forward rates and value dates.
 * 
 * These lag behind the current forward rates and value dates, being
 * snapshots taken at an earlier time.
 */
public interface DelayedForwardsCache
{
	/** 
	 * If there is a delayed value date for the given ccyPair, then
	 * return it;  otherwise, return null. 
	 */
	public String getDelayedValueDate(String ccyPair);
	
	/** 
	 * If there is a delayed forward rate for the given ccyPair, then
	 * return it;  otherwise, return null.
	 */
	public ForwardRate getDelayedRate(String ccyPair);
}
