/*
 * Serializable message holding the currency of an ARM position.
 */
package com.db.reflex.messages.config;

import java.io.Serializable;

/**
 * ARM position of one currency.
 */
public class ArmPosition implements Serializable {

	private String ccy;

	public ArmPosition(String ccy) {
		this.ccy = ccy;
	}

	public String getCcy() {
		return ccy;
	}
}
