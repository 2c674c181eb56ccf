package com.db.reflex.messages.fwdmessages;

import com.db.reflex.messages.rates.ForwardRate;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A new style forward rate: the forward points of a currency pair from one source, by tenor.
 */
public class NewForwardRate implements Serializable {

	private String ccyPair;
	private String source;
	private Map points;

	public NewForwardRate(String ccyPair, String source, Map points) {
		this.ccyPair = ccyPair;
		this.source = source;
		this.points = new HashMap(points);
	}

	/**
	 * Builds a new style rate from an old style one; it has no points yet.
	 */
	public static NewForwardRate convert(ForwardRate rate) {
		return new NewForwardRate(rate.getCcyPair(), rate.getSource(), new HashMap());
	}

	/**
	 * Applies the changed points to this rate in place.
	 */
	public void update(ForwardChanges changes) {
		points.putAll(changes.getPoints());
	}

	public String getCcyPair() {
		return ccyPair;
	}

	public String getSource() {
		return source;
	}

	public Map getPoints() {
		return points;
	}
}
