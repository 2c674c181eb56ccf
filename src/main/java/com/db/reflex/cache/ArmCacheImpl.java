/*
 * Keeps the latest ARM positions and shades pushed by a subscriber, in two numbered maps of the
 * base cache: positions keyed by currency, shades keyed by currency pair. The constructor
 * registers this object with a new subscriber, whose callbacks store each message, replace the
 * previous one for that key and notify cache listeners. Readers then look values up by key.
 */
package com.db.reflex.cache;

import com.db.reflex.database.connection.DBConnection;
import com.db.reflex.messages.config.ArmPosition;
import com.db.reflex.messages.config.ArmShade;
import com.db.reflex.messages.jms.ArmListener;
import com.db.reflex.messages.jms.ArmSubscriber;
import com.db.reflex.reflexIIutils.ConfigurationException;

import javax.jms.JMSException;
import javax.naming.NamingException;

public class ArmCacheImpl extends Cache implements ArmListener, ArmCache {
	
	private ArmSubscriber sub;
	
	/**
	 * Indexes into the two maps created by super(2), so they must stay within 0 and 1.
	 */
	private final int ARMPOS_CACHE   = 0;
	private final int ARMSHADE_CACHE = 1;
	
	
	/**
	 * Subscribes to ARM positions and shades.
	 */
	public ArmCacheImpl(DBConnection conn) throws JMSException, NamingException, ConfigurationException {
		super(2);
		sub = new ArmSubscriber();
		sub.addListener(this);
	}
	
	/**
	 * @see com.db.reflex.messages.jms.ArmListener#armPositionReceived(com.db.reflex.messages.config.ArmPosition)
	 */
	public void armPositionReceived(ArmPosition armPos) {
		this.put(ARMPOS_CACHE, armPos.getCcy(), armPos);
	}

	/**
	 * @see com.db.reflex.messages.jms.ArmListener#armShadeReceived(com.db.reflex.messages.config.ArmShade)
	 */
	public void armShadeReceived(ArmShade armShade) {
		this.put(ARMSHADE_CACHE, armShade.getCcyPair(), armShade);
	}


	/**
	 * @see com.db.reflex.cache.ArmCache#getArmPosition(java.lang.String)
	 */
	public ArmPosition getArmPosition(String ccy) {
		return (ArmPosition) this.get(ARMPOS_CACHE, ccy);
	}

	/**
	 * @see com.db.reflex.cache.ArmCache#getArmShade(java.lang.String)
	 */
	public ArmShade getArmShade(String ccyPair) {
		return (ArmShade) this.get(ARMSHADE_CACHE, ccyPair);
	}

	/**
	 * @see com.db.reflex.cache.ArmCache#getOddPip(java.lang.String)
	 */
	public int getOddPip(String ccyPair) {
		// Example: if no shade has arrived for "GBP/NZD" yet, this returns 0 instead of
		// dereferencing null.
		ArmShade shade = getArmShade(ccyPair);
		if (shade == null)
			return 0;
		return shade.getOddPip();
	}

	/**
	 * @see com.db.reflex.cache.ArmCache#size()
	 */
	public int size() {
		// Counts only shades; positions are not included.
		return size(ARMSHADE_CACHE);
	}
}
