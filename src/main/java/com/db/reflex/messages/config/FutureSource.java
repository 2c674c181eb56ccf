package com.db.reflex.messages.config;

import java.io.Serializable;

/**
 * A price source of a currency pair.
 */
public class FutureSource implements Serializable {

	private String ccyPair;
	private String source;

	public FutureSource(String ccyPair, String source) {
		this.ccyPair = ccyPair;
		this.source = source;
	}

	/**
	 * @return the pair followed directly by the source, e.g. "EURUSD" and "X" give "EURUSDX"
	 */
	public String getKey() {
		return ccyPair + source;
	}
}
