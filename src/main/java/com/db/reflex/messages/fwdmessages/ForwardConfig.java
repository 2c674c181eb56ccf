package com.db.reflex.messages.fwdmessages;

import java.io.Serializable;

/**
 * Forward configuration of a currency pair.
 */
public class ForwardConfig implements Serializable {

	private String ccyPair;

	public ForwardConfig(String ccyPair) {
		this.ccyPair = ccyPair;
	}

	public String getCcyPair() {
		return ccyPair;
	}
}
