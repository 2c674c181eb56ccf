package com.db.reflex.cache;

/**
 * Reports the lock status for a ccy pair given as a string, for example GBP/NZD.
 */
public interface CcyLocksCache {

	/**
	 * @param ccyPair the ccyPair whose lock status is to be determined
	 * @return true if the ccyPair is locked, else false
	 */
	public boolean isCcyLocked(String ccyPair);
}
