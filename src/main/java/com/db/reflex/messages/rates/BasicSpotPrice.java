/*
 * Immutable serializable spot price holding a currency pair, a source and a tradeable flag.
 * PriceSubscriber accepts it and any subclass, such as ReflexSpotPrice.
 */
package com.db.reflex.messages.rates;

import java.io.Serializable;

/**
 * A spot price of a currency pair from one source.
 */
public class BasicSpotPrice implements Serializable {

	private String ccyPair;
	private String source;
	private boolean tradeable;

	public BasicSpotPrice(String ccyPair, String source, boolean tradeable) {
		this.ccyPair = ccyPair;
		this.source = source;
		this.tradeable = tradeable;
	}

	public String getCcyPair() {
		return ccyPair;
	}

	public String getSource() {
		return source;
	}

	public boolean isTradeable() {
		return tradeable;
	}
}
