package com.db.reflex.messages.fwdmessages;

import java.io.Serializable;

/**
 * An interest rate curve of a currency from one source.
 */
public class Curve implements Serializable {

	private String ccy;
	private String source;

	public Curve(String ccy, String source) {
		this.ccy = ccy;
		this.source = source;
	}

	public String getCcy() {
		return ccy;
	}

	public String getSource() {
		return source;
	}
}
