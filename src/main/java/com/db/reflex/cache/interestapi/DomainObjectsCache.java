/*
 * Read access to interest API configuration: per-pair and per-currency configs by category and
 * time slot, common pair configs and tradeability flags, plus listener registration for changes.
 */
package com.db.reflex.cache.interestapi;

import com.db.reflex.messages.interestapi.InterestCcyLimitsConfig;
import com.db.reflex.messages.interestapi.InterestCcyPairCommonConfig;
import com.db.reflex.messages.interestapi.InterestCcyPairConfig;
import com.db.reflex.messages.interestapi.InterestTradeability;

public interface DomainObjectsCache {

	public static String BEAN_NAME = "domainObjectsCache";

	public void addListener(DomainObjectsListener listener);
	
	public void removeListener(DomainObjectsListener listener);
	
	public InterestCcyPairConfig[] getConfigsForCcyPair(String ccyPair);
	
	public InterestCcyLimitsConfig[] getConfigsForCcy(String ccy);
	
	public InterestCcyPairCommonConfig getCommonConfig(String ccyPair);
	
	public InterestCcyPairCommonConfig[] getCommonConfigs();
	
	/**
	 * Returns one config selected by pair, category name and time slot name, or null.
	 */
	public InterestCcyPairConfig getCcyPairConfig(String ccyPair,String category,String timeSlot);
	
	public InterestCcyLimitsConfig getCcyConfig(String ccy,String category,String timeSlot);
	
	/**
	 * Accepts either a currency or a pair, combined with the category to form the key.
	 */
	public InterestTradeability getTradeability(String ccyOrCcyPair,String category);
	
}
