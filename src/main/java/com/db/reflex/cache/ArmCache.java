package com.db.reflex.cache;

import com.db.reflex.messages.config.ArmPosition;
import com.db.reflex.messages.config.ArmShade;

/**
 * Read access to the latest ARM data: shades are keyed by ccy pair and positions by ccy. Each new
 * message replaces the previous one for its key, and lookups return null or 0 until one arrives.
 */
public interface ArmCache {
	
	/**
	 * Returns the ArmShade for the ccypair specified.
	 * @param ccyPair e.g. GBP/NZD
	 * @return The last ArmShade received for the given ccy pair, or null if no ArmShade has been received.
	 */
	public ArmShade getArmShade(String ccyPair);
	
	/**
	 * Returns the ArmPosition for the ccy specified.
	 * @param ccy e.g. USD
	 * @return The last ArmPosition received for the given ccy, or null if no ArmPosition has been received.
	 */
	public ArmPosition getArmPosition(String ccy);
	
	/**
	 * Returns the odd pip size for the ccypair specified.
	 * @param ccyPair e.g. GBP/NZD
	 * @return The odd pip size for the given ccy pair, or 0 if no ArmShade has been received.
	 */
	public int getOddPip(String ccyPair);

	/**
	 * Adds a cache listener.
	 */
	public void addCacheListener(CacheListener o);

	/**
	 * Returns the number of shades in the cache.
	 */
	public int size();


	/**
	 * Remove this cache listener.
	 */
	public void removeCacheListener(CacheListener o);
}
