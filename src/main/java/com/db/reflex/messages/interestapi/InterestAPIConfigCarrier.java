/*
 * Wraps any one of five interest API update kinds in a single serializable object, so
 * ConfigSubscriber can route them all with one instanceof check. The receiving
 * InterestConfigCarrierListener tells the kind by testing the getters for null. Each constructor
 * fills one field and there are no setters, so the kind of a carrier cannot change after
 * construction.
 */
package com.db.reflex.messages.interestapi;

import java.io.Serializable;

/**
 * Carries one interest API update; only the getter of the carried kind returns non-null.
 */
public class InterestAPIConfigCarrier implements Serializable {

	private InterestCcyPairConfig ccyPairConfigUpdate;
	private InterestCcyLimitsConfig ccyLimitsConfigUpdate;
	private InterestTradeability tradeability;
	private InterestConfigActivation configActivation;
	private InterestCcyPairCommonConfig ccyPairCommonConfig;

	/**
	 * A null argument leaves every getter returning null, so a receiver finds no kind at all.
	 */
	public InterestAPIConfigCarrier(InterestCcyPairConfig update) {
		this.ccyPairConfigUpdate = update;
	}

	public InterestAPIConfigCarrier(InterestCcyLimitsConfig update) {
		this.ccyLimitsConfigUpdate = update;
	}

	public InterestAPIConfigCarrier(InterestTradeability update) {
		this.tradeability = update;
	}

	public InterestAPIConfigCarrier(InterestConfigActivation update) {
		this.configActivation = update;
	}

	public InterestAPIConfigCarrier(InterestCcyPairCommonConfig update) {
		this.ccyPairCommonConfig = update;
	}

	public InterestCcyPairConfig getCcyPairConfigUpdate() {
		return ccyPairConfigUpdate;
	}

	public InterestCcyLimitsConfig getCcyLimitsConfigUpdate() {
		return ccyLimitsConfigUpdate;
	}

	public InterestTradeability getTradeability() {
		return tradeability;
	}

	public InterestConfigActivation getConfigActivation() {
		return configActivation;
	}

	public InterestCcyPairCommonConfig getCcyPairCommonConfig() {
		return ccyPairCommonConfig;
	}
}
