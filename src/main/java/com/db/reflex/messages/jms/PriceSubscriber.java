package com.db.reflex.messages.jms;

import com.db.reflex.messages.rates.BasicSpotPrice;
import com.db.reflex.reflexIIutils.ConfigurationException;

import javax.jms.JMSException;
import javax.naming.NamingException;

/**
 * Spot prices (BasicSpotPrice and subclasses) from the topic named by an alias.
 */
public class PriceSubscriber extends AbstractSubscriber {

	public PriceSubscriber(String alias) throws JMSException, NamingException, ConfigurationException {
		this(alias, true);
	}

	/**
	 * With start false, prices are held until start() is called.
	 */
	public PriceSubscriber(String alias, boolean start) throws JMSException, NamingException, ConfigurationException {
		super(alias, start);
	}

	public void addListener(PriceListener listener) {
		add(listener);
	}

	protected boolean dispatch(Object message) {
		if (!(message instanceof BasicSpotPrice)) return false;
		Object[] l = listeners();
		for (int i = 0; i < l.length; i++) ((PriceListener)l[i]).priceReceived((BasicSpotPrice)message);
		return true;
	}
}
