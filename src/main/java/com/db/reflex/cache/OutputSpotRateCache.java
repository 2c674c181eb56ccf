/*
 * Keeps the latest spot price per currency pair, fed by price messages from a subscriber created
 * for the given alias. Each received price is stored under its pair through the inherited put, and
 * getPrice reads it back through get. With tradeableRatesOnly set, prices that report themselves
 * as not tradeable are dropped before they reach the cache.
 */
package com.db.reflex.cache;

import com.db.reflex.messages.jms.PriceListener;
import com.db.reflex.messages.jms.PriceSubscriber;
import com.db.reflex.messages.rates.BasicSpotPrice;
import com.db.reflex.messages.rates.ReflexSpotPrice;
import com.db.reflex.reflexIIutils.ConfigurationException;

import javax.jms.JMSException;
import javax.naming.NamingException;

public class OutputSpotRateCache extends Cache implements PriceListener, SpotRateCache{
	/**
	 * When true, priceReceived ignores non-tradeable prices; only the constructor sets it.
	 */
	private boolean tradeableRatesOnly = false;
	public OutputSpotRateCache() throws JMSException, NamingException, ConfigurationException {
		this("OutputSpotRate",false);
	}
	
	public OutputSpotRateCache(boolean tradeableRatesOnly) throws JMSException, NamingException, ConfigurationException {
		this("OutputSpotRate",tradeableRatesOnly);
	}
	
	public OutputSpotRateCache(String aliasName) throws JMSException, NamingException, ConfigurationException {
	    this (aliasName,false);
	}
	
	public OutputSpotRateCache(String aliasName, boolean tradeableRatesOnly) throws JMSException, NamingException, ConfigurationException {
		this.tradeableRatesOnly = tradeableRatesOnly;
		// The subscriber is held only in this local; after registration, prices reach this object
		// through priceReceived.
		PriceSubscriber sub = new PriceSubscriber(aliasName);
		sub.addListener(this);
	}
	
	public void priceReceived(BasicSpotPrice price) {
		if(tradeableRatesOnly && !price.isTradeable())
			return;
		// The cast requires every price from this subscriber to be a ReflexSpotPrice; any other
		// BasicSpotPrice subtype throws ClassCastException here.
		put(price.getCcyPair(),(ReflexSpotPrice)price);
	}
    
    public ReflexSpotPrice getPrice(String ccyPair) {
		// This cast is valid because priceReceived puts only ReflexSpotPrice values.
		return (ReflexSpotPrice)get(ccyPair);
    }
}
