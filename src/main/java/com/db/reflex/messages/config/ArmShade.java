/*
 * Serializable message carrying a currency pair and its oddPip value, read through getters.
 */
package com.db.reflex.messages.config;

import java.io.Serializable;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * ARM shade of one currency pair.
 */
public class ArmShade implements Serializable {

	private String ccyPair;
	private int oddPip;

	public ArmShade(String ccyPair, int oddPip) {
		this.ccyPair = ccyPair;
		this.oddPip = oddPip;
	}

	public String getCcyPair() {
		return ccyPair;
	}

	public int getOddPip() {
		return oddPip;
	}

	/**
	 * Lists the fields by reflection in short prefix style, e.g.
	 * ArmShade[ccyPair=EURUSD,oddPip=3].
	 */
	public String toString() {
		return ReflectionToStringBuilder.toString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}
}
