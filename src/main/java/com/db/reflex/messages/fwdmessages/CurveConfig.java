/*
 * Serializable message naming the currency a curve configuration is for.
 */
package com.db.reflex.messages.fwdmessages;

import java.io.Serializable;

/**
 * Curve configuration of a currency.
 */
public class CurveConfig implements Serializable {

	private String ccy;

	public CurveConfig(String ccy) {
		this.ccy = ccy;
	}

	public String getCcy() {
		return ccy;
	}
}
