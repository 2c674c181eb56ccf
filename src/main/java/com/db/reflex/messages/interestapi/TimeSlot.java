package com.db.reflex.messages.interestapi;

import java.io.Serializable;

/**
 * A named time slot of a category, for a currency pair or for a currency (the other is null).
 * Configs are stored by category key: the key of a slot, of a pair or currency with a category
 * and of an activation agree whenever their currency or pair and category do.
 */
public class TimeSlot implements Serializable {

	private String ccyPair;
	private String ccy;
	private String category;
	private String timeSlotName;
	private boolean removed;

	public TimeSlot(String ccyPair, String ccy, String category, String timeSlotName, boolean removed) {
		this.ccyPair = ccyPair;
		this.ccy = ccy;
		this.category = category;
		this.timeSlotName = timeSlotName;
		this.removed = removed;
	}

	public static String getCategoryPK(String ccyOrCcyPair, String category) {
		return ccyOrCcyPair + "/" + category;
	}

	public static String getCategoryPKForActivation(InterestConfigActivation activation) {
		String ccyOrCcyPair = activation.isCcyPairActivation() ? activation.getCcyPair() : activation.getCcy();
		return getCategoryPK(ccyOrCcyPair, activation.getCategory());
	}

	public String getCategoryPK() {
		return getCategoryPK(isCcyPairTimeSlot() ? ccyPair : ccy, category);
	}

	public boolean isCcyPairTimeSlot() {
		return ccyPair != null;
	}

	public boolean isRemoved() {
		return removed;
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

	public String getTimeSlotName() {
		return timeSlotName;
	}
}
