/*
 * Mutable serializable bean, built empty and filled through setters, that says whether one
 * category may be traded manually for a currency pair or a currency. manualTradeable stays false
 * until it is set.
 */
package com.db.reflex.messages.interestapi;

import java.io.Serializable;

/**
 * Whether a category of a currency pair, or of a currency, may be traded.
 */
public class InterestTradeability implements Serializable {

	private String category;
	private String ccyPair;
	private String ccy;
	private boolean manualTradeable;

	public InterestTradeability() {
	}

	/**
	 * Decided by ccyPair alone: with both ccyPair and ccy set it counts as pair level, and with
	 * neither set it counts as currency level.
	 */
	public boolean isCcyPairTradeability() {
		return ccyPair != null;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCcyPair() {
		return ccyPair;
	}

	public void setCcyPair(String ccyPair) {
		this.ccyPair = ccyPair;
	}

	public String getCcy() {
		return ccy;
	}

	public void setCcy(String ccy) {
		this.ccy = ccy;
	}

	public boolean isManualTradeable() {
		return manualTradeable;
	}

	public void setManualTradeable(boolean manualTradeable) {
		this.manualTradeable = manualTradeable;
	}
}
