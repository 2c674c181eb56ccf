package com.db.reflex.cache;

import com.db.reflex.messages.jms.PriceListener;
import com.db.reflex.messages.jms.PriceSubscriber;
import com.db.reflex.messages.rates.BasicSpotPrice;
import com.db.reflex.reflexIIutils.ConfigurationException;

import javax.jms.JMSException;
import javax.naming.NamingException;

/**
 * Input SpotRateCache
 * 
 * This class is used to cache up spot rates which are
 * listened on the InputSpotRate channel, keyed by
 * currency pair and source.
 *
 */
public class InputSpotRateCache extends Cache implements PriceListener 
{
	private PriceSubscriber sub;
	public InputSpotRateCache()throws JMSException, NamingException, ConfigurationException
	{
		sub = new PriceSubscriber("InputSpotRate", false);
		sub.addListener(this);
		// The subscriber starts here, so prices may arrive before the constructor returns.
		sub.start();
	}
	
	/**
	 * Implement the PriceListener interface - cache the received price.
	 */
	public void priceReceived(BasicSpotPrice price)
	{
		put(generateKey(price.getCcyPair(), price.getSource()), price);		
	}
	
	/**
	 * The key is the pair followed directly by the source, so "EURUSD" and "SRC" give "EURUSDSRC".
	 * Both put and get must build it this way.
	 */
	private static String generateKey(String ccypair, String source)
	{
		return new StringBuffer().append(ccypair).append(source).toString();
	}
	
	public BasicSpotPrice getSpotRate(String ccypair, String source)
	{
		return (BasicSpotPrice)get(generateKey(ccypair, source));
	}
}
