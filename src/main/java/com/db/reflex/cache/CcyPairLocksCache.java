package com.db.reflex.cache;

import com.db.reflex.messages.jms.CcyPairLocksListener;

/**
 * Tracks which ccy pairs are locked. A new listener hears only later changes, so locks already in
 * place must be read with getLockedCcyPairs.
 */
public interface CcyPairLocksCache {

	/**
	 * @param ccyPair the ccyPair whose lock status is to be determined
	 * @return true if the ccyPair is locked, else false
	 */
	public boolean isLocked(String ccyPair);
	
	/**
	 * Add a new CcyPairLocksListener which would keep informed about <code>this</code> 
	 * adding this CcyPairLocksListener will not cause any locked ccy pairs to be broadcasted 
	 */
	public void addListener(CcyPairLocksListener listener);
	
	/**
	 * Remove CcyPairLocksListener
	 * @param listener the CcyPairLocksListener to be removed
	 */
	public void removeListener(CcyPairLocksListener listener);
	
	/**
	 * @return a String array of all currently locked ccypairs 
	 */
	public String[] getLockedCcyPairs();
}
