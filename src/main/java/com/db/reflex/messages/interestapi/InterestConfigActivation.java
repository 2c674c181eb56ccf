package com.db.reflex.messages.interestapi;

import java.io.Serializable;

/**
 * Makes one time slot the active one of a category, for a currency pair or for a currency (the
 * other is null).
 */
public class InterestConfigActivation implements Serializable {

	private String ccyPair;
	private String ccy;
	private String category;
	private String timeSlot;

	public InterestConfigActivation(String ccyPair, String ccy, String category, String timeSlot) {
		this.ccyPair = ccyPair;
		this.ccy = ccy;
		this.category = category;
		this.timeSlot = timeSlot;
	}

	public boolean isCcyPairActivation() {
		return ccyPair != null;
	}

	public String getCcyPair() {
		return ccyPair;
	}

	public String getCcy() {
		return ccy;
	}

	public String getCategory() {
		return category;
	}

	/**
	 * @return the name of the time slot to activate
	 */
	public String getTimeSlot() {
		return timeSlot;
	}
}
