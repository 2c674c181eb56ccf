/*
 * Callback with a batch of currency pairs and one locked flag that applies to all of them.
 */
package com.db.reflex.messages.jms;

public interface CcyPairLocksListener {
	void ccyPairsLockChanged(String[] ccyPairs, boolean locked);
}
