package com.db.reflex.messages.rates;

/**
 * A spot price published by this system.
 */
public class ReflexSpotPrice extends BasicSpotPrice {

	public ReflexSpotPrice(String ccyPair, String source, boolean tradeable) {
		super(ccyPair, source, tradeable);
	}
}
