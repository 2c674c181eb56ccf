package com.db.reflex.messages.config;

import java.io.Serializable;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Configuration of one currency pair: its price source ("Cross", "Reciprocal" or another source
 * name), value date, cross definition and ladders.
 */
public class CcyConfig implements Serializable {

	private String ccyPair;
	private String source;
	private String valueDate;
	private CrossConfig crossConfig;
	private LadderGroup[] ladders;

	public CcyConfig(String ccyPair, String source, String valueDate, CrossConfig crossConfig, LadderGroup[] ladders) {
		this.ccyPair = ccyPair;
		this.source = source;
		this.valueDate = valueDate;
		this.crossConfig = crossConfig;
		this.ladders = ladders;
	}

	public String getCcyPair() {
		return ccyPair;
	}

	public String getSource() {
		return source;
	}

	public String getValueDate() {
		return valueDate;
	}

	public CrossConfig getCrossConfig() {
		return crossConfig;
	}

	public LadderGroup[] getLadders() {
		return ladders;
	}

	/**
	 * @return the ladder of that name, or null
	 */
	public LadderGroup getLadder(String name) {
		for (int i = 0; i < ladders.length; i++) {
			if (ladders[i].getName().equals(name)) {
				return ladders[i];
			}
		}
		return null;
	}

	public String toString() {
		return ReflectionToStringBuilder.toString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}
}
