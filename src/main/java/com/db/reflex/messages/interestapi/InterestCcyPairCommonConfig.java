package com.db.reflex.messages.interestapi;

import java.io.Serializable;

/**
 * Interest API configuration shared by all categories of a currency pair.
 */
public class InterestCcyPairCommonConfig implements Serializable {

	private String ccyPair;

	public InterestCcyPairCommonConfig(String ccyPair) {
		this.ccyPair = ccyPair;
	}

	public String getCcyPair() {
		return ccyPair;
	}
}
