/*
 * Immutable, serializable message naming a cross pair and the two pairs it is priced from.
 */
package com.db.reflex.messages.config;

import java.io.Serializable;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * A cross pair and the two pairs it is priced from.
 */
public class CrossConfig implements Serializable {

	private String ccyPair;
	/**
	 * First leg; CcyConfigLoad fills it from CROSS_PAIR1.
	 */
	private String ccyPair1;
	/**
	 * Second leg; CcyConfigLoad fills it from CROSS_PAIR2.
	 */
	private String ccyPair2;

	public CrossConfig(String ccyPair, String ccyPair1, String ccyPair2) {
		this.ccyPair = ccyPair;
		this.ccyPair1 = ccyPair1;
		this.ccyPair2 = ccyPair2;
	}

	public String getCcyPair() {
		return ccyPair;
	}

	public String getCcyPair1() {
		return ccyPair1;
	}

	public String getCcyPair2() {
		return ccyPair2;
	}

	public String toString() {
		return ReflectionToStringBuilder.toString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}
}
