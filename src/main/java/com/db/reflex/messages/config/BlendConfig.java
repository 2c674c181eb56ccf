package com.db.reflex.messages.config;

import java.io.Serializable;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * A named blend of a currency pair.
 */
public class BlendConfig implements Serializable {

	private String ccyPair;
	private String blendName;

	public BlendConfig(String ccyPair, String blendName) {
		this.ccyPair = ccyPair;
		this.blendName = blendName;
	}

	public String getCcyPair() {
		return ccyPair;
	}

	/**
	 * @return the pair followed directly by the blend name: one key per pair and blend
	 */
	public String getKey() {
		return ccyPair + blendName;
	}

	public String toString() {
		return ReflectionToStringBuilder.toString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}
}
