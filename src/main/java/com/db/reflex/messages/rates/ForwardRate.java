package com.db.reflex.messages.rates;

import java.io.Serializable;

/**
 * An old style forward rate of a currency pair from one source.
 */
public class ForwardRate implements Serializable {

	private String ccyPair;
	private String source;

	public ForwardRate(String ccyPair, String source) {
		this.ccyPair = ccyPair;
		this.source = source;
	}

	public String getCcyPair() {
		return ccyPair;
	}

	public String getSource() {
		return source;
	}
}
